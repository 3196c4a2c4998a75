/*
 * Shows a signal strength in dBm, taken from TelephonyManager signal-strength callbacks.
 * createView shows a placeholder. The first update on a TextView registers a PhoneStateListener
 * whose callback rewrites that view, and the listener field blocks a second registration. destroy
 * stops the callbacks by listening with no events and clears the field so a later update can
 * register again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.telephony.CellSignalStrength;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.List;


public final class SignalStrengthProvider implements IslandContentProvider {
    private PhoneStateListener listener;

    @Override
    public View createView(Context context, ContentProviderConfig config, String str) {
        TextView textView = new TextView(context);
        textView.setText("\u4fe1\u53f7 --");
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(-1);
        textView.setGravity(16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        PhoneStateListener listener2 = this.listener;
        if (listener2 != null) {
            // "phone" is the value of Context.TELEPHONY_SERVICE.
            TelephonyManager telephonyManager = (TelephonyManager) view.getContext().getSystemService("phone");
            // 0 is LISTEN_NONE, which stops all callbacks to this listener.
            telephonyManager.listen(listener2, 0);
        }
        this.listener = null;
    }

    @Override
    public void update(final View view, ContentProviderConfig contentProviderConfig, String str) {
        // Registers at most once per instance; later updates leave the text to the callback.
        if ((view instanceof TextView) && this.listener == null) {
            Object systemService = ((TextView) view).getContext().getSystemService("phone");
            TelephonyManager telephonyManager = (TelephonyManager) systemService;
            PhoneStateListener phoneStateListener = new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength signalStrength) {
                    List<CellSignalStrength> cellSignalStrengths = signalStrength.getCellSignalStrengths();
                    // Takes the first entry the system reports; an empty list gives 0, shown as
                    // 0dBm.
                    CellSignalStrength foundSignalStrength = (CellSignalStrength) CollectionsKt.firstOrNull(cellSignalStrengths);
                    int bestSignal = foundSignalStrength != null ? foundSignalStrength.getDbm() : 0;
                    TextView textView = (TextView) view;
                    textView.setText("\u4fe1\u53f7 " + bestSignal + "dBm");
                }
            };
            this.listener = phoneStateListener;
            // 256 is LISTEN_SIGNAL_STRENGTHS, so only signal-strength changes call back.
            telephonyManager.listen(phoneStateListener, 256);
        }
    }
}
