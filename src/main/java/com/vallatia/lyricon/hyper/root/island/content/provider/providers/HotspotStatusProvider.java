/*
 * Shows a hotspot label while the device's Wi-Fi access point is on and an empty string otherwise.
 * The state is read on creation and on each update, with no timer. It comes from calling
 * WifiManager's isWifiApEnabled through reflection on the application context's Wi-Fi service.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.lang.reflect.Method;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class HotspotStatusProvider implements IslandContentProvider {
    private final String getHotspotText(Context context) {
        boolean enabled = false;
        try {
            Object wifiManager = context.getApplicationContext().getSystemService("wifi");
            WifiManager manager = (WifiManager) wifiManager;
            // isWifiApEnabled is not part of the public SDK, so it is called reflectively
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            Object result = method.invoke(manager);
            enabled = (Boolean) result;
        } catch (Exception ignored) {
        }
        return enabled ? "📶 热点" : "";
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = HashUtils.createBaseView(context, contentProviderConfig, str, context);
        ComposerHelpers.applyTextStyle(textView, getHotspotText(context), contentProviderConfig, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        // This provider holds no timers or callbacks, so the interface's default destroy is all it
        // needs.
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig contentProviderConfig, String str) {
        ComposerHelpers.beforeUpdate(view, contentProviderConfig, str);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(getHotspotText(textView.getContext()));
        }
    }
}
