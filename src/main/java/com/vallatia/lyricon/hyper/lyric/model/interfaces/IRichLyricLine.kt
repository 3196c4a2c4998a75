/*
 * A line with extra layers: translation and secondary text, each with optional word lists, plus
 * roma.
 */
package com.vallatia.lyricon.hyper.lyric.model.interfaces

import com.vallatia.lyricon.hyper.lyric.model.LyricWord

interface IRichLyricLine : ILyricLine {
    var translation: String?
    var translationWords: List<LyricWord>?
    var secondary: String?
    var secondaryWords: List<LyricWord>?
    var roma: String?
}
