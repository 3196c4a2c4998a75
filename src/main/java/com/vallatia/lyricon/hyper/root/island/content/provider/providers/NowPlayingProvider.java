/*
 * Shows one fixed placeholder line in a white, single-line TextView. There is no timer or
 * listener, so update only writes the same text again, and destroy passes to the interface's
 * default.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class NowPlayingProvider implements IslandContentProvider {
    @Override
    public View createView(Context context, ContentProviderConfig config, String contentProvider) {
        TextView textView = new TextView(context);
        // The same constant that update writes; nothing in this class ever shows other text.
        textView.setText("\u8bc6\u66f2 \u5f85\u63a5\u5165");
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(-1);
        // 16 is CENTER_VERTICAL; with single-line mode, TruncateAt.END cuts overflow with an
        // ellipsis.
        textView.setGravity(16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        // Views that are not TextViews are ignored.
        if (view instanceof TextView) {
            ((TextView) view).setText("\u8bc6\u66f2 \u5f85\u63a5\u5165");
        }
    }
}
