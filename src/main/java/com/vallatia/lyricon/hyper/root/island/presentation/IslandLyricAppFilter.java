/*
 * Decides whether a package name passes a per-app filter, using a mode and package lists read from
 * the SharedPreferences exposed by HookEntry. Mode 0 allows everything, mode 1 allows only listed
 * packages, and mode 2 rejects listed packages. Lists are stored as free text and turned into sets
 * by parseList. A missing HookEntry, missing prefs or a throwing read is treated as the default
 * value, so callers get a result instead of an exception.
 */
package com.vallatia.lyricon.hyper.root.island.presentation;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

import android.content.SharedPreferences;

import com.vallatia.lyricon.hyper.root.HookEntry;

import java.util.ArrayList;
import java.util.Set;


public final class IslandLyricAppFilter {

    public static final int MODE_BLACK = 2;

    public static final int MODE_OFF = 0;

    public static final int MODE_WHITE = 1;

    public static final IslandLyricAppFilter INSTANCE = new IslandLyricAppFilter();

    /**
     * Returned by getDEFAULT_WHITE_PACKAGES and used by isAllowed when white mode is on.
     */
    private static final Set<String> DEFAULT_WHITE_PACKAGES = SetsKt.setOf(new String[]{"com.luna.music",
            "com.netease.cloudmusic", "com.tencent.qqmusic", "com.kugou.android", "com.kugou.android.lite",
            "cn.kuwo.player", "com.migu.music", "cmccwm.mobilemusic", "cn.toside.music.mobile",
            "cn.tinyhappydog.musicfree", "com.salt.music", "cn.wenyu.bodian", "com.xuncorp.qinalt.music",
            "com.spotify.music", "com.apple.android.music", "com.google.android.apps.youtube.music", "com.amazon.mp3",
            "com.ximalaya.ting.android", "com.qingting.fm", "com.lizhi.fm", "com.tencent.karaoke", "com.miui.player",
            "com.huawei.music", "com.qianqian.music", "com.leguandev.sollin.v2", "com.hihonor.cloudmusic",
            "com.hihonor.music", "com.xiaomi.music", "com.tencent.qqmusicpad", "com.tencent.freemusic",
            "com.maxmpz.audioplayer", "ink.trantor.coneplayer", "ink.trantor.coneplayer.gp",
            "ink.trantor.coneplayer.go", "app.symfonik.music.player", "org.akanework.gramophone",
            "code.name.monkey.retromusic", "top.imsyy.splayer.android", "com.trim.music", "com.meizu.media.music",
            "com.lxwalnut.music.mobile", "com.ikunshare.music.mobile", "com.lxnetease.music.mobile"});

    private static final String KEY_BLACK = "key_hook_island_lyric_app_filter_black";

    private static final String KEY_MODE = "key_hook_island_lyric_app_filter_mode";

    private static final String KEY_NO_ISLAND = "key_hook_island_lyric_app_filter_no_island";

    private static final String KEY_WHITE = "key_hook_island_lyric_app_filter_white";

    private IslandLyricAppFilter() {
        super();
    }

    /**
     * Splits on ASCII and full-width commas and semicolons, trims each piece, drops blank pieces
     * and removes duplicates. Null or blank input gives an empty set. Example: "a, b；a,," yields
     * {a, b}.
     */
    public final Set<String> parseList(String string) {
        if (string != null && !StringsKt.isBlank(string)) {
            String[] delimiters = new String[]{",", "\uff0c", ";", "\uff1b"};
            Iterable iterator = StringsKt.split(string, delimiters, false, 0);
            ArrayList iterator3 = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterator, 10));
            for (String item : (Iterable<String>) iterator) {
                iterator3.add(StringsKt.trim((CharSequence) item).toString());
            }
            ArrayList destination2 = new ArrayList<>();
            int size = iterator3.size();
            int i = 0;
            while (i < size) {
                final Object it = iterator3.get(i);
                i++;
                if (!StringsKt.isBlank((String) it)) {
                    destination2.add(it);
                }
            }
            return CollectionsKt.toSet(destination2);
        }
        return SetsKt.emptySet();
    }

    /**
     * Returns the stored mode unchanged, so values other than 0, 1 and 2 can come back. Without a
     * HookEntry instance or prefs, or when getInt throws, the result is 0.
     */
    public final int currentMode() {
        HookEntry instance = HookEntry.Companion.getInstance();
        if (instance == null) {
            return 0;
        }
        SharedPreferences prefs = instance.getPrefs();
        if (prefs == null) {
            return 0;
        }
        Object common;
        try {
            common = prefs.getInt(KEY_MODE, 0);
        } catch (Throwable e) {
            // The failure marker takes the place of the thrown read, so the next lines can swap in
            // the fallback.
            common = ResultKt.createFailure(e);
        }
        Integer fallback = 0;
        return ((Number) (common instanceof Result.Failure ? fallback : common)).intValue();
    }

    /**
     * Builds a status label from the current mode. When filtering is on, it appends the number of
     * entries the matching stored list parses to. For example, a white list "a,b" gives the white
     * label followed by (2).
     */
    public final String describe() {
        String string;
        SharedPreferences prefs;
        Object str2;
        int i;
        i = currentMode();
        switch (i) {
            case 1:
                string = "白名单";
                break;
            case 2:
                string = "黑名单";
                break;
            case 0:
                string = "关闭";
                break;
            default:
                string = "关闭";
        }
        if (i == 0) {
            return "过滤=" + string;
        }
        HookEntry instance = HookEntry.Companion.getInstance();
        prefs = instance != null ? instance.getPrefs() : null;
        try {
            if (i == 1) {
                str2 = prefs != null ? prefs.getString(KEY_WHITE, null) : null;
            } else {
                str2 = prefs != null ? prefs.getString(KEY_BLACK, null) : null;
            }
        } catch (Throwable e) {
            str2 = ResultKt.createFailure(e);
        }
        // Missing prefs or a throwing getString count as an absent list, giving 0 entries.
        return "过滤=" + string + "(" + this.parseList((String) (str2 instanceof Result.Failure ? null : str2)).size() + ")";
    }

    public final Set<String> getDEFAULT_WHITE_PACKAGES() {
        return DEFAULT_WHITE_PACKAGES;
    }

    /**
     * A null name throws at getClass, while a blank name is always allowed. Example: in mode 2
     * with black list "com.a", "com.a" is rejected and "com.b" is allowed. In mode 1 with white
     * list "com.a", only "com.a" passes.
     */
    public final boolean isAllowed(String string) {
        final boolean z;
        Object obj;
        int realMode;
        z = true;
        string.getClass();
        if (StringsKt.isBlank(string)) {
            return z;
        }
        realMode = currentMode();
        if (realMode == 0) {
            return z;
        }
        HookEntry instance = HookEntry.Companion.getInstance();
        if (instance == null) {
            return z;
        }
        SharedPreferences prefs = instance.getPrefs();
        if (prefs == null) {
            return z;
        }
        if (realMode == 1) {
            try {
                obj = prefs.getString(KEY_WHITE, null);
            } catch (Throwable e) {
                obj = ResultKt.createFailure(e);
            }
        } else if (realMode == 2) {
            try {
                obj = prefs.getString(KEY_BLACK, null);
            } catch (Throwable e) {
                obj = ResultKt.createFailure(e);
            }
        } else {
            // Any mode other than 1 or 2 yields an empty set, and the checks below then allow the
            // package.
            obj = null;
        }
        Set<String> set = parseList((String) (obj instanceof Result.Failure ? null : obj));
        // An empty white list falls back to the built-in music apps
        if (realMode == 1 && set.isEmpty()) {
            set = DEFAULT_WHITE_PACKAGES;
        }
        if (realMode == 1) {
            return set.contains(string);
        }
        if (realMode == 2 && set.contains(string)) {
            return false;
        }
        return z;
    }

    public final boolean isEnabled() {
        return currentMode() != 0;
    }

    /**
     * True only when filtering is on and the stored flag is true. A missing HookEntry or prefs, or
     * a throwing read, gives false.
     */
    public final boolean isNoIslandEnabled() {
        Object common;
        Boolean bOOLEAN;
        bOOLEAN = Boolean.FALSE;
        if (!isEnabled()) {
            return bOOLEAN.booleanValue();
        }
        HookEntry instance = HookEntry.Companion.getInstance();
        if (instance == null) {
            return false;
        }
        SharedPreferences prefs = instance.getPrefs();
        if (prefs == null) {
            return false;
        }
        try {
            common = prefs.getBoolean(KEY_NO_ISLAND, false);
        } catch (Throwable e) {
            common = ResultKt.createFailure(e);
        }
        return (Boolean) (common instanceof Result.Failure ? bOOLEAN : common);
    }
}
