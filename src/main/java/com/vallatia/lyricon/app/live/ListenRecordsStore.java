/*
 * Gathers the listen-history operations behind static methods. Individual records live in
 * ListenRecordDb, while daily stats and totals are JSON strings, and the on/off switch a boolean,
 * in the prefs from LiveStateProvider.Companion.recordsPrefs. Most database calls are wrapped, so
 * a thrown error becomes an empty list, a zero or a skipped step rather than an exception.
 * Deleting records is followed by pruning CoverStore down to the cover names the database still
 * reports, so cover files stay in line with the records that use them. It also holds a fixed set
 * of package names treated as music apps, with display labels for some of them.
 */
package com.vallatia.lyricon.app.live;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public final class ListenRecordsStore {

    public static final ListenRecordsStore INSTANCE = new ListenRecordsStore();

    /**
     * Holds 43 package names; isMusicApp matches against them exactly and is case-sensitive.
     */
    private static final Set<String> MUSIC_PACKAGES;
    public static final int $stable = 8;

    static {
        Set packages = ArraysKt.toSet(new String[]{
                "com.luna.music",
                "com.netease.cloudmusic",
                "com.tencent.qqmusic",
                "com.kugou.android",
                "com.kugou.android.lite",
                "cn.kuwo.player",
                "com.migu.music",
                "cmccwm.mobilemusic",
                "cn.toside.music.mobile",
                "cn.tinyhappydog.musicfree",
                "com.salt.music",
                "cn.wenyu.bodian",
                "com.xuncorp.qinalt.music",
                "com.spotify.music",
                "com.apple.android.music",
                "com.google.android.apps.youtube.music",
                "com.amazon.mp3",
                "com.ximalaya.ting.android",
                "com.qingting.fm",
                "com.lizhi.fm",
                "com.tencent.karaoke",
                "com.miui.player",
                "com.huawei.music",
                "com.qianqian.music",
                "com.leguandev.sollin.v2",
                "com.hihonor.cloudmusic",
                "com.hihonor.music",
                "com.xiaomi.music",
                "com.tencent.qqmusicpad",
                "com.tencent.freemusic",
                "com.maxmpz.audioplayer",
                "ink.trantor.coneplayer",
                "ink.trantor.coneplayer.gp",
                "ink.trantor.coneplayer.go",
                "app.symfonik.music.player",
                "org.akanework.gramophone",
                "code.name.monkey.retromusic",
                "top.imsyy.splayer.android",
                "com.trim.music",
                "com.meizu.media.music",
                "com.lxwalnut.music.mobile",
                "com.ikunshare.music.mobile",
                "com.lxnetease.music.mobile"
        });
        MUSIC_PACKAGES = packages;
    }

    private ListenRecordsStore() {
    }

    /**
     * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this yields the
     * start of the current day in the default time zone.
     */
    private static long dayStartMs() {
        Calendar instance = Calendar.getInstance();
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    /**
     * The first 25 packages of MUSIC_PACKAGES have labels here, and two of them share one label;
     * any other name, including the other 18 in the set, is returned unchanged.
     */
    public static String appLabel(String packageName) {
        packageName.getClass();
        String label = packageName;
        switch (packageName) {
            case "com.luna.music":
                label = "汽水音乐";
                break;
            case "com.netease.cloudmusic":
                label = "网易云音乐";
                break;
            case "com.tencent.qqmusic":
                label = "QQ 音乐";
                break;
            case "com.kugou.android":
                label = "酷狗音乐";
                break;
            case "com.kugou.android.lite":
                label = "酷狗音乐概念版";
                break;
            case "cn.kuwo.player":
                label = "酷我音乐";
                break;
            case "com.migu.music":
            case "cmccwm.mobilemusic":
                label = "咪咕音乐";
                break;
            case "cn.toside.music.mobile":
                label = "落雪音乐";
                break;
            case "cn.tinyhappydog.musicfree":
                label = "MusicFree";
                break;
            case "com.salt.music":
                label = "Salt Player";
                break;
            case "cn.wenyu.bodian":
                label = "波点音乐";
                break;
            case "com.xuncorp.qinalt.music":
                label = "青盐云听";
                break;
            case "com.spotify.music":
                label = "Spotify";
                break;
            case "com.apple.android.music":
                label = "Apple Music";
                break;
            case "com.google.android.apps.youtube.music":
                label = "YouTube Music";
                break;
            case "com.amazon.mp3":
                label = "Amazon Music";
                break;
            case "com.ximalaya.ting.android":
                label = "喜马拉雅";
                break;
            case "com.qingting.fm":
                label = "蜻蜓 FM";
                break;
            case "com.lizhi.fm":
                label = "荔枝 FM";
                break;
            case "com.tencent.karaoke":
                label = "全民 K 歌";
                break;
            case "com.miui.player":
                label = "小米音乐";
                break;
            case "com.huawei.music":
                label = "华为音乐";
                break;
            case "com.qianqian.music":
                label = "千千音乐";
                break;
            case "com.leguandev.sollin.v2":
                label = "Sollin";
                break;
        }
        return label;
    }

    /**
     * Wipes the database, removes the "records", "daily", "totals" and "records_day" keys but
     * keeps "records_enabled", and then deletes every cover; a failed database clear does not stop
     * the later steps.
     */
    public static void clearAll(Context context) {
        context.getClass();
        try {
            ListenRecordDb.INSTANCE.clear(context);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        LiveStateProvider.Companion.recordsPrefs(context).edit().remove("records").remove("daily").remove("totals").remove("records_day").apply();
        try {
            // An empty set is passed as the set of names to keep, so every cover goes.
            CoverStore.INSTANCE.prune(context, SetsKt.<String>emptySet());
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Deletes records between today's local midnight and 86,400,000 ms (24 hours) later, then
     * prunes covers to those the database still names; the daily and totals prefs are left as they
     * are.
     */
    public static void clearToday(Context context) {
        context.getClass();
        long dayStartMs = dayStartMs();
        try {
            ListenRecordDb.INSTANCE.deleteRange(context, dayStartMs, 86400000 + dayStartMs);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        try {
            // coverNames is read after the delete, so covers used only by the deleted records are
            // removed.
            CoverStore.INSTANCE.prune(context, ListenRecordDb.INSTANCE.coverNames(context));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * A failed query gives 0, the same as an empty table.
     */
    public static int countAll(Context context) {
        context.getClass();
        Object count;
        try {
            count = ListenRecordDb.INSTANCE.countAll(context);
        } catch (Throwable e) {
            count = ResultKt.createFailure(e);
        }
        Number number = (Number) (count instanceof Result.Failure ? null : count);
        return number != null ? number.intValue() : 0;
    }

    public static Set<String> getMUSIC_PACKAGES() {
        return MUSIC_PACKAGES;
    }

    /**
     * Recording counts as enabled until setEnabled(false) has been stored.
     */
    public static boolean isEnabled(Context context) {
        context.getClass();
        return LiveStateProvider.Companion.recordsPrefs(context).getBoolean("records_enabled", true);
    }

    public static boolean isMusicApp(String packageName) {
        packageName.getClass();
        return MUSIC_PACKAGES.contains(packageName);
    }

    /**
     * Non-positive durations give an empty string, and sub-second remainders are cut off, so 999
     * ms gives "0:00" after the prefix.
     */
    public static String listenedLabel(long listenedMs) {
        if (listenedMs <= 0) {
            return "";
        }
        long seconds = listenedMs / 1000;
        long secondsPerMinute = 60;
        // For example, 125,000 ms is 125 s: minutes 2, and the remainder "5" is padded to two
        // digits. Minutes never roll over into hours: 3,725,000 ms gives 62.
        return "听了 " + (seconds / secondsPerMinute) + ":" + StringsKt.padStart(String.valueOf(seconds % secondsPerMinute), 2, '0');
    }

    /**
     * Lists only records from today's local midnight onward.
     */
    public static List<ListenRecord> load(Context context) {
        context.getClass();
        Object records;
        try {
            records = ListenRecordDb.INSTANCE.listSince(context, dayStartMs());
        } catch (Throwable e) {
            records = ResultKt.createFailure(e);
        }
        List<ListenRecord> list = (List) (records instanceof Result.Failure ? null : records);
        // The empty list stands in when the query fails or returns null.
        return list == null ? CollectionsKt.emptyList() : list;
    }

    public static List<ListenRecord> loadAll(Context context) {
        context.getClass();
        Object records;
        try {
            records = ListenRecordDb.INSTANCE.listAll(context);
        } catch (Throwable e) {
            records = ResultKt.createFailure(e);
        }
        List<ListenRecord> list = (List) (records instanceof Result.Failure ? null : records);
        return list == null ? CollectionsKt.emptyList() : list;
    }

    /**
     * Parses the "daily" pref as a JSON array of objects; a malformed string counts as an empty
     * array, and any item that is not an object or has no non-blank date is skipped.
     */
    public static List<DailyStat> loadDaily(Context context) {
        context.getClass();
        String string = LiveStateProvider.Companion.recordsPrefs(context).getString("daily", null);
        if (string == null) {
            // A missing key yields the empty list.
            return CollectionsKt.emptyList();
        }
        Object parsed = null;
        try {
            parsed = new JSONArray(string);
        } catch (Throwable e) {
            Object failure = ResultKt.createFailure(e);
            if (failure instanceof Result.Failure) {
                failure = new JSONArray();
            }
            parsed = (JSONArray) failure;
        }
        JSONArray days = (JSONArray) parsed;
        ArrayList stats = new ArrayList(days.length());
        int length = days.length();
        for (int i = 0; i < length; i++) {
            JSONObject entry = days.optJSONObject(i);
            if (entry != null) {
                // Older entries store the date under "day".
                String day = entry.optString("date");
                day.getClass();
                if (StringsKt.isBlank(day)) {
                    day = entry.optString("day");
                    day.getClass();
                }
                if (!StringsKt.isBlank(day)) {
                    // Missing fields fall back to 0 or an empty string; listenedMs falls back to
                    // the older "ms" key before it falls back to 0.
                    stats.add(new DailyStat(day, entry.optInt("count"), entry.optLong("listenedMs", entry.optLong("ms")), entry.optString("topArtist"), entry.optString("topSong")));
                }
            }
        }
        // The result is sorted by the day string in descending order; the comparison is
        // lexicographic, not by parsed date.
        return CollectionsKt.sortedWith(stats, new ListenRecordsStore$loadDaily$$inlined$sortedByDescending$1<>());
    }

    /**
     * A missing or malformed "totals" string gives RecordTotals EMPTY, and each absent field reads
     * as 0.
     */
    public static RecordTotals loadTotals(Context context) {
        context.getClass();
        String string = LiveStateProvider.Companion.recordsPrefs(context).getString("totals", null);
        if (string == null) {
            return RecordTotals.Companion.getEMPTY();
        }
        Object parsed;
        try {
            parsed = new JSONObject(string);
        } catch (Throwable e) {
            parsed = ResultKt.createFailure(e);
        }
        JSONObject totals = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
        if (totals == null) {
            return RecordTotals.Companion.getEMPTY();
        }
        return new RecordTotals(totals.optLong("totalCount"), totals.optLong("totalListenedMs"), totals.optLong("totalDays"), totals.optLong("firstAt"));
    }

    /**
     * Deletes the single record matched by title, artist and time, then prunes covers; each step
     * is caught on its own, so pruning still runs if the delete fails.
     */
    public static void remove(Context context, ListenRecord record) {
        context.getClass();
        record.getClass();
        try {
            ListenRecordDb.INSTANCE.deleteOne(context, record.getTitle(), record.getArtist(), record.getTime());
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
        try {
            CoverStore.INSTANCE.prune(context, ListenRecordDb.INSTANCE.coverNames(context));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    public static void setEnabled(Context context, boolean z) {
        context.getClass();
        // apply writes in the background: readers of the same prefs see the value at once, but it
        // reaches disk later.
        LiveStateProvider.Companion.recordsPrefs(context).edit().putBoolean("records_enabled", z).apply();
    }
}
