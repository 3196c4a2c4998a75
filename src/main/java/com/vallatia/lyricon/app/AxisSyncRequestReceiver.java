/*
 * Listens for the axis-sync request broadcast and, on a new background thread, asks ManualAxisApi
 * to push the whole axis library to SystemUI. Intents with any other action are ignored, and a
 * failed push is only logged, never rethrown.
 */
package com.vallatia.lyricon.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallatia.lyricon.axis.api.ManualAxisApi;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * 广播接收器 — 接收「重推全部轴库」请求。
 */
public final class AxisSyncRequestReceiver extends BroadcastReceiver {
    public static final int $stable = 8;

    /** 后台线程调用的入口。 */
    public static void runAxisSync(AxisSyncRequestReceiver receiver, Context context) {
        onReceive$lambda$0(receiver, context);
    }

    /**
     * Catches every Throwable from the push into a Result.Failure, then reads the exception back
     * out and logs its simple class name and message, so the thread always ends normally.
     */
    private static final void onReceive$lambda$0(AxisSyncRequestReceiver receiver, Context context) {
        Object result;
        try {
            ManualAxisApi.INSTANCE.pushAllToSystemUi(context);
            result = Unit.INSTANCE;
        } catch (Throwable error) {
            result = ResultKt.createFailure(error);
        }
        Throwable e = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (e != null) {
            Log.w("ManualAxis", "补推失败: " + e.getClass().getSimpleName() + ": " + e.getMessage());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent counts as a null action and is ignored.
        if (!Intrinsics.areEqual(intent == null ? null : intent.getAction(), ManualAxisApi.ACTION_AXIS_SYNC_REQUEST)) {
            return;
        }
        Log.i("ManualAxis", "收到补推请求，重推整个轴库");
        final Context appCtx =
                context.getApplicationContext() != null
                        ? context.getApplicationContext()
                        : context;
        new Thread(() -> runAxisSync(this, appCtx)).start();
    }
}
