/*
 * Shows the battery charge percentage queried from BatteryManager. createView and each update
 * write it directly. The first update also registers an ACTION_BATTERY_CHANGED receiver that
 * re-queries on every broadcast, and destroy unregisters it and clears the field.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class BatteryLevelProvider implements IslandContentProvider {

    private BroadcastReceiver receiver;

    /**
     * Package-private so the receiver can call it; the capacity property is a whole percentage,
     * e.g. 87 becomes "87%", and the value is not range-checked before display.
     */
    String getBatteryText(@NonNull Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        assert bm != null;
        int level = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        return level + "%";
    }

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        String battery = getBatteryText(context);
        textView.setText(battery);
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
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
            textView.setText(getBatteryText(textView.getContext()));
        }
        // Registration happens even when the view is not a TextView; the receiver then leaves the
        // view untouched.
        if (receiver == null) {
            receiver = new BatteryLevelProvider$update$1(view, this);
            Context context = view.getContext();
            // The null check on receiver means repeated updates register only once; destroy
            // unregisters through the same view's context.
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }
}
