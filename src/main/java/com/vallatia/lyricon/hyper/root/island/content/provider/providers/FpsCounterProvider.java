/*
 * Measures the display frame rate by counting Choreographer frame callbacks and shows the frames
 * per second in a TextView. update calls startTracking, which runs only once. It registers a frame
 * callback that reposts itself and increments frameCount, and a handler runnable that each second
 * divides the count by the elapsed time, shows the result and resets the counter. Both run on the
 * main thread, so the shared counters are never touched concurrently. destroy unregisters both and
 * sets them to null, so a later update can start tracking again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Choreographer;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;

public final class FpsCounterProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Choreographer.FrameCallback callback;
    private Runnable updateRunnable;
    private int frameCount;
    private int currentFps;
    private long lastFrameTime;

    private final void startTracking(final TextView textView) {
        // A non-null callback means tracking is already running, so repeated updates don't stack
        // extra callbacks.
        if (this.callback != null) {
            return;
        }
        this.lastFrameTime = System.nanoTime();
        this.frameCount = 0;
        // The callback registers itself again on every frame because a Choreographer frame
        // callback fires only once per post.
        Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long j) {
                FpsCounterProvider fpsCounterProvider = FpsCounterProvider.this;
                fpsCounterProvider.frameCount = fpsCounterProvider.frameCount + 1;
                Choreographer.getInstance().postFrameCallback(this);
            }
        };
        this.callback = frameCallback;
        Choreographer.getInstance().postFrameCallback(frameCallback);
        Runnable updater = new Runnable() {
            @Override
            public void run() {
                long currentTime = System.nanoTime();
                // The elapsed time comes from nanoTime rather than the nominal one-second delay,
                // so a late runnable still gives the right rate: 66 frames over 1.1 s gives 60.
                double elapsedSeconds = (currentTime - FpsCounterProvider.this.lastFrameTime) / 1E9;
                if (elapsedSeconds > 0.0) {
                    // The int cast truncates, so a rate of 59.9 is shown as 59.
                    FpsCounterProvider.this.currentFps = (int) (FpsCounterProvider.this.frameCount / elapsedSeconds);
                    textView.setText("FPS " + FpsCounterProvider.this.currentFps);
                }
                FpsCounterProvider.this.frameCount = 0;
                FpsCounterProvider.this.lastFrameTime = currentTime;
                FpsCounterProvider.this.handler.postDelayed(this, 1000L);
            }
        };
        this.updateRunnable = updater;
        this.handler.postDelayed(updater, 1000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = new TextView(context);
        textView.setText("FPS 0");
        textView.setTextSize(contentProviderConfig.getTextSize());
        textView.setTextColor(-1);
        // -1 is opaque white as an ARGB int, and 16 is Gravity.CENTER_VERTICAL.
        textView.setGravity(16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        if (callback != null) {
            Choreographer.getInstance().removeFrameCallback(callback);
        }
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        callback = null;
        updateRunnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        ComposerHelpers.beforeUpdate(view, contentProviderConfig, str);
        if (view instanceof TextView) {
            startTracking((TextView) view);
        }
    }
}
