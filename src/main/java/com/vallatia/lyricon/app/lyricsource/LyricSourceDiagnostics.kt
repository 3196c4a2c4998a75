/*
 * Value record of scan diagnostics in which every field has a default, so a no-argument instance
 * stands for a scan that reported nothing.
 */
package com.vallatia.lyricon.app.lyricsource

data class LyricSourceDiagnostics(
    val visiblePackages: Int = 0,
    val recognized: Int = 0,
    val suspectMissed: List<String> = emptyList(),
    val queryAllGranted: Boolean? = null,
    val apiLevel: Int = 0,
    val brand: String = "",
    val lspdStateOk: Boolean = false,
    val lspdTimedOut: Boolean = false,
    val lspdModules: List<String> = emptyList(),
    val thirdPartyPackages: List<String> = emptyList(),
    val rootPackages: Int = 0,
    val hiddenPackages: List<String> = emptyList(),
    val error: String? = null
)
