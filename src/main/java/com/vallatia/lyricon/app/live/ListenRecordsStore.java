package com.vallatia.lyricon.app.live;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.fl;
import unnamed.fq1;
import unnamed.hb2;
import unnamed.nt1;
import unnamed.td0;
import unnamed.xb;
import unnamed.yd0;

public final class ListenRecordsStore {

    public static final ListenRecordsStore INSTANCE = new ListenRecordsStore();

    private static final Set<String> MUSIC_PACKAGES;
    public static final int $stable = 8;

    static {
        // Membership for isMusicApp. appLabel names only part of this set.
        Set packages = xb.w0(new String[]{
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

    private final long dayStartMs() {
        Calendar instance = Calendar.getInstance();
        // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this is today's
        // local midnight.
        instance.set(11, 0);
        instance.set(12, 0);
        instance.set(13, 0);
        instance.set(14, 0);
        return instance.getTimeInMillis();
    }

    public final String appLabel(String packageName) {
        packageName.getClass();
        // Packages without a case below use their package name as the label.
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
            // Both packages map to the same label.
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

    public final void clearAll(Context context) {
        context.getClass();
        try {
            ListenRecordDb.INSTANCE.clear(context);
        } catch (Throwable e) {
            fq1.n(e);
        }
        // Removes all four record keys in one apply. This edit sits outside any try, unlike the DB
        // clear and cover prune around it.
        LiveStateProvider.Companion.recordsPrefs(context).edit().remove("records").remove("daily").remove("totals").remove("records_day").apply();
        try {
            // yd0.d is passed as the set of names to keep.
            CoverStore.INSTANCE.prune(context, yd0.d);
        } catch (Throwable e) {
            fq1.n(e);
        }
    }

    public final void clearToday(Context context) {
        context.getClass();
        long dayStartMs = dayStartMs();
        try {
            // Deletes from local midnight up to, but not including, midnight + 86,400,000 ms, one
            // 24-hour span.
            ListenRecordDb.INSTANCE.deleteRange(context, dayStartMs, 86400000 + dayStartMs);
        } catch (Throwable e) {
            fq1.n(e);
        }
        try {
            // Runs after the delete, so covers referenced only by the removed records are no
            // longer kept.
            CoverStore.INSTANCE.prune(context, ListenRecordDb.INSTANCE.coverNames(context));
        } catch (Throwable e) {
            fq1.n(e);
        }
    }

    public final int countAll(Context context) {
        context.getClass();
        Object count;
        try {
            count = ListenRecordDb.INSTANCE.countAll(context);
        } catch (Throwable e) {
            count = fq1.n(e);
        }
        Number number = (Number) (count instanceof nt1 ? null : count);
        // A failed or null count reads as 0.
        return number != null ? number.intValue() : 0;
    }

    public final Set<String> getMUSIC_PACKAGES() {
        return MUSIC_PACKAGES;
    }

    public final boolean isEnabled(Context context) {
        context.getClass();
        // Records are on when the key has never been written.
        return LiveStateProvider.Companion.recordsPrefs(context).getBoolean("records_enabled", true);
    }

    public final boolean isMusicApp(String packageName) {
        packageName.getClass();
        return MUSIC_PACKAGES.contains(packageName);
    }

    public final String listenedLabel(long listenedMs) {
        // Zero or negative time gives an empty label.
        if (listenedMs <= 0) {
            return "";
        }
        long seconds = listenedMs / 1000;
        long secondsPerMinute = 60;
        // For example, 125,000 ms is 125 s: minutes 2, and the remainder "5" goes to hb2.l0 with
        // 2. Minutes never roll over into hours: 3,725,000 ms gives 62.
        return "听了 " + (seconds / secondsPerMinute) + ":" + hb2.l0(2, String.valueOf(seconds % secondsPerMinute));
    }

    public final List<ListenRecord> load(Context context) {
        context.getClass();
        Object records;
        try {
            // From local midnight onward, with no upper bound.
            records = ListenRecordDb.INSTANCE.listSince(context, dayStartMs());
        } catch (Throwable e) {
            records = fq1.n(e);
        }
        List<ListenRecord> list = (List) (records instanceof nt1 ? null : records);
        // td0.d stands in when the query fails or returns null.
        return list == null ? td0.d : list;
    }

    public final List<ListenRecord> loadAll(Context context) {
        context.getClass();
        Object records;
        try {
            records = ListenRecordDb.INSTANCE.listAll(context);
        } catch (Throwable e) {
            records = fq1.n(e);
        }
        List<ListenRecord> list = (List) (records instanceof nt1 ? null : records);
        return list == null ? td0.d : list;
    }

    public final List<DailyStat> loadDaily(Context context) {
        context.getClass();
        String string = LiveStateProvider.Companion.recordsPrefs(context).getString("daily", null);
        if (string == null) {
            // A missing key yields td0.d.
            return td0.d;
        }
        Object parsed = null;
        try {
            parsed = new JSONArray(string);
        } catch (Throwable e) {
            Object failure = fq1.n(e);
            if (failure instanceof nt1) {
                // Unparsable JSON becomes an empty array, so no stats are returned.
                failure = new JSONArray();
            }
            parsed = (JSONArray) failure;
        }
        JSONArray days = (JSONArray) parsed;
        ArrayList stats = new ArrayList(days.length());
        int length = days.length();
        for (int i = 0; i < length; i++) {
            JSONObject entry = days.optJSONObject(i);
            // Elements that aren't objects are skipped.
            if (entry != null) {
                // Older entries store the date under "day".
                String day = entry.optString("date");
                day.getClass();
                if (hb2.h0(day)) {
                    day = entry.optString("day");
                    day.getClass();
                }
                // Entries with neither "date" nor "day" are dropped.
                if (!hb2.h0(day)) {
                    // listenedMs falls back to the older "ms" key, and to 0 when both are missing.
                    stats.add(new DailyStat(day, entry.optInt("count"), entry.optLong("listenedMs", entry.optLong("ms")), entry.optString("topArtist"), entry.optString("topSong")));
                }
            }
        }
        // Newest day first.
        return fl.J0(stats, new ListenRecordsStore$loadDaily$$inlined$sortedByDescending$1<>());
    }

    public final RecordTotals loadTotals(Context context) {
        context.getClass();
        String string = LiveStateProvider.Companion.recordsPrefs(context).getString("totals", null);
        if (string == null) {
            return RecordTotals.Companion.getEMPTY();
        }
        Object parsed;
        try {
            parsed = new JSONObject(string);
        } catch (Throwable e) {
            parsed = fq1.n(e);
        }
        JSONObject totals = (JSONObject) (parsed instanceof nt1 ? null : parsed);
        // Missing or unparsable totals give EMPTY, and absent fields read as 0.
        if (totals == null) {
            return RecordTotals.Companion.getEMPTY();
        }
        return new RecordTotals(totals.optLong("totalCount"), totals.optLong("totalListenedMs"), totals.optLong("totalDays"), totals.optLong("firstAt"));
    }

    public final void remove(Context context, ListenRecord record) {
        context.getClass();
        record.getClass();
        try {
            // A record is matched by title, artist and time together.
            ListenRecordDb.INSTANCE.deleteOne(context, record.getTitle(), record.getArtist(), record.getTime());
        } catch (Throwable e) {
            fq1.n(e);
        }
        try {
            // Pruned after the deletion, against the names the DB still references.
            CoverStore.INSTANCE.prune(context, ListenRecordDb.INSTANCE.coverNames(context));
        } catch (Throwable e) {
            fq1.n(e);
        }
    }

    public final void setEnabled(Context context, boolean z) {
        context.getClass();
        LiveStateProvider.Companion.recordsPrefs(context).edit().putBoolean("records_enabled", z).apply();
    }
}
