package com.vallatia.lyricon.app.activity

/**
 * Visible only in this file; equality compares packageName and label.
 */
private data class AppEntry(
    val packageName: String,
    val label: String,
)
