/*
 * A single timed word that adds mutable text and metadata to the timing.
 */
package com.vallatia.lyricon.hyper.lyric.model.interfaces

import com.vallatia.lyricon.hyper.lyric.model.LyricMetadata

interface ILyricWord : ILyricTiming {
    var text: String?
    var metadata: LyricMetadata?
}
