/*
 * Receiver that BatteryLevelProvider.update registers for battery-change broadcasts; it ignores
 * the intent's extras and re-queries the level through getBatteryText, writing it only when the
 * view is a TextView.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public final class BatteryLevelProvider$update$1 extends BroadcastReceiver {
    final View view;
    final BatteryLevelProvider provider;

    public BatteryLevelProvider$update$1(View view, BatteryLevelProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(provider.getBatteryText(((TextView) view).getContext()));
        }
    }
}
