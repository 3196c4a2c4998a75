/*
 * Shows a one-line text for the latest earthquake reported by a JSON web endpoint, and refreshes
 * it once a minute. The first update sets the cached text, runs checkEarthquake and posts a
 * runnable that repeats the check every 60 seconds on the main-looper handler. Each check fetches
 * on a new background thread, stores the result in eqText, then posts a setText back to the main
 * thread. The isUpdating flag stops a second fetch from starting while one is still running.
 * destroy removes the pending runnable, which stops the cycle, and the next update starts it
 * again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class EarthquakeAlertProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isUpdating;
    private Runnable runnable;
    /**
     * Cached display text that the fetch thread writes and the main thread reads. It also seeds
     * each new view, so the view shows the last known result before any fetch finishes.
     */
    private String eqText = "地震 无";

    private final void checkEarthquake(final TextView textView) {
        // While a fetch is still running this call does nothing; the fetch's finally block clears
        // the flag.
        if (this.isUpdating) {
            return;
        }
        this.isUpdating = true;
        new Thread(() -> fetchEarthquakeData(this, textView)).start();
    }

    private static final void fetchEarthquakeData(EarthquakeAlertProvider provider, TextView textView) {
        String content;
        HttpURLConnection connection = null;
        try {
            // The base address comes from the system property when it is set, otherwise from the
            // built-in default, and the recent-quakes path is appended.
            connection = (HttpURLConnection) new URL(System.getProperty("lyricon.island.cenc.url", "https://api.cenc.ac.cn") + "/recent?format=json").openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream inputStream = connection.getInputStream();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192)) {
                content = TextStreamsKt.readText(reader);
            }
            // The body must be a JSON array and only its first element is read. A missing "M" or
            // "LOCATION_C" key throws into the catch below.
            JSONArray array = new JSONArray(content);
            if (array.length() > 0) {
                JSONObject item = array.getJSONObject(0);
                double magnitude = item.getDouble("M");
                String location = item.getString("LOCATION_C");
                // Quakes under magnitude 3.0 count as no alert. For M4.5 the text is "⚠ ", then
                // the location cut by StringsKt.take(…, 6), then " M4.5". A whole magnitude
                // still prints a decimal, e.g. "M4.0".
                if (magnitude >= 3.0) {
                    provider.eqText = "⚠ " + StringsKt.take(location, 6) + " M" + magnitude;
                } else {
                    provider.eqText = "地震 无";
                }
            } else {
                provider.eqText = "地震 无";
            }
            // The text is applied through the main-looper handler because a TextView may only be
            // changed on the main thread.
            provider.handler.post(() -> applyEarthquakeText(textView, provider));
        } catch (Exception e) {
            provider.eqText = "地震 无";
            provider.handler.post(() -> showEarthquakeText(textView, provider));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Cleared last, after disconnect, so the next check can start even after a failure.
            provider.isUpdating = false;
        }
    }

    private static final void applyEarthquakeText(TextView textView, EarthquakeAlertProvider provider) {
        textView.setText(provider.eqText);
    }

    private static final void showEarthquakeText(TextView textView, EarthquakeAlertProvider provider) {
        textView.setText(provider.eqText);
    }

    private static final void refreshEarthquakeView(EarthquakeAlertProvider provider, View view) {
        provider.checkEarthquake((TextView) view);
        // Reposts the runnable stored in the field, which keeps the 60-second cycle going until
        // destroy removes it.
        provider.handler.postDelayed(provider.runnable, 60000L);
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView textView = HashUtils.createBaseView(context, config, slot, context);
        ComposerHelpers.applyTextStyle(textView, eqText, config, -1, 16);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.beforeUpdate(view, config, slot);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(eqText);
            // Only the first update after creation or after destroy starts a fetch and the timer;
            // later updates just reapply the cached text.
            if (runnable == null) {
                checkEarthquake(textView);
                Runnable refreshRunnable = () -> refreshEarthquakeView(this, view);
                runnable = refreshRunnable;
                handler.postDelayed(refreshRunnable, 60000L);
            }
        }
    }
}
