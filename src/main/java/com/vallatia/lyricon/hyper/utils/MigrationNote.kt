/*
 * Pairs a version code with its list of migration items.
 */
package com.vallatia.lyricon.hyper.utils

data class MigrationNote(
    val versionCode: Int,
    val items: List<MigrationItem>
)
