/*
 * Runs one heartbeat tick on the main-looper handler shared with KeepSessionAlive. Each tick
 * queries the config provider and discards the cursor, then stops once whole minutes since
 * startedAt reach keepMinutes, or else refreshes keepMinutes and reposts itself 30 s later.
 * KeepSessionAlive owns all the shared static state, and a tick that no longer matches heartbeat
 * exits without reposting.
 */
package com.vallatia.lyricon.hyper.root.source;

import android.content.Context;
import android.database.Cursor;
import android.os.SystemClock;

import com.vallatia.lyricon.hyper.root.utils.HookLogger;

import kotlin.Pair;
import kotlin.ResultKt;

/**
 * 心跳逻辑: 1) query 一次 B1 配置 provider;
 * 2) 超过保活周期则停止心跳; 3) 否则从 B1 读最新周期值, 30s 后再心跳.
 */
public final class HeartbeatRunnable implements Runnable {
    final Context context;

    public HeartbeatRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        if (KeepSessionAlive.heartbeat != this) return;  // 外部已停止
        // 1) 查询一次 provider 作为心跳
        try {
            Cursor c = context.getContentResolver().query(KeepSessionAlive.uri, null, null, null, null);
            if (c != null) c.close();
        } catch (Throwable e) {
            // The error is wrapped and dropped, so a failed query never ends the cycle.
            ResultKt.createFailure(e);
        }
        // 2) 超出保活周期 -> 停止
        long elapsed = (SystemClock.elapsedRealtime() - KeepSessionAlive.startedAt) / 60_000;
        // Integer division floors to whole minutes. With keepMinutes 15, a tick at 14 min 50 s
        // gives 14 and continues, while the first tick at or past 15 min stops.
        if (elapsed >= KeepSessionAlive.keepMinutes) {
            KeepSessionAlive.heartbeat = null;
            HookLogger.INSTANCE.i("KeepSessionAlive",
                    "暂停保活到期停止: keep=" + KeepSessionAlive.keepMinutes + "min elapsed=" + elapsed + "min");
            return;
        }
        // 3) 读最新周期, 下次再心跳
        Pair fresh = KeepSessionAlive.INSTANCE.readConfig(context);
        int mins = ((Number) fresh.getSecond()).intValue();
        // Only the minutes value is used here; the enable flag is not rechecked. The clamp turns a
        // configured 0 or negative value into 1.
        KeepSessionAlive.keepMinutes = Math.max(1, mins);
        KeepSessionAlive.handler.postDelayed(this, 30_000L);
    }
}
