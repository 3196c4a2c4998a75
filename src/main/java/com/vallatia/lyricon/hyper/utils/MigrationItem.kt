/*
 * Holds one migration entry's text with an optional summary and url.
 */
package com.vallatia.lyricon.hyper.utils

data class MigrationItem(
    val text: String,
    val summary: String? = null,
    val url: String? = null
)
