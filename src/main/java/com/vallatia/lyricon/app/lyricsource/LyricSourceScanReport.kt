/*
 * Pairs the categorized modules with their diagnostics, and both default to empty values.
 */
package com.vallatia.lyricon.app.lyricsource

data class LyricSourceScanReport(
    val categories: List<LyricSourceCategory> = emptyList(),
    val diagnostics: LyricSourceDiagnostics = LyricSourceDiagnostics()
)
