/*
 * Reads the cmd string and the arg long (0 when absent) from each intent and passes them to
 * AxisMediaControl.handle.
 */
package com.vallatia.lyricon.hyper.root.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AxisMediaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents that are null or lack cmd are ignored without logging.
        if (intent != null) {
            String stringExtra = intent.getStringExtra("cmd");
            if (stringExtra != null) {
                long longExtra = intent.getLongExtra("arg", 0L);
                Object result;
                // Any Throwable from handle is caught and logged with the command, so a failing
                // command never propagates out of onReceive.
                try {
                    AxisMediaControl.INSTANCE.handle(stringExtra, longExtra);
                    result = Unit.INSTANCE;
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                Throwable error = result instanceof Result.Failure f ? f.exception : null;
                if (error != null) {
                    Log.w("AxisMediaControl", "控制失败 cmd=" + stringExtra, error);
                }
            }
        }
    }
}
