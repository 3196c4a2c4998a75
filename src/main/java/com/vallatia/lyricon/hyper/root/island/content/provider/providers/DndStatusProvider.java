/*
 * Shows whether Do Not Disturb filtering is active, read from the current interruption filter of
 * NotificationManager. createView and update each read it once, and nothing refreshes it between
 * update calls.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class DndStatusProvider implements IslandContentProvider {

    @Override
    public View createView(Context context, ContentProviderConfig config, String key) {
        TextView view = HashUtils.newTextView(context, config, key, context);
        ComposerHelpers.setupText(view, getDndText(context), config, -1, 16);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String key) {
        ComposerHelpers.checkArgs(view, config, key);
        if (view instanceof TextView) {
            ((TextView) view).setText(getDndText(view.getContext()));
        }
    }

    private String getDndText(Context context) {
        try {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Any filter other than INTERRUPTION_FILTER_ALL, including
            // INTERRUPTION_FILTER_UNKNOWN, counts as filtering and gets the muted label.
            if (nm.getCurrentInterruptionFilter() != NotificationManager.INTERRUPTION_FILTER_ALL)
                return "\ud83d\udd07 \u52ff\u6270";
            return "\ud83d\udd14";
        } catch (Exception e) {
            return "--";
        }
    }
}
