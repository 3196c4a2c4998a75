/*
 * Describes a timed lyric line: its text, its word list, a right-alignment flag and metadata, on
 * top of the begin, end and duration accessors from ILyricTiming.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

import unnamed.LyricMetadata;
import unnamed.LyricWord;

import java.util.List;

public interface ILyricLine extends ILyricTiming {
    String getText();
    void setText(String text);

    List<LyricWord> getWords();
    void setWords(List<LyricWord> words);

    boolean isAlignedRight();
    void setAlignedRight(boolean right);

    LyricMetadata getMetadata();
    void setMetadata(LyricMetadata metadata);
}
