/*
 * A timed lyric line that adds mutable text, an optional word list, an alignment flag and metadata
 * to the millisecond timing.
 */
package com.vallatia.lyricon.hyper.lyric.model.interfaces

import com.vallatia.lyricon.hyper.lyric.model.LyricMetadata
import com.vallatia.lyricon.hyper.lyric.model.LyricWord

interface ILyricLine : ILyricTiming {
    var text: String?
    var words: List<LyricWord>?
    var isAlignedRight: Boolean
    var metadata: LyricMetadata?
}
