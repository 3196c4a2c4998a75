/*
 * Searches lyrics by keyword together with the current state's artist.
 */
package com.vallatia.lyricon.axis.ui

import com.vallatia.lyricon.axis.core.LyricSearch

suspend fun searchWithArtist(kw: String, state: AxisState) =
    LyricSearch.search(kw, state.artist)
