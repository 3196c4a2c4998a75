/*
 * Runs a one-time startup step for the process. initialize hands the application context to
 * ContextHolder.attach, then broadcasts a boot-completed intent from the context ContextHolder
 * exposes, and destroy only clears the shared flag so initialize can run again. Any throwable from
 * these steps is caught and logged, never rethrown.
 */
package com.vallatia.lyricon.xposed.systemui.datasource;

import android.content.Context;
import android.content.Intent;

import com.vallatia.lyricon.common.log.YLog;

import unnamed.ContextHolder;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;

public final class V3DataSource {

    private static final String TAG = "V3DataSource";
    private static boolean initialized;

    private V3DataSource() {
    }

    public static final V3DataSource INSTANCE = new V3DataSource();

    public final void destroy() {
        if (!initialized) {
            return;
        }

        initialized = false;
    }

    public final void initialize(Context context) {
        if (initialized) {
            return;
        }
        // The flag is set before the work, so a failed attempt still counts as done until destroy
        // is called.
        initialized = true;

        Context applicationContext = context.getApplicationContext();
        Object result;
        try {
            ContextHolder.attach(applicationContext);

            // Announce boot completion to the central bridge
            Context ctx = ContextHolder.context;
            // With no context in the holder, the broadcast is skipped but the success line is
            // still logged.
            if (ctx != null) {
                ctx.sendBroadcast(
                        new Intent("io.github.torsania.lyricon.lyric.bridge.CENTRAL_BOOT_COMPLETED")
                                .addFlags(
                                        Intent.FLAG_RECEIVER_FOREGROUND |
                                                0x01000000 // FLAG_RECEIVER_INCLUDE_BACKGROUND (hidden API)
                                )
                );
            }
            YLog.INSTANCE.info(TAG, "central initialized + boot completed broadcast sent");
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        // result is Unit on success or a Result.Failure wrapping the caught throwable, and only
        // the failure's message is logged.
        Throwable error = result instanceof Result.Failure f ? f.exception : null;
        if (error != null) {
            YLog.INSTANCE.error(TAG, "central init failed: " + error.getMessage());
        }
    }
}
