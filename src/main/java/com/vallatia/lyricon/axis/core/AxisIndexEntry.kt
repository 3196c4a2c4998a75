/*
 * Describes one song's index record, serialized with kotlinx.serialization.
 */
package com.vallatia.lyricon.axis.core

import kotlinx.serialization.Serializable

/**
 * Input lacking charCount or origin still decodes, taking 0 and "manual".
 */
@Serializable
data class AxisIndexEntry(
    val songKey: String,
    val title: String,
    val artist: String,
    val durationMs: Long,
    val lineCount: Int,
    val charCount: Int = 0,
    val fileName: String,
    val updatedAt: Long,
    val origin: String = "manual",
)
