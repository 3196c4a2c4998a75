/*
 * Holds a tag's display title with an optional icon resource and two style flags.
 */
package com.vallatia.lyricon.app.lyricsource

internal data class TagVisual(
  val title: String,
  val iconRes: Int? = null,
  val gemini: Boolean = false,
  val rainbow: Boolean = false,
)
