/*
 * Shows the share of RAM in use as a whole percentage, refreshed every three seconds. getMemText
 * asks ActivityManager for total and available memory. update sets the text at once, cancels any
 * pending refresh, and posts a new runnable that resets the text and reposts itself until destroy
 * removes it.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class MemoryUsageProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    private final String getMemText(Context context) {
        Object activityManager = context.getSystemService("activity");
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        ((ActivityManager) activityManager).getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        long usedMemory = totalMemory - memInfo.availMem;
        // Both values are cut to whole MiB before the integer division, so the result is
        // truncated. For example, 8192 MiB total with 3072 MiB available gives 5120 * 100 / 8192 =
        // 62, where the exact share is 62.5.
        return "RAM " + (usedMemory / 1048576L * 100 / (totalMemory / 1048576L)) + "%";
    }

    private static final void refreshMemoryUsage(View view, MemoryUsageProvider provider) {
        ((TextView) view).setText(provider.getMemText(((TextView) view).getContext()));
        // Reposts the runnable stored in the field, so the chain follows whichever runnable update
        // stored last.
        provider.handler.postDelayed(provider.runnable, 3000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = HashUtils.createBaseView(context, contentProviderConfig, str, context);
        ComposerHelpers.applyTextStyle(textView, getMemText(context), contentProviderConfig, -1, 16);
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
            textView.setText(getMemText(textView.getContext()));
            // Removing the earlier runnable keeps a single three-second chain, however often
            // update is called.
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            Runnable refreshRunnable = () -> refreshMemoryUsage(view, this);
            runnable = refreshRunnable;
            handler.postDelayed(refreshRunnable, 3000L);
        }
    }
}
