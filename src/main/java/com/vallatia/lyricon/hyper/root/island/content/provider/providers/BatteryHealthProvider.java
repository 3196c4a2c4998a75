/*
 * Shows the battery health as a label driven by ACTION_BATTERY_CHANGED broadcasts. createView
 * shows "健康 --". The first update registers a receiver on the view's context, and each broadcast
 * maps EXTRA_HEALTH through getHealthText into the text. destroy unregisters that receiver and
 * clears the field so a later update can register again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

public final class BatteryHealthProvider implements IslandContentProvider {

    /**
     * Non-null exactly while a receiver is registered; it guards against registering twice and
     * against unregistering one that was never registered.
     */
    private BroadcastReceiver receiver;

    /**
     * Package-private so the receiver class can reuse it; any code not listed, including -1, gives
     * "健康 未知".
     */
    String getHealthText(int health) {
        switch (health) {
            case BatteryManager.BATTERY_HEALTH_GOOD:
                return "健康 良好";
            case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                return "健康 过热";
            case BatteryManager.BATTERY_HEALTH_DEAD:
                return "健康 损坏";
            case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                return "健康 过压";
            case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                return "健康 故障";
            case BatteryManager.BATTERY_HEALTH_COLD:
                return "健康 过冷";
            default:
                return "健康 未知";
        }
    }

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        textView.setText("健康 --");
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
            // Uses the view's context, the same one update registered the receiver with.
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
                receiver = new BatteryHealthProvider$update$1(view, this);
                // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at
                // once and the placeholder is replaced without waiting for a change.
                textView.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            }
        }
    }
}
