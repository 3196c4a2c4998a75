/*
 * Shows the screen-brightness system setting as a percentage in a TextView. The value is read on
 * createView and again on each update call; nothing refreshes it in between.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class ScreenBrightnessProvider implements IslandContentProvider {
    private final String getBrightnessText(Context context) {
        try {
            int brightness = Settings.System.getInt(context.getContentResolver(), "screen_brightness");
            // Scales the setting against 255 with integer division: 128 gives 12800 / 255 = 50,
            // shown as 50%.
            return "\u2600 " + (brightness * 100 / 255) + "%";
        } catch (Exception e) {
            // A missing setting or any other failure shows "--" rather than a number.
            return "--";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String str) {
        TextView textView = HashUtils.createTextView(context, config, str, context);
        ComposerHelpers.applyTextStyle(textView, getBrightnessText(context), config, -1, 16);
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
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Context context = textView.getContext();
            // The view's own context is used, so update needs no context from its caller.
            textView.setText(getBrightnessText(context));
        }
    }
}
