/*
 * Shows the battery temperature in degrees Celsius from ACTION_BATTERY_CHANGED broadcasts.
 * createView shows the placeholder "电池 --°C". The first update on a TextView registers one
 * receiver on the view's context that rewrites the text on every broadcast. destroy unregisters it
 * and clears the field so a later update can register again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class BatteryTempProvider implements IslandContentProvider {

    /**
     * Null when no receiver is registered; this check keeps update from registering a second one.
     */
    private BroadcastReceiver receiver;

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        textView.setText("电池 --°C");
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        if (receiver != null) {
            Context context = view.getContext();
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (receiver == null) {
                receiver = new BatteryTempProvider$update$1(view);
                // The sticky broadcast is delivered on registration, so a reading replaces the
                // placeholder at once.
                textView.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }
    }
}
