/*
 * Shows whether the active network runs over a VPN, as a VPN label or the fallback label, on a
 * single white line. createView sets the fallback text without querying connectivity, so the real
 * state first appears on update. Each update checks connectivity again; there is no network
 * callback.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;

public final class VpnStatusProvider implements IslandContentProvider {
    /**
     * Only the active network is checked, through the TRANSPORT_VPN flag in its capabilities. No
     * active network, missing capabilities and any exception all return the same fallback text.
     */
    private final String getVpnText(Context ctx) {
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network network = cm.getActiveNetwork();
            if (network == null) return "VPN 关";
            NetworkCapabilities caps = cm.getNetworkCapabilities(network);
            if (caps == null) return "VPN 关";
            boolean isVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
            return isVpn ? "\uD83D\uDD12 VPN" : "VPN 关";
        } catch (Exception ignore) {
            return "VPN 关";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        // Built directly rather than through HashUtils.createTextView; only the text size is taken
        // from config here.
        TextView view = new TextView(context);
        view.setText("VPN 关");
        view.setTextSize(config.getTextSize());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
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
            ((TextView) view).setText(getVpnText(ctx));
        }
    }
}
