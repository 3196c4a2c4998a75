/*
 * Receiver that BatteryTempProvider.update registers for battery-change broadcasts; it writes
 * whole degrees Celsius into the view, which update guarantees is a TextView.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.BatteryManager;
import android.view.View;

public final class BatteryTempProvider$update$1 extends BroadcastReceiver {
    final View view;

    public BatteryTempProvider$update$1(View view) {
        this.view = view;
    }

    @Override
    public void onReceive(Context context, android.content.Intent intent) {
        if (intent != null) {
            // 温度以 0.1°C 为单位上报
            int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
            float celsius = temp / 10.0f;
            // Example: 365 becomes 36.5f and shows "电池 36°C" because the cast truncates; a missing
            // extra (-1) or any reading at or below zero shows "电池 --°C".
            String tempText = celsius > 0 ? "电池 " + (int) celsius + "°C" : "电池 --°C";
            ((android.widget.TextView) view).setText(tempText);
        }
    }
}
