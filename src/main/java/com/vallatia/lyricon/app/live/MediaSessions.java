/*
 * Reads the system's active media sessions through this app's notification listener, picks one
 * controller as the current player, and turns it into a NowPlaying snapshot or sends it transport
 * commands. controllers() asks MediaSessionManager for the sessions visible to the
 * AxisNotifListener component, pick() chooses among them, and current() caches that choice in
 * static fields shared by snapshot() and control(). Access comes from a listener that is already
 * enabled or from a root shell script that adds the listener to the secure setting, after which a
 * rebind is requested. Most calls into the system are wrapped so that a thrown error becomes null,
 * false, an empty list or a silent no-op.
 */
package com.vallatia.lyricon.app.live;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.SystemClock;
import android.service.notification.NotificationListenerService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import androidx.core.app.NotificationManagerCompat;

import com.vallatia.lyricon.hyper.root.live.AxisMediaControl;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

/**
 * 系统级正在播放读取（单例）。
 *
 * 权限链（按先后）：
 *   L0  通知使用权 → getActiveSessions            （通用，首选）
 *   L1  Root 兜底：su 写 enabled_notification_listeners → 同上
 * 任一路径让本监听服务绑定即可读会话与控制播放。
 */
public final class MediaSessions {

    public static final MediaSessions INSTANCE = new MediaSessions();

    private MediaSessions() {}

    /**
     * Window during which current() reuses the last picked controller instead of querying sessions
     * again; for example calls at 1000 ms and 2999 ms share one pick, while a call at 3000 ms
     * picks anew.
     */
    private static final long CACHE_MS = 2000L;
    /**
     * Five minutes on the elapsedRealtime clock; pick() treats progress timestamps older than this
     * as 0, so a long-idle session cannot outrank one that updated recently.
     */
    private static final long MAX_AGE_MS = 5 * 60 * 1000L;
    /**
     * Cache shared by current(); a null controller is never served from it, so an empty result is
     * looked up again on the next call.
     */
    private static MediaController cachedController = null;
    private static long cachedAt = 0L;

    /**
     * The listener component whose enabled state lets getActiveSessions return other apps'
     * sessions.
     */
    private static ComponentName component(Context ctx) {
        return new ComponentName(ctx, AxisNotifListener.class);
    }

    /**
     * Returns the media session service, or null when it is absent, is not a MediaSessionManager,
     * or the lookup throws.
     */
    private static MediaSessionManager manager(Context ctx) {
        Object obj;
        try {
            Object service = ctx.getSystemService("media_session");
            obj = service instanceof MediaSessionManager ? (MediaSessionManager) service : null;
        } catch (Throwable e) {
            obj = ResultKt.createFailure(e);
        }
        // A thrown error is held as a failure marker and mapped to null here.
        if (!(obj instanceof Result.Failure)) {
            return (MediaSessionManager) obj;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<MediaController> controllers(Context ctx) {
        Object empty = CollectionsKt.emptyList();
        Object obj;
        try {
            MediaSessionManager mgr = manager(ctx);
            obj = mgr == null ? null : mgr.getActiveSessions(component(ctx));
            if (obj == null) {
                obj = empty;
            }
        } catch (Throwable e) {
            obj = ResultKt.createFailure(e);
        }
        return (List<MediaController>) (obj instanceof Result.Failure ? empty : obj);
    }

    /**
     * Chooses in three passes: the first session in list order that is PLAYING; otherwise, among
     * the sessions kept by the filters below, the one with the latest valid position update time;
     * null when none are left.
     */
    private static MediaController pick(List<MediaController> list) {
        Object mostActive;
        Object item;
        // 优先取正在播放（STATE_PLAYING = 3）的会话
        Iterator<MediaController> it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                item = null;
                break;
            }
            item = it.next();
            MediaController controller = (MediaController) item;
            PlaybackState ps = controller.getPlaybackState();
            if (ps != null && ps.getState() == PlaybackState.STATE_PLAYING) {
                break;
            }
        }
        // A playing session wins outright, however recently the others updated.
        MediaController targetPlay = (MediaController) item;
        if (targetPlay != null) {
            return targetPlay;
        }
        long now = SystemClock.elapsedRealtime();
        // 去掉 STATE_NONE(0) / STATE_STOPPED(1) 的会话；无播放状态时需有元数据
        List<MediaController> active = new ArrayList<>();
        Iterator<MediaController> it2 = list.iterator();
        while (it2.hasNext()) {
            MediaController candidate = it2.next();
            PlaybackState ps2 = candidate.getPlaybackState();
            // A session without playback state is kept only when it has metadata; PAUSED,
            // BUFFERING, ERROR and any other state besides NONE and STOPPED are kept.
            boolean keep = ps2 == null ? candidate.getMetadata() != null : ps2.getState() != PlaybackState.STATE_NONE && ps2.getState() != PlaybackState.STATE_STOPPED;
            if (keep) {
                active.add(candidate);
            }
        }
        List<MediaController> freshActive = new ArrayList<>();
        Iterator<MediaController> it4 = active.iterator();
        while (it4.hasNext()) {
            MediaController candidate = it4.next();
            if (candidate.getMetadata() != null || candidate.getPlaybackState() != null) {
                freshActive.add(candidate);
            }
        }
        // 其余取最近更新过进度的会话（超过 MAX_AGE_MS 或时间在未来的视为 0）
        Iterator<MediaController> it5 = freshActive.iterator();
        // Zero candidates give null, and a single candidate is returned without looking at its
        // timestamp.
        if (!it5.hasNext()) {
            mostActive = null;
        } else {
            Object best = it5.next();
            if (!it5.hasNext()) {
                mostActive = best;
            } else {
                MediaController c = (MediaController) best;
                PlaybackState ps3 = c.getPlaybackState();
                long lu = ps3 == null ? 0L : ps3.getLastPositionUpdateTime();
                // Timestamps share the elapsedRealtime clock; for example with now = 400000, an
                // update at 90000 is older than 100000 and counts as 0, as does any update later
                // than now.
                if (now - MAX_AGE_MS > lu || lu > now) {
                    lu = 0;
                }
                long best2 = lu;
                do {
                    Object e = it5.next();
                    MediaController c2 = (MediaController) e;
                    PlaybackState ps4 = c2.getPlaybackState();
                    long lu2 = ps4 == null ? 0L : ps4.getLastPositionUpdateTime();
                    if (now - MAX_AGE_MS > lu2 || lu2 > now) {
                        lu2 = 0;
                    }
                    // The comparison is strict, so ties keep the earlier session, and when every
                    // timestamp counts as 0 the first in list order wins.
                    if (best2 < lu2) {
                        best2 = lu2;
                        best = e;
                    }
                } while (it5.hasNext());
                mostActive = best;
            }
        }
        return (MediaController) mostActive;
    }

    /**
     * Serves the cached pick while it is non-null and younger than CACHE_MS; otherwise picks again
     * and restarts the window even when the new pick is null.
     */
    private static MediaController current(Context ctx) {
        long now = SystemClock.elapsedRealtime();
        if (cachedController != null && now - cachedAt < CACHE_MS) {
            return cachedController;
        }
        MediaController controller = pick(controllers(ctx));
        cachedController = controller;
        cachedAt = now;
        return controller;
    }

    /**
     * Returns the controller's metadata, or null when reading it throws.
     */
    private static MediaMetadata md(MediaController c) {
        MediaMetadata mediaMetadata;
        Object obj;
        try {
            obj = c.getMetadata();
        } catch (Throwable e) {
            obj = ResultKt.createFailure(e);
        }
        if (obj instanceof Result.Failure) {
            mediaMetadata = null;
        } else {
            mediaMetadata = (MediaMetadata) obj;
        }
        return mediaMetadata;
    }

    /** 读正在播放快照；取不到（无会话/无元数据/标题为空）返回 null。 */
    public static NowPlaying snapshot(Context ctx) {
        long pos;
        long duration;
        MediaController c = current(ctx);
        if (c == null) {
            return null;
        }
        MediaMetadata meta = md(c);
        if (meta == null) {
            return null;
        }
        String title = meta.getString("android.media.metadata.TITLE");
        String title2 = title == null ? "" : title;
        if (StringsKt.isBlank(title2)) {
            return null;
        }
        String artist = meta.getString("android.media.metadata.ARTIST");
        String artist2 = artist == null ? "" : artist;
        PlaybackState ps = c.getPlaybackState();
        // STATE_PLAYING(3) 或 STATE_BUFFERING(6) 视为播放中
        boolean playing = (ps != null && ps.getState() == PlaybackState.STATE_PLAYING) || (ps != null && ps.getState() == PlaybackState.STATE_BUFFERING);
        if (ps == null) {
            pos = 0;
        } else {
            pos = ps.getPosition();
            if (pos < 0) {
                pos = 0;
            }
            if (playing && ps.getLastPositionUpdateTime() > 0) {
                // 按上次进度更新后经过的时间与倍速外推当前进度
                long elapsed = SystemClock.elapsedRealtime() - ps.getLastPositionUpdateTime();
                float dt = (float) (elapsed < 0 ? 0L : elapsed);
                // Negative speeds are clamped to 0, so extrapolation never moves the position
                // backward.
                float spd = ps.getPlaybackSpeed();
                if (spd < 0) {
                    spd = 0.0f;
                }
                pos += (long) (dt * spd);
            }
        }
        String player = c.getPackageName();
        // getLong returns 0 for a missing duration, and a negative value is also stored as 0.
        long dur = meta.getLong("android.media.metadata.DURATION");
        if (dur < 0) {
            duration = 0;
        } else {
            duration = dur;
        }
        // Lyric, next line, provider fields and cover tag stay empty or zero here, and updatedAt
        // is wall-clock time, unlike the elapsedRealtime values used above.
        NowPlaying nowPlaying = new NowPlaying(title2, artist2, playing, player != null ? player : "", "", "", duration, pos < 0 ? 0L : pos, System.currentTimeMillis(), "", "", 0L, "");
        return nowPlaying;
    }

    /**
     * Sends one command to the current session; an unknown action, a missing session or transport
     * controls, or an exception thrown by the command all end silently. arg is read only by the
     * two seek actions, in milliseconds.
     */
    public static void control(Context ctx, String action, long arg) {
        long pos;
        MediaController c = current(ctx);
        if (c == null) {
            return;
        }
        Object controls;
        try {
            controls = c.getTransportControls();
        } catch (Throwable e) {
            controls = ResultKt.createFailure(e);
        }
        MediaController.TransportControls tc = controls instanceof Result.Failure ? null : (MediaController.TransportControls) controls;
        if (tc == null) {
            return;
        }
        try {
            // Each case label is the String hash code of its action name, and every case still
            // checks equals, so a different string with the same hash does nothing.
            switch (action.hashCode()) {
                case -868304044:
                    if (action.equals("toggle")) {
                        PlaybackState ps = c.getPlaybackState();
                        // Any state other than PLAYING, including BUFFERING or no state at all,
                        // leads to play.
                        if (!(ps != null && ps.getState() == PlaybackState.STATE_PLAYING)) {
                            tc.play();
                        } else {
                            tc.pause();
                        }
                        break;
                    }
                    break;
                case 3377907:
                    if (action.equals("next")) {
                        tc.skipToNext();
                        break;
                    }
                    break;
                case 3443508:
                    if (action.equals("play")) {
                        tc.play();
                        break;
                    }
                    break;
                case 3449395:
                    if (action.equals("prev")) {
                        tc.skipToPrevious();
                        break;
                    }
                    break;
                case 106440182:
                    if (action.equals("pause")) {
                        tc.pause();
                        break;
                    }
                    break;
                case 1971810174:
                    if (action.equals("seek_by")) {
                        // The offset is applied to the extrapolated position from snapshot(); for
                        // example a position of 10000 with arg -15000 seeks to 0, and without a
                        // snapshot the offset is applied from 0.
                        NowPlaying now2 = snapshot(ctx);
                        long pos2 = now2 == null ? 0L : now2.getPositionMs();
                        if (pos2 + arg < 0) {
                            pos = 0;
                        } else {
                            pos = pos2 + arg;
                        }
                        tc.seekTo(pos);
                        break;
                    }
                    break;
                case 1971810722:
                    if (action.equals("seek_to")) {
                        tc.seekTo(arg < 0 ? 0L : arg);
                        break;
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * 打轴页的播放遥控：SystemUI 侧 AxisMediaControl 注册的广播（唯一写法），extra cmd 为
     * play / pause / toggle / seek_to / seek_by，arg 为毫秒。
     */
    public static final String ACTION_AXIS_MEDIA = AxisMediaControl.ACTION;
    public static final String SYSTEMUI_PACKAGE = "com.android.systemui";

    /** 把遥控命令交给 SystemUI 里的播放器；发送失败时静默丢弃。 */
    public static void sendAxisMedia(Context ctx, String cmd, long arg) {
        try {
            // Setting the package limits delivery to receivers inside SystemUI.
            ctx.sendBroadcast(new Intent(ACTION_AXIS_MEDIA).setPackage(SYSTEMUI_PACKAGE).putExtra("cmd", cmd).putExtra("arg", arg));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /** L0：本应用是否已拿到通知使用权。 */
    public static boolean isEnabled(Context ctx) {
        Object it;
        try {
            Set<String> enabled = NotificationManagerCompat.getEnabledListenerPackages(ctx);
            // Any error while reading the enabled listener packages counts as not enabled.
            it = enabled.contains(ctx.getPackageName());
        } catch (Throwable e) {
            it = ResultKt.createFailure(e);
        }
        if (it instanceof Result.Failure) {
            it = Boolean.FALSE;
        }
        return ((Boolean) it).booleanValue();
    }

    /** L0：请求系统重新绑定本监听服务。 */
    public static void requestRebind(Context ctx) {
        try {
            NotificationListenerService.requestRebind(component(ctx));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    /**
     * Access in the background: L0 when the listener is already enabled (and then rebinds), else
     * the L1 root grant. Runs su, so callers keep it off the main thread.
     */
    public static boolean requestAccess(Context ctx) {
        // Delegates wholly to tryRootGrant, which checks the L0 state before running su.
        return tryRootGrant(ctx);
    }

    /** root shell 的位置；系统属性 chidao.su 可改指（如 stubs 里的 root shell 替身）。 */
    private static String suBinary() {
        String su = System.getProperty("chidao.su");
        return su != null ? su : "su";
    }

    private static String grantScript(Context ctx) {
        String comp = ctx.getPackageName() + "/" + AxisNotifListener.class.getName();
        // Wraps the current list in colons so the component matches only as a whole entry, and
        // appends it only when absent, so running the script twice leaves a single entry.
        return "v=$(settings get secure enabled_notification_listeners); case \":$v:\" in *\":" + comp + ":\"*) ;; *) settings put secure enabled_notification_listeners \"$v:" + comp + "\" ;; esac";
    }

    /**
     * L1：Root 授通知使用权（写 enabled_notification_listeners）。
     * 已启用即视为成功；root 失败返回 false。
     */
    public static boolean tryRootGrant(Context ctx) {
        boolean granted;
        // An already enabled listener needs no root; only a rebind is requested.
        if (isEnabled(ctx)) {
            requestRebind(ctx);
            return true;
        }
        String script = grantScript(ctx);
        Object exitedZero;
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(new String[]{suBinary(), "-c", script});
            // Blocks until the shell exits; only exit code 0 counts as granted, while a failed
            // exec or an interrupted wait maps to false.
            exitedZero = proc.waitFor() == 0;
        } catch (Throwable e) {
            exitedZero = ResultKt.createFailure(e);
        } finally {
            // destroy also closes the process's three pipe streams.
            if (proc != null) {
                proc.destroy();
            }
        }
        if (exitedZero instanceof Result.Failure) {
            exitedZero = Boolean.FALSE;
        }
        boolean rootGranted = ((Boolean) exitedZero).booleanValue();
        if (rootGranted) {
            // Asks the system to bind the newly enabled listener.
            requestRebind(ctx);
            granted = true;
        } else {
            granted = false;
        }
        return granted;
    }
}
