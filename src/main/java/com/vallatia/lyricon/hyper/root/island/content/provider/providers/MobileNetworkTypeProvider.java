/*
 * Shows a short label for the current mobile data technology, read from TelephonyManager on
 * creation and on each update. getNetworkType maps six network-type constants to labels such as
 * "4G" or "5G". Any other type shows the fallback label, and an exception shows "--".
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class MobileNetworkTypeProvider implements IslandContentProvider {
    private final String getNetworkType(Context context) {
        try {
            Object telephonyManager = context.getSystemService("phone");
            // Any exception here, such as a missing permission or a service that isn't a
            // TelephonyManager, goes to the catch and gives "--".
            int networkType = ((TelephonyManager) telephonyManager).getNetworkType();
            // Types not listed here, such as HSDPA, HSPA, CDMA or EVDO, fall through to the
            // default label.
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return "E";
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return "G";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "H+";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return "3G";
                default:
                    return "未知";
            }
        } catch (Exception e) {
            return "--";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig contentProviderConfig, String str) {
        TextView textView = HashUtils.createBaseView(context, contentProviderConfig, str, context);
        ComposerHelpers.applyTextStyle(textView, getNetworkType(context), contentProviderConfig, -1, 16);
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
            textView.setText(getNetworkType(textView.getContext()));
        }
    }
}
