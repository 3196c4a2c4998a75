/*
 * Displays the current network operator name in a single-line TextView. The name is read from
 * TelephonyManager when the view is created and again on every update call; nothing refreshes it
 * in between.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

/* SIM card carrier name */
public final class CarrierNameProvider implements IslandContentProvider {

    /**
     * A null or empty operator name shows the no-service text. A failure to get the service or to
     * read the name shows "--", so the two cases stay distinguishable.
     */
    private final String getCarrier(Context context) {
        try {
            Object _osvar = context.getSystemService("phone"); _osvar.getClass(); TelephonyManager tm = (TelephonyManager) _osvar;
            String name = tm.getNetworkOperatorName();
            if (name != null) {
                if (name.length() == 0) return "无服务";
                return name;
            }
            return "无服务";
        } catch (Exception ignore) {}
        return "--";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = HashUtils.createTextView(context, config, pkg, context);
        ComposerHelpers.styleText(tv, getCarrier(context), config, android.graphics.Color.WHITE, android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        // No listener or timer is kept, so the text only changes when update is called.
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) {
            TextView tv = (TextView) view; Context ctx = tv.getContext(); ctx.getClass();
            tv.setText(getCarrier(ctx));
        }
    }
}
