/*
 * Declares one lyric lookup that takes search parameters and returns an Object.
 */
package com.vallatia.lyricon.hyper.lyric;

import unnamed.tr;

public interface ILyricProvider {
    Object fetchLyrics(LyricSearchParams lyricSearchParams, tr continuation);
}
