/*
 * Shows the battery charging state as a labelled line of text read from BatteryManager. The first
 * update call registers a receiver for ACTION_BATTERY_CHANGED on the view's context. Each
 * broadcast re-reads the status rather than using the intent's extras. destroy unregisters the
 * receiver through the context of the view it is given, so it should get the same view that update
 * registered with.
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
import unnamed.HashUtils;

/* Charging status: charging / discharging / full / not charging */
public final class ChargingStatusProvider implements IslandContentProvider {

    private BroadcastReceiver receiver;

    /**
     * Reads the status property and maps 2, 3 and 5 to their own labels; every other value gets
     * the not-charging label. Nothing is caught here, so a failure to get the service propagates
     * to the caller.
     */
    final String getStatusText(Context context) {
        Object _osvar = context.getSystemService("batterymanager"); _osvar.getClass(); BatteryManager bm = (BatteryManager) _osvar;
        int status = bm.getIntProperty(6 /* BATTERY_PROPERTY_STATUS */);
        switch (status) {
            case 2: return "⚡ 充电中";
            case 3: return "🔋 放电中";
            case 5: return "✅ 已充满";
            default: return "🔌 未充电";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = HashUtils.createTextView(context, config, pkg, context);
        ComposerHelpers.styleText(tv, getStatusText(context), config, android.graphics.Color.WHITE, android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) {
            TextView tv = (TextView) view; Context ctx = tv.getContext(); ctx.getClass();
            tv.setText(getStatusText(ctx));
        }
        // Registered only once per provider. The receiver keeps updating the view from the first
        // call even if later update calls pass a different view.
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    if (view instanceof TextView) { TextView tv = (TextView) view; Context c = tv.getContext(); c.getClass(); tv.setText(getStatusText(c)); }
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
