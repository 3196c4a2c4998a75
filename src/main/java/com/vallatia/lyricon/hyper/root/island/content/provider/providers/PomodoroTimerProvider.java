/*
 * Runs a repeating countdown of 1500-second work phases and 300-second breaks, ticking once per
 * second on a main-looper Handler. update starts the tick chain only while isRunning is false.
 * Each tick decrements remainingSeconds, switches phase when it reaches zero, and redraws as icon
 * plus m:ss. destroy cancels the pending tick and clears isRunning so a later update starts a new
 * chain, but remainingSeconds and isBreak keep their values.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class PomodoroTimerProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isBreak;
    private boolean isRunning;
    private Runnable runnable;
    private int remainingSeconds = 1500; // 25 minutes

    @Override
    public View createView(Context context, ContentProviderConfig config, String contentProvider) {
        TextView textView = new TextView(context);
        textView.setText("\ud83c\udf45 25:00");
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(-1);
        textView.setGravity(16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        if (this.runnable != null) {
            this.handler.removeCallbacks(this.runnable);
        }
        this.runnable = null;
        this.isRunning = false;
    }

    @Override
    public void update(final View view, ContentProviderConfig contentProviderConfig, String str) {
        // The isRunning check stops a second update call from starting a second chain that would
        // count down twice as fast.
        if ((view instanceof TextView) && !this.isRunning) {
            this.isRunning = true;
            final TextView textView = (TextView) view;
            this.runnable = new Runnable() {
                @Override
                public void run() {
                    // The count drops before drawing, so the first tick after the 25:00
                    // placeholder already shows 24:59.
                    remainingSeconds--;
                    // When a work phase reaches 0, isBreak becomes true and the count resets to
                    // 300, shown as 5:00; when a break ends, it returns to 1500.
                    if (remainingSeconds <= 0) {
                        isBreak = !isBreak;
                        remainingSeconds = isBreak ? 300 : 1500; // 5 min break, 25 min work
                    }
                    // Example: 1499 gives 24 minutes and 59 seconds; %02d pads single digits, so 5
                    // seconds prints as "05".
                    int minutes = remainingSeconds / 60;
                    int seconds = remainingSeconds % 60;
                    String icon = isBreak ? "\u2615" : "\ud83c\udf45";
                    textView.setText(icon + " " + minutes + ":" + String.format("%02d", seconds));
                    // Reposts this same instance, which is the one the runnable field holds for
                    // destroy to cancel.
                    handler.postDelayed(this, 1000);
                }
            };
            // post with no delay, so the first tick runs on the looper's next pass, not one second
            // later.
            this.handler.post(this.runnable);
        }
    }
}
