/*
 * Shows the current time as HH:mm in a single-line white TextView and keeps it fresh with a
 * main-thread Handler loop. update writes the time at once, then replaces any pending refresh with
 * a runnable that re-posts itself every 60 seconds. destroy removes that runnable so the loop
 * stops, and the text argument is ignored throughout.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeContentProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the only scheduled refresh; it is null until update first runs and again after
     * destroy.
     */
    private Runnable updateRunnable;

    // 设置时间格式
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        textView.setText(timeFormat.format(new Date())); // 这里使用当前时间
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(android.graphics.Color.WHITE); // 默认颜色根据需要调整
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        updateRunnable = null;
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;

            // 刷新显示当前时间
            textView.setText(timeFormat.format(new Date()));

            // 启动定时器，每60秒更新一次
            if (updateRunnable != null) {
                // Removing the old runnable first keeps repeated update calls from stacking
                // several refresh loops on one handler.
                handler.removeCallbacks(updateRunnable);
            }

            // The lambda reads the updateRunnable field when it runs, so it re-posts whichever
            // runnable is current; the 60 s delay counts from the update call, e.g. an update at
            // 10:00:30 next refreshes at 10:01:30.
            updateRunnable = () -> {
                textView.setText(timeFormat.format(new Date()));
                handler.postDelayed(updateRunnable, 60000); // 更新频率 60秒
            };

            handler.postDelayed(updateRunnable, 60000);
        }
    }
}
