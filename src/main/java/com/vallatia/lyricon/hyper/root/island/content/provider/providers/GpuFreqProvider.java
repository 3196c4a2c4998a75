/*
 * Shows the current GPU clock in MHz, read from kernel sysfs files and refreshed every second.
 * getGpuFreq first reads a max-frequency file to decide the unit, then tries each
 * current-frequency path in order and returns the first positive result. readFirstLong scans the
 * max paths the same way, and the first readable file wins. update shows the value at once, then
 * replaces any pending refresh runnable with a new one that reposts itself every second until
 * destroy removes it.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.File;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class GpuFreqProvider implements IslandContentProvider {
    /**
     * Candidate current-frequency files for different GPU drivers, tried in this order; missing or
     * unreadable files are skipped.
     */
    private final String[] gpuFreqPaths = {
            "/sys/class/kgsl/kgsl-3d0/devfreq/cur_freq",
            "/sys/class/kgsl/kgsl-3d0/gpuclk",
            "/sys/kernel/gpu/gpu_clock",
            "/sys/class/devfreq/fb0/cur_freq",
            "/sys/class/devfreq/gpufreq/cur_freq",
            "/sys/kernel/mali/mali_gpu_clock"
    };
    private final String[] gpuMaxFreqPaths = {
            "/sys/class/kgsl/kgsl-3d0/devfreq/max_freq",
            "/sys/class/kgsl/kgsl-3d0/max_gpuclk",
            "/sys/kernel/gpu/max_gpu_clock"
    };
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    private final String getGpuFreq() {
        long maxFreq = readFirstLong(gpuMaxFreqPaths);
        // Readings are divided down to MHz unless the max frequency is a positive value of at most 1000000
        boolean isInverse = maxFreq <= 0 || maxFreq > 1000000;
        for (String path : gpuFreqPaths) {
            try {
                String content = FilesKt.readText(new File(path), Charsets.UTF_8);
                long freq = Long.parseLong(StringsKt.trim((CharSequence) content).toString());
                if (freq > 0) {
                    // In dividing mode, a reading below 1000000 becomes 0 and is skipped, so the
                    // next path is tried.
                    long currentFreq = isInverse ? freq / 1000000 : freq;
                    if (currentFreq > 0) {
                        return currentFreq + "MHz";
                    }
                }
            } catch (Exception ignored) {
            }
        }
        // Shown when no path gives a positive value.
        return "--MHz";
    }

    private final long readFirstLong(String[] paths) {
        for (String path : paths) {
            try {
                String content = FilesKt.readText(new File(path), Charsets.UTF_8);
                // The first file that reads and parses wins, even if its value is zero or
                // negative; a read or parse failure moves on to the next path.
                return Long.parseLong(StringsKt.trim((CharSequence) content).toString());
            } catch (Exception ignored) {
            }
        }
        // Returned when no max path could be read; getGpuFreq then divides readings down to MHz.
        return -1;
    }

    private static final void refreshGpuFreq(View view, GpuFreqProvider provider) {
        ((TextView) view).setText(provider.getGpuFreq());
        // Reposts the runnable stored in the field rather than this lambda, so the chain follows
        // whichever runnable update stored last.
        provider.handler.postDelayed(provider.runnable, 1000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = HashUtils.createBaseView(context, contentProviderConfig, str, context);
        ComposerHelpers.applyTextStyle(textView, getGpuFreq(), contentProviderConfig, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        ComposerHelpers.beforeUpdate(view, contentProviderConfig, str);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(getGpuFreq());
            // Removing the previous runnable before posting a new one keeps a single refresh chain
            // per provider, however often update is called.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            Runnable refreshRunnable = () -> refreshGpuFreq(view, this);
            runnable = refreshRunnable;
            handler.postDelayed(refreshRunnable, 1000L);
        }
    }
}
