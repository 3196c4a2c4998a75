/*
 * Shows the number of active notifications on a single-line white label and re-reads it on a
 * 10-second timer on the main thread. createView fills the label once. Each update rewrites the
 * label, cancels any pending refresh and posts a fresh RefreshTask. refreshUnreadCount re-reads
 * the count and posts the stored runnable again for another 10 seconds. destroy removes the
 * pending task and clears the field.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;
import unnamed.RefreshTask;

public final class UnreadNotificationsProvider implements IslandContentProvider {
    /**
     * Bound to the main looper, so delayed refreshes run on the UI thread, where the TextView may
     * be changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * getActiveNotifications lists the notifications posted by the calling package. A count of
     * zero and any exception both return an empty string, so the label goes blank rather than
     * showing 0.
     */
    private final String getCountText(Context ctx) {
        try {
            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            int count = nm.getActiveNotifications().length;
            return (count > 0 ? "\uD83D\uDCEC " + count : "");
        } catch (Exception ignore) {
            return "";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, getCountText(context), config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            Context ctx = ((TextView) view).getContext();
            ((TextView) view).setText(getCountText(ctx));
            // 每10秒刷新一次
            if (runnable != null) handler.removeCallbacks(runnable);
            // Cancelling the old task before posting keeps one pending refresh per provider. Each
            // update therefore restarts the 10000 ms countdown instead of stacking timers.
            RefreshTask task = new RefreshTask(4);
            task.view = view;
            task.provider = this;
            runnable = task;
            handler.postDelayed(runnable, 10000);
        }
    }

    /**
     * Re-posts the runnable held in the field rather than a new task, so the cycle lasts as long
     * as that field holds it.
     */
    public static void refreshUnreadCount(View view, UnreadNotificationsProvider externalthis) {
        final UnreadNotificationsProvider thisProvider = externalthis;
        TextView tv = (TextView) view;
        tv.setText(thisProvider.getCountText(tv.getContext()));
        thisProvider.handler.postDelayed(thisProvider.runnable, 10000);
    }
}
