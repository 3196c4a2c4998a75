/*
 * Callback interface for the start, progress and end of a LyricLineView's playback; progress also
 * passes a position.
 */
package com.vallatia.lyricon.lyric.render.view;

public interface LyricPlayListener {
    void onPlayEnded(LyricLineView lyricLineView);

    void onPlayProgress(LyricLineView lyricLineView, float position, float progress);

    void onPlayStarted(LyricLineView lyricLineView);
}
