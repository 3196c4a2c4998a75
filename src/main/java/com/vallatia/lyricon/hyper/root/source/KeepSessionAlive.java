/*
 * Keeps a paused session alive by polling a config content provider. On pause it reads an enable
 * flag and a minute budget, and if the flag is on it starts a HeartbeatRunnable that queries the
 * same provider every 30 s until the budget runs out. On play or stop it cancels the pending tick.
 * All state is static and shared with HeartbeatRunnable: heartbeat marks the active runnable,
 * startedAt holds the start time on the elapsedRealtime clock, and keepMinutes holds the budget.
 */
package com.vallatia.lyricon.hyper.root.source;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import kotlin.Pair;

/**
 * 暂停保活:
 *   - 暂停时读取 B1 配置, 开关开则启动每 30s 一次的 provider 查询心跳
 *   - 播放时停掉心跳
 */
public final class KeepSessionAlive {
    private KeepSessionAlive() {}

    /**
     * Single instance; HeartbeatRunnable reaches readConfig through it.
     */
    public static final KeepSessionAlive INSTANCE = new KeepSessionAlive();

    private static final String TAG = "KeepSessionAlive";
    private static final String AUTHORITY = "com.example.lyricon.provider.b1config";
    /**
     * The same URI serves both the config reads and the heartbeat queries.
     */
    static final Uri uri = Uri.parse("content://" + AUTHORITY);
    private static final String COL_ENABLE = "enable";
    private static final String COL_MINUTES = "minutes";
    /** 心跳间隔. */
    private static final long HEARTBEAT_INTERVAL_MS = 30_000;

    /** 心跳循环使用的主 looper Handler. */
    static final Handler handler = new Handler(Looper.getMainLooper());

    /** 当前心跳任务, null 表示未启动. */
    static volatile Runnable heartbeat;
    /** 心跳启动时刻, 用于周期超时判断. */
    static volatile long startedAt;
    /** 心跳保活周期 (min), 从配置读入. */
    static volatile int keepMinutes = 15;

    /**
     * 读取 B1 配置. 默认 (未读到) 返回: 开关关 + 超时 15min.
     */
    Pair readConfig(Context context) {
        // Returns Pair(enabled, minutes) and reads only the first row. A null cursor, an empty
        // cursor or any exception gives (false, 15).
        try {
            Cursor cursor =
                    context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) return new Pair(false, 15);
            try {
                if (cursor.moveToFirst()) {
                    int colEnable = cursor.getColumnIndex(COL_ENABLE);
                    int colMinutes = cursor.getColumnIndex(COL_MINUTES);
                    // A missing enable column means disabled, and any non-zero integer counts as
                    // enabled.
                    boolean enabled = colEnable >= 0 && cursor.getInt(colEnable) != 0;
                    // Minutes are returned unclamped, and a missing column gives 15; callers apply
                    // Math.max(1, …).
                    int minutes = colMinutes >= 0 ? cursor.getInt(colMinutes) : 15;
                    return new Pair(enabled, minutes);
                }
            } finally {
                // Runs on every path, including the return inside the row branch.
                cursor.close();
            }
        } catch (Exception e) {
            // 查询失败: 返回默认值
        }
        return new Pair(false, 15);
    }

    /**
     * 播放状态回调入口: 播放时停止心跳, 暂停时按配置启动心跳.
     */
    public void onPlaybackStateChanged(Context context, boolean playing) {
        if (playing) {
            stopHeartbeat();
            return;
        }
        // The config is re-read on each pause, so turning the switch off between pauses stops a
        // running heartbeat.
        Pair config = readConfig(context);
        if (!((Boolean) config.getFirst())) {
            // 开关关 -> 停心跳
            stopHeartbeat();
            return;
        }
        // 开关开 -> 启动心跳 (已有则复用)
        startHeartbeat(context, ((Number) config.getSecond()).intValue());
    }

    /**
     * Has no effect when no heartbeat is running.
     */
    public void stop() {
        stopHeartbeat();
    }

    private void startHeartbeat(Context context, int minutes) {
        // A running heartbeat is reused as is, so repeated pauses do not reset its start time or
        // budget.
        if (heartbeat != null) return;
        keepMinutes = Math.max(1, minutes);
        // elapsedRealtime is monotonic, so wall-clock changes do not shorten or stretch the
        // budget.
        startedAt = SystemClock.elapsedRealtime();
        Runnable r = new HeartbeatRunnable(context);
        // Assigned before posting, so the first tick passes its identity check.
        heartbeat = r;
        // The first tick comes after 30 s, not immediately.
        handler.postDelayed(r, HEARTBEAT_INTERVAL_MS);
        HookLogger.INSTANCE.i(TAG, "暂停保活启动: keep=" + keepMinutes + "min 每30s心跳");
    }

    private void stopHeartbeat() {
        Runnable r = heartbeat;
        if (r == null) return;
        // Cleared before removeCallbacks, so any tick that still runs afterwards returns at its
        // identity check and does not repost.
        heartbeat = null;
        handler.removeCallbacks(r);
        if (startedAt != 0) {
            HookLogger.INSTANCE.i(TAG, "暂停保活停止");
        }
        // Reset so a later start records a fresh time.
        startedAt = 0;
    }
}
