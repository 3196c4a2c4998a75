/*
 * Drives playback from broadcasts. register attaches one AxisMediaReceiver to the ACTION intent,
 * and each command it receives reaches handle, which applies it to the current media session's
 * transport controls. The static receiver field doubles as the registered flag.
 */
package com.vallatia.lyricon.hyper.root.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.session.MediaController;
import android.util.Log;

import com.vallatia.lyricon.common.BuildConfig;
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog;
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;

public final class AxisMediaControl {
    public static final String ACTION = BuildConfig.APP_PACKAGE_NAME + ".AXIS_MEDIA";
    public static final AxisMediaControl INSTANCE = new AxisMediaControl();
    private static final String TAG = "AxisMediaControl";
    private static BroadcastReceiver receiver;

    private AxisMediaControl() {
    }

    /**
     * Takes the controller from CurrentMediaInfo and tries refreshController when the cached one
     * is null, giving up with a warning if both are null; play, pause, toggle, seek_to and seek_by
     * are acted on, and any other command is only logged.
     */
    final void handle(String str, long arg) {
        CurrentMediaInfo currentMediaInfo = CurrentMediaInfo.INSTANCE;
        MediaController controller = currentMediaInfo.controller();
        if (controller == null) {
            controller = currentMediaInfo.refreshController();
        }
        if (controller == null) {
            Log.w(TAG, "没有可控制的播放器 cmd=" + str);
            return;
        }
        MediaController.TransportControls transportControls = controller.getTransportControls();
        // Throws NullPointerException if getTransportControls returned null; the receiver's catch
        // logs it.
        transportControls.getClass();
        boolean isPlayingNow = currentMediaInfo.isPlayingNow();
        long livePosition = currentMediaInfo.livePosition();
        DiagnosticsLog.INSTANCE.i(TAG, "执行 cmd=" + str + " arg=" + arg + " playing=" + isPlayingNow + " pos=" + livePosition);
        switch (str) {
            case "play":
                transportControls.play();
                return;
            case "pause":
                transportControls.pause();
                return;
            case "toggle":
                if (isPlayingNow) {
                    transportControls.pause();
                } else {
                    transportControls.play();
                }
                return;
            case "seek_to":
                // Negative targets are clamped to 0.
                if (arg < 0) {
                    arg = 0;
                }
                transportControls.seekTo(arg);
                return;
            case "seek_by":
                // Relative seek from the live position, clamped at 0: at position 5000, arg -8000
                // gives -3000 and seeks to 0, while arg 2000 seeks to 7000.
                if (livePosition + arg >= 0) {
                    arg = livePosition + arg;
                } else {
                    arg = 0;
                }
                transportControls.seekTo(arg);
                return;
            default:
                return;
        }
    }

    public final void register(Context context) {
        context.getClass();
        if (receiver != null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        Object axisMediaReceiver = new AxisMediaReceiver();
        Object result;
        try {
            context.registerReceiver((BroadcastReceiver) axisMediaReceiver, new IntentFilter(ACTION), 2);
            // receiver is assigned only after registerReceiver succeeds, so a failed attempt
            // leaves it null and a later register call tries again.
            receiver = (BroadcastReceiver) axisMediaReceiver;
            DiagnosticsLog.INSTANCE.i(TAG, "打轴遥控通道已注册");
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // Failures are only logged, never rethrown.
        Throwable error = result instanceof Result.Failure f ? f.exception : null;
        if (error != null) {
            Log.w(TAG, "注册广播失败", error);
        }
    }
}
