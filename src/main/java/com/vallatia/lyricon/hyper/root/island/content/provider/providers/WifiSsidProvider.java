/*
 * Shows the name of the connected Wi-Fi network in a single-line text view and keeps it current.
 * createView builds the view and fills it with getSsid; update restyles the view, refreshes its
 * text and, on its first call, registers one broadcast receiver that rewrites the text whenever
 * the Wi-Fi state changes. destroy unregisters that receiver. The receiver field is the only
 * shared state: it is set by update, cleared by destroy, and a later update after destroy
 * registers a new one.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.collections.ArraysKt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class WifiSsidProvider implements IslandContentProvider {
    private BroadcastReceiver receiver;

    /**
     * Reads the SSID from the WifiManager connection info and strips double quotes from both ends
     * only; quotes inside the name are kept. Any exception, such as a null SSID failing on
     * length(), yields "--". A name that is empty after stripping yields the fixed placeholder
     * label instead.
     */
    final String getSsid(Context context) {
        try {
            Object systemService = context.getApplicationContext().getSystemService("wifi");
            String ssid = ((WifiManager) systemService).getConnectionInfo().getSSID();
            // Strip the surrounding quote characters from the SSID
            char[] quotes = new char[]{'"'};
            int start = 0;
            int end = ssid.length() - 1;
            boolean startFound = false;
            // Trace for "Home" in quotes (length 6): index 0 is a quote so start becomes 1; index
            // 1 is not, so startFound turns true; end checks index 5, a quote, and drops to 4;
            // index 4 is not a quote, so the loop breaks, giving indexes 1 to 4. An SSID made only
            // of quotes pushes start past end and leaves an empty result.
            while (start <= end) {
                boolean isQuote = ArraysKt.contains(quotes, ssid.charAt(!startFound ? start : end));
                if (!startFound) {
                    if (!isQuote) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isQuote) {
                        break;
                    }
                    end--;
                }
            }
            // end is inclusive, hence end + 1 as the exclusive bound of subSequence.
            String trimmed = ssid.subSequence(start, end + 1).toString();
            return trimmed.length() == 0 ? "无连接" : trimmed;
        } catch (Exception e) {
            return "--";
        }
    }

    @Override // com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider
    public View createView(Context context, ContentProviderConfig config, String alignment) {
        TextView createTextView = HashUtils.createTextView(context, config, alignment, context);
        ComposerHelpers.applyText(createTextView, getSsid(context), config, -1, 16);
        // Keeps a long network name on one line and cuts it with an ellipsis at the end.
        createTextView.setSingleLine(true);
        createTextView.setEllipsize(TextUtils.TruncateAt.END);
        return createTextView;
    }

    @Override // com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider
    public void update(final View view, ContentProviderConfig config, String alignment) {
        ComposerHelpers.applyStyle(view, config, alignment);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Context context = textView.getContext();
            textView.setText(getSsid(context));
        }
        // Registers at most once per provider; the receiver keeps updating the view from the call
        // that registered it, even if later calls pass a different view.
        if (this.receiver == null) {
            this.receiver = new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context2, Intent intent) {
                    View view2 = view;
                    if (view2 instanceof TextView) {
                        TextView textView2 = (TextView) view2;
                        WifiSsidProvider wifiSsidProvider = WifiSsidProvider.this;
                        Context context3 = ((TextView) view2).getContext();
                        textView2.setText(wifiSsidProvider.getSsid(context3));
                    }
                }
            };
            // Registered on the view's context, so destroy must unregister with a context from the
            // same source.
            view.getContext().registerReceiver(this.receiver, new IntentFilter("android.net.wifi.STATE_CHANGE"));
        }
    }

    @Override // com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider
    public void destroy(View view) {
        BroadcastReceiver broadcastReceiver = this.receiver;
        if (broadcastReceiver != null) {
            view.getContext().unregisterReceiver(broadcastReceiver);
        }
        // Cleared even when nothing was registered, so the next update starts a fresh
        // registration.
        this.receiver = null;
    }
}
