/*
 * Receiver that BatteryHealthProvider.update registers for battery-change broadcasts; it relabels
 * the view it was built with, which update guarantees is a TextView.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;

public final class BatteryHealthProvider$update$1 extends BroadcastReceiver {
    final View view;
    final BatteryHealthProvider provider;

    public BatteryHealthProvider$update$1(View view, BatteryHealthProvider provider) {
        this.view = view;
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        if (intent != null) {
            // A missing extra yields -1, which getHealthText maps to "健康 未知".
            int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
            String healthText = provider.getHealthText(health);
            ((android.widget.TextView) view).setText(healthText);
        }
    }
}
