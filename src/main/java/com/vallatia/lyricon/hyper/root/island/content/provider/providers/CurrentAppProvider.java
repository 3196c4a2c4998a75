/*
 * Shows the simple class name of the foreground task's top activity, cut to ten characters, in a
 * single-line label. createView and update read it once, and update then starts a main-thread loop
 * that rereads it every 2 s, replacing any earlier loop. destroy cancels that loop. Any failure or
 * missing data falls back to the same placeholder text.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.text.StringsKt;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.List;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

/**
 * Shows a short name for the top activity of the first task returned by getRunningTasks, refreshed
 * every 2 s.
 */
public final class CurrentAppProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView view = HashUtils.newTextView(context, config, slot, context);
        ComposerHelpers.setupText(view, getTopApp(context), config, -1, 16);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.checkArgs(view, config, slot);
        if (view instanceof TextView) {
            ((TextView) view).setText(getTopApp(view.getContext()));
            // Removing the old runnable first keeps one refresh chain per provider even when
            // update is called repeatedly.
            if (runnable != null) handler.removeCallbacks(runnable);
            Runnable next = () -> {
                ((TextView) view).setText(getTopApp(view.getContext()));
                // Posts the runnable currently in the field, so the loop follows the most recent
                // update.
                handler.postDelayed(runnable, 2000L);
            };
            runnable = next;
            handler.postDelayed(next, 2000L);
        }
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    private String getTopApp(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Asks for at most one task; only the first entry is read.
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (!tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = tasks.get(0);
                ComponentName component = taskInfo != null ? taskInfo.topActivity : null;
                String className = component != null ? component.getClassName() : null;
                String appName;
                if (className != null) {
                    // Keep only the simple class name after the last package separator
                    int index = StringsKt.lastIndexOf(className, '.', StringsKt.getLastIndex(className), false);
                    // For "a.b.MusicPlayerActivity" the last '.' is at index 3, leaving
                    // "MusicPlayerActivity", which take(10) below cuts to "MusicPlaye"; a name
                    // without any '.' is kept whole.
                    appName = index == -1 ? className : className.substring(index + 1, className.length());
                } else {
                    // Uses the same placeholder as the fallback return, for a task that has no top
                    // activity.
                    appName = "\u5f53\u524d --";
                }
                return StringsKt.take(appName, 10);
            }
        } catch (Exception e) {
            // Ignore
        }
        // Reached when the task list is empty or any call above throws, for example on a null
        // service.
        return "\u5f53\u524d --";
    }
}
