package com.vallatia.lyricon.axis.ui

import com.vallatia.lyricon.axis.core.LyricSearch
import com.vallatia.lyricon.axis.core.WebSong

// ── 单源 fetch（走 LyricSearch.fetchDoc 薄壳） ──
suspend fun fetchWebDoc(web: WebSong) = LyricSearch.fetchDoc(web)
