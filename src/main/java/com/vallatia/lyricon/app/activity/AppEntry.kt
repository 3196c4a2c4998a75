package com.vallatia.lyricon.app.activity

/**
 * Visible in the module; equality compares packageName and label.
 */
internal data class AppEntry(
    val packageName: String,
    val label: String,
)
