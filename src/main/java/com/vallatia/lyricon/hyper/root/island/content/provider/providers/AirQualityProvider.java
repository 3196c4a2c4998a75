/*
 * Shows an air-quality label fetched over HTTP and refreshes it hourly. The first update starts a
 * fetch and schedules a self-reposting runnable on a main-looper Handler, and later updates only
 * redraw the cached aqiText. Each fetch runs on a new thread, reads list[0].main.aqi from the JSON
 * reply, maps it to a label and posts setText back to the main thread. destroy removes the hourly
 * runnable.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;


public final class AirQualityProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Set while a fetch thread runs, so overlapping fetchAqi calls return at once instead of
     * sending a second request.
     */
    private boolean isUpdating = false;
    /**
     * Last label written by a fetch, or the placeholder; createView and update show it without
     * fetching.
     */
    private String aqiText = "空气质量 --";

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String slot) {
        TextView textView = new TextView(context);
        textView.setText(aqiText);
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String slot) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(aqiText);
            // A null runnable means no cycle is running, so only the first update after creation
            // or destroy fetches and schedules.
            if (runnable == null) {
                fetchAqi(textView);
                runnable = () -> {
                    fetchAqi(textView);
                    // 3600000 ms is 60 minutes; re-posting from inside the runnable keeps the
                    // cycle alive until destroy removes it.
                    handler.postDelayed(runnable, 3600000); // 每60分钟自动更新
                };
                handler.postDelayed(runnable, 3600000);
            }
        }
    }

    private void fetchAqi(TextView textView) {
        if (isUpdating) return;
        isUpdating = true;
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                // The base URL comes from the system property lyricon.island.openweathermap.url
                // when it is set; the path and query are appended unchanged.
                String urlStr = System.getProperty("lyricon.island.openweathermap.url", "https://api.openweathermap.org") + "/data/2.5/air_pollution?lat=35&lon=117&appid=YOUR_API_KEY";
                URL url = new URL(urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);

                String result;
                try (InputStream is = conn.getInputStream()) {
                    result = TextStreamsKt.readText(new BufferedReader(new InputStreamReader(is, Charsets.UTF_8), 8192));
                }

                JSONObject obj = new JSONObject(result);
                // An empty list or a missing key throws and lands in the catch below.
                int aqi = obj.getJSONArray("list")
                        .getJSONObject(0)
                        .getJSONObject("main")
                        .getInt("aqi");

                String aqiName;
                // For example aqi 2 gives "AQI 良"; any value outside 1 to 5 gives "AQI 未知".
                switch (aqi) {
                    case 1: aqiName = "优"; break;
                    case 2: aqiName = "良"; break;
                    case 3: aqiName = "轻度"; break;
                    case 4: aqiName = "中度"; break;
                    case 5: aqiName = "重度"; break;
                    default: aqiName = "未知"; break;
                }
                aqiText = "AQI " + aqiName;

                handler.post(() -> textView.setText(aqiText));
            } catch (Exception e) {
                aqiText = "空气质量 --";
                handler.post(() -> textView.setText(aqiText));
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
                // Cleared in finally so the next scheduled run can fetch again after an error.
                isUpdating = false;
            }
        }).start();
    }
}
