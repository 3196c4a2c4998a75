/*
 * Estimates charging power as battery voltage times the absolute current and shows it with one
 * decimal. Voltage comes only from ACTION_BATTERY_CHANGED broadcasts; a receiver registered on the
 * first update call stores it in lastVoltage before recomputing. Status and current are read fresh
 * from BatteryManager on every call. destroy unregisters the receiver.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;

/* Real-time charging wattage (V × current) */
public final class ChargingWattageProvider implements IslandContentProvider {

    private BroadcastReceiver receiver;
    /**
     * Last positive voltage from a broadcast, in volts. A value of 0 means none has arrived yet,
     * and getWattText then assumes 4.0 V.
     */
    float lastVoltage = 0f;

    /**
     * Only status 2, the value shown as charging elsewhere, produces a number. The current reading
     * is divided by 1,000,000 to get amps: for example, -1,500,000 gives 1.5 A, which with 4.2 V
     * stored is 6.3 W, shown as "⚡ 6.3W". Results of 0.5 W or less, and any exception, give the
     * placeholder.
     */
    final String getWattText(Context context) {
        try {
            Object _osvar = context.getSystemService("batterymanager"); _osvar.getClass(); BatteryManager bm = (BatteryManager) _osvar;
            int status = bm.getIntProperty(6);
            if (status != 2) return "充电 --";
            int uA = bm.getIntProperty(2);
            float amps = Math.abs(uA) / 1_000_000f;
            float v = lastVoltage > 0f ? lastVoltage : 4.0f;
            float watts = v * amps;
            if (watts > 0.5f) return "⚡ " + String.format("%.1f", watts) + "W";
        } catch (Exception ignore) {}
        return "充电 --";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = new TextView(context);
        tv.setText("充电 --");
        tv.setTextSize(config.getTextSize());
        tv.setTextColor(android.graphics.Color.WHITE);
        tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) {
            TextView tv = (TextView) view; Context ctx = tv.getContext(); ctx.getClass();
            tv.setText(getWattText(ctx));
        }
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (view instanceof TextView && intent != null) {
                        // EXTRA_VOLTAGE is in millivolts. A missing extra defaults to 0, which
                        // leaves lastVoltage unchanged.
                        float v = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0) / 1000f;
                        if (v > 0) lastVoltage = v;
                        TextView tv = (TextView) view; Context c = tv.getContext(); c.getClass();
                        tv.setText(getWattText(c));
                    }
                }
            };
            view.getContext().registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }
    }

    @Override
    public void destroy(View view) {
        view.getClass();
        if (receiver != null) view.getContext().unregisterReceiver(receiver);
        receiver = null;
    }
}
