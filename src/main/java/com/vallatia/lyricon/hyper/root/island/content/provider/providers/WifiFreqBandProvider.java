/*
 * Shows the Wi-Fi band of the current connection as 2.4G, 5G or 6G on a single-line white label,
 * derived from the connection frequency in MHz. The band is read in createView and on each update,
 * with no listener or timer.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class WifiFreqBandProvider implements IslandContentProvider {
    /**
     * The ranges are tested in order and the first match wins. 2412 gives "2.4G" and 6115 gives
     * "6G". 5900 lies in both the 5G and 6G ranges and returns "5G", because that test comes
     * first. Any frequency outside all three ranges, or an exception, gives an empty string.
     */
    private final String getBandText(Context ctx) {
        try {
            // Taken from the application context, as Android expects for WifiManager, so no
            // shorter-lived context is held.
            WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            int freq = info.getFrequency();
            if (freq >= 2400 && freq < 2501) return "2.4G";
            if (freq >= 5000 && freq < 5901) return "5G";
            if (freq >= 5900 && freq < 7201) return "6G";
            return "";
        } catch (Exception ignore) {
            return "";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, getBandText(context), config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        // This provider holds no listener or timer, so the default destroy suffices.
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            Context ctx = ((TextView) view).getContext();
            ((TextView) view).setText(getBandText(ctx));
        }
    }
}
