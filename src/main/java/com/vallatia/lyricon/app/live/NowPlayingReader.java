/*
 * Rebuilds a NowPlaying from values stored in the live SharedPreferences and derives display text
 * and a cover file from it. read() extrapolates the stored position by at most two seconds while
 * playing; mainLine() and subLine() choose among lyric, next line, title, artist and placeholder
 * text; coverFile() returns the stored cover only when its tag matches the current track.
 */
package com.vallatia.lyricon.app.live;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class NowPlayingReader {

    public static final NowPlayingReader INSTANCE = new NowPlayingReader();

    private NowPlayingReader() {}

    public static NowPlaying read(Context context) {
        SharedPreferences prefs = LiveStateProvider.Companion.livePrefs(context);
        String title = prefs.getString("title", "");
        if (title == null) {
            title = "";
        }
        String artist = prefs.getString("artist", "");
        if (artist == null) {
            artist = "";
        }
        boolean hasTrack = prefs.getBoolean("playing", false);
        String packageName = prefs.getString("package", "");
        if (packageName == null) {
            packageName = "";
        }
        String lyric = prefs.getString("lyric", "");
        if (lyric == null) {
            lyric = "";
        }
        String next = prefs.getString("next", "");
        if (next == null) {
            next = "";
        }
        long durationMs = prefs.getLong("duration_ms", 0L);
        long baseMs = prefs.getLong("position_ms", 0L);
        long serverAt = prefs.getLong("updated_at", 0L);
        // 播放中按距上次写入经过的时间（限 0..2000ms）外推进度
        long basePosition = (!hasTrack || serverAt <= 0) ? baseMs : baseMs + RangesKt.coerceIn(System.currentTimeMillis() - serverAt, 0L, 2000L);
        long updatedAt = prefs.getLong("updated_at", 0L);
        String providerPackage = prefs.getString("provider_pkg", "");
        if (providerPackage == null) {
            providerPackage = "";
        }
        String providerPlayer = prefs.getString("provider_player", "");
        if (providerPlayer == null) {
            providerPlayer = "";
        }
        long pAgeMs = prefs.getLong("provider_at", 0L);
        String coverTag = prefs.getString("cover_tag", "");
        if (coverTag == null) {
            coverTag = "";
        }
        return new NowPlaying(title, artist, hasTrack, packageName, lyric, next, durationMs, basePosition, updatedAt, providerPackage, providerPlayer, pAgeMs, coverTag);
    }

    public static File coverFile(Context context, NowPlaying np) {
        // The tag must equal this snapshot's "title|artist", so a cover stored for another track
        // is not returned; an empty or zero-length file also gives null.
        if (StringsKt.isBlank(np.getCoverTag()) || !Intrinsics.areEqual(np.getCoverTag(), np.getTitle() + "|" + np.getArtist())) {
            return null;
        }
        File f = new File(context.getFilesDir(), "live_cover.jpg");
        if (!f.isFile() || f.length() <= 0) {
            return null;
        }
        return f;
    }

    public static String mainLine(NowPlaying np) {
        // Priority is a non-blank lyric, then the title when a track is flagged, else a
        // placeholder.
        return !StringsKt.isBlank(np.getLyric()) ? np.getLyric() : np.getHasTrack() ? np.getTitle() : "未在播放";
    }

    public static String subLine(NowPlaying np) {
        if (!StringsKt.isBlank(np.getNext())) {
            return np.getNext();
        }
        // With a track but a blank artist only the title is shown; without a track a hint text is
        // shown.
        if (!np.getHasTrack() || StringsKt.isBlank(np.getArtist())) {
            return np.getHasTrack() ? np.getTitle() : "打开音乐 App 播放即可实时显示";
        }
        return np.getTitle() + " · " + np.getArtist();
    }
}
