/*
 * Serializable lyric line: text, millisecond span, optional per-word timings.
 */
package com.vallatia.lyricon.axis.core

import kotlinx.serialization.Serializable

@Serializable
data class AxisLine(val i: Int, val text: String, val beginMs: Long, val endMs: Long,
                    val words: List<AxisWord> = emptyList())
