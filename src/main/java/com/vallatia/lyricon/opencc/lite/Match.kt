/*
 * Pairs a string value with an integer length as one result.
 */
package com.vallatia.lyricon.opencc.lite

data class Match(
    val value: String,
    val length: Int
)
