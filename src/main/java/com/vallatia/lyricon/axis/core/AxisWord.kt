package com.vallatia.lyricon.axis.core

import kotlinx.serialization.Serializable

/** A single axis word: text + begin ms + end ms. */
@Serializable
data class AxisWord(
    val text: String,
    val beginMs: Long,
    val endMs: Long = 0L,
)
