/*
 * Plain int codes rather than enum values: SHORT is 0 and FULL is 1, and INSTANCE is the only
 * object.
 */
package com.vallatia.lyricon.app.lyricsource;

/**
 * 歌词源来源视图的两档显示模式。
 */
public final class LyricSourceViewMode {
    public static final int $stable = 0;
    public static final int FULL = 1;
    public static final int SHORT = 0;
    public static final LyricSourceViewMode INSTANCE = new LyricSourceViewMode();

    private LyricSourceViewMode() {}
}
