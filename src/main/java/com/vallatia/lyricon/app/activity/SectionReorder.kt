/*
 * Bundles optional move callbacks with a canReorder flag; every field defaults to false or null.
 */
package com.vallatia.lyricon.app.activity

data class SectionReorder(
    val canReorder: Boolean = false,
    val onMoveUp: (() -> Unit)? = null,
    val onMoveDown: (() -> Unit)? = null,
    val onMoveTop: (() -> Unit)? = null,
    val onMoveBottom: (() -> Unit)? = null,
)
