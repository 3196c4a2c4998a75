/*
 * Describes one timed lyric word: text and metadata on top of ILyricTiming's timing accessors.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

import unnamed.LyricMetadata;

public interface ILyricWord extends ILyricTiming {
    String getText();
    void setText(String text);

    LyricMetadata getMetadata();
    void setMetadata(LyricMetadata metadata);
}
