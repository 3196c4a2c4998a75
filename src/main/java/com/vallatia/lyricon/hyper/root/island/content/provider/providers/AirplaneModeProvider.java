/*
 * Shows "✈ 飞行" while the global airplane-mode setting is on and an empty string otherwise. The
 * setting is read in createView and again on every update, with no listener or timer, so the text
 * changes only when update is called.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class AirplaneModeProvider implements IslandContentProvider {

    /**
     * Returns "" when the setting is 0, absent or unreadable; getInt without a default throws
     * Settings.SettingNotFoundException for a missing key, and the catch swallows it.
     */
    private String getAirplaneText(@NonNull Context context) {
        String text = "";
        try {
            int mode = Settings.Global.getInt(
                    context.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON
            );
            if (mode == 1) {
                text = "✈ 飞行";
            }
        } catch (Exception ignored) {
        }
        return text;
    }

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        String airplaneText = getAirplaneText(context);
        textView.setText(airplaneText);
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        // Nothing is registered or scheduled here, so cleanup defers to the interface default.
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Re-reads the setting through the view's own context, so no Context is kept between
            // calls.
            textView.setText(getAirplaneText(textView.getContext()));
        }
    }
}
