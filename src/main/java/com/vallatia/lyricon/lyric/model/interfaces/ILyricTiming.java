/*
 * Declares read and write accessors for a begin, an end and a duration, each held as a long.
 */
package com.vallatia.lyricon.lyric.model.interfaces;

public interface ILyricTiming {
    long getBegin();
    void setBegin(long begin);

    long getEnd();
    void setEnd(long end);

    long getDuration();
    void setDuration(long duration);
}
