/*
 * Shows an ultraviolet index label fetched over HTTP from OpenWeatherMap and refreshed every hour.
 * The first update with no timer starts a fetch on a new thread and posts an hourly RefreshTask on
 * the main-thread handler. refreshUvIndex fetches again and re-posts that same task. The worker
 * writes its result or a placeholder into uvText, then posts a TextViewUpdater to the handler.
 * showUvText and showUvTextResult copy uvText into the label. isUpdating drops a fetch that starts
 * while another is running, and destroy cancels the timer so the next update starts over.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;
import unnamed.RefreshTask;
import unnamed.TextViewUpdater;

public final class UvIndexProvider implements IslandContentProvider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Written by the worker thread and read when the label is redrawn. It holds the placeholder
     * until the first fetch completes.
     */
    private String uvText = "紫外线 --";
    /**
     * Reset in fetchUvData's finally block, so a failed request still lets the next fetch run.
     */
    private boolean isUpdating = false;

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, uvText, config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(uvText);
            // 启动定时刷新，每小时刷新一次
            if (runnable == null) {
                // Runs only while no timer exists. Later updates just redraw the cached text, so
                // the network is queried once per hour, not once per update.
                fetchUv(tv);
                // 创建刷新任务
                RefreshTask task = new RefreshTask(5);
                task.provider = this;
                task.view = view;
                runnable = task;
                // 3600000 ms is one hour.
                handler.postDelayed(runnable, 3600000);
            }
        }
    }

    private final void fetchUv(TextView tv) {
        // A call made while a request is in flight is dropped. The worker clears the flag when it
        // finishes.
        if (isUpdating) return;
        isUpdating = true;
        // 使用OpenWeatherMap 紫外线指数API
        TextViewUpdater updater = new TextViewUpdater(2);
        updater.provider = this;
        updater.textView = tv;
        new Thread(updater).start();
    }

    private static void fetchUvData(UvIndexProvider provider, TextView tv) {
        try {
            String apiKey = "YOUR_API_KEY"; // 请替换为你的API_KEY
            // A system property can replace the base URL. The path and a query with fixed latitude
            // and longitude are appended to it.
            String urlStr = System.getProperty("lyricon.island.openweathermap.url", "https://api.openweathermap.org") + "/data/2.5/uvi?lat=35&lon=117&appid=" + apiKey;
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            String response;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192)) {
                response = TextStreamsKt.readText(reader);
            } finally {
                conn.disconnect();
            }
            // Expects a JSON object with a numeric "value". Malformed JSON or a missing key throws
            // and lands in the catch.
            JSONObject json = new JSONObject(response);
            double uv = json.getDouble("value");
            // The number is truncated but the band test uses the raw value. For example, 6.8 gives
            // "UV6" with the third label, because 6.8 is above 5 and at most 7; 10.5 falls past
            // every test to the last label.
            provider.uvText = "UV" + ((int) uv) + " " + (uv <= 2 ? "低" : uv <= 5 ? "中等" : uv <= 7 ? "高" : uv <= 10 ? "很高" : "极高");
            TextViewUpdater updater = new TextViewUpdater(0);
            updater.textView = tv;
            updater.provider = provider;
            provider.handler.post(updater);
        } catch (Exception ignore) {
            // Any failure resets the text to the placeholder, including a timeout, an HTTP error
            // status that makes getInputStream throw, or a parse error.
            provider.uvText = "紫外线 --";
            TextViewUpdater updater = new TextViewUpdater(1);
            updater.textView = tv;
            updater.provider = provider;
            provider.handler.post(updater);
        } finally {
            provider.isUpdating = false;
        }
    }

    public static void showUvText(TextView tv, UvIndexProvider provider) {
        tv.setText(provider.uvText);
    }

    public static void showUvTextResult(TextView tv, UvIndexProvider provider) {
        tv.setText(provider.uvText);
    }

    public static void fetchUvInBackground(TextView tv, UvIndexProvider provider) {
        fetchUvData(provider, tv);
    }

    public static void refreshUvIndex(UvIndexProvider provider, View view) {
        TextView tv = (TextView) view;
        provider.fetchUv(tv);
        // Posts the same task for another hour, so the fetch repeats until destroy removes it.
        provider.handler.postDelayed(provider.runnable, 3600000);
    }
}
