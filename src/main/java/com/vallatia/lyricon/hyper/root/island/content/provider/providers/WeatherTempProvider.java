/*
 * Shows the current temperature fetched as plain text from wttr.in and refreshed every 30 minutes.
 * The first update with no timer starts a fetch on a new thread and posts a RefreshTask on the
 * main-thread handler. refreshWeatherTemp fetches again and re-posts that same task. The worker
 * writes currentTemp, then posts a WeatherTempUpdater to the handler. showWeatherTemp and
 * showWeatherTempResult copy currentTemp into the label. isUpdating drops an overlapping fetch,
 * and destroy cancels the timer so the next update restarts it.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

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

import unnamed.ComposerHelpers;
import unnamed.HashUtils;
import unnamed.RefreshTask;
import unnamed.WeatherTempUpdater;

public final class WeatherTempProvider implements IslandContentProvider {
    /**
     * Bound to the main looper, so posted label updates and the timer run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Written by the worker thread and read when the label is redrawn. It keeps the placeholder
     * until a fetch finishes.
     */
    private String currentTemp = "天气 --";
    /**
     * Cleared in fetchWeatherData's finally block, so a failure does not block later fetches.
     */
    private boolean isUpdating = false;

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, currentTemp, config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(currentTemp);
            // 启动定时刷新，每30分钟刷新一次
            if (runnable == null) {
                // Runs only while no timer exists. Later updates redraw the cached text without
                // hitting the network.
                fetchWeather(tv);
                // 创建刷新任务
                RefreshTask task = new RefreshTask(6);
                task.provider = this;
                task.view = view;
                runnable = task;
                // 1800000 ms is 30 minutes.
                handler.postDelayed(runnable, 1800000);
            }
        }
    }

    private final void fetchWeather(TextView tv) {
        if (isUpdating) return;
        isUpdating = true;
        // 使用 wttr.in 获取温度
        WeatherTempUpdater updater = new WeatherTempUpdater(2);
        updater.provider = this;
        updater.view = tv;
        new Thread(updater).start();
    }

    private static void fetchWeatherData(WeatherTempProvider provider, TextView tv) {
        try {
            // A system property can replace the base URL. The response body is used as the
            // temperature text after trimming.
            String urlStr = System.getProperty("lyricon.island.wttr.url", "https://wttr.in") + "/?format=%t";
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            String response;
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192)) {
                // Trimming removes surrounding whitespace and line breaks before the text reaches
                // the single-line label.
                response = StringsKt.trim(TextStreamsKt.readText(reader)).toString();
            } finally {
                conn.disconnect();
            }
            // An empty body after trimming gives the placeholder rather than a bare prefix.
            provider.currentTemp = (response.length() > 0 ? "天气 " + response : "天气 --");
            WeatherTempUpdater updater = new WeatherTempUpdater(0);
            updater.view = tv;
            updater.provider = provider;
            provider.handler.post(updater);
        } catch (Exception ignore) {
            // A timeout, an HTTP error status that makes getInputStream throw, or any other
            // exception restores the placeholder.
            provider.currentTemp = "天气 --";
            WeatherTempUpdater updater = new WeatherTempUpdater(1);
            updater.view = tv;
            updater.provider = provider;
            provider.handler.post(updater);
        } finally {
            provider.isUpdating = false;
        }
    }

    public static void showWeatherTemp(TextView tv, WeatherTempProvider provider) {
        tv.setText(provider.currentTemp);
    }

    public static void showWeatherTempResult(TextView tv, WeatherTempProvider provider) {
        tv.setText(provider.currentTemp);
    }

    public static void refreshWeatherTemp(WeatherTempProvider provider, View view) {
        TextView tv = (TextView) view;
        provider.fetchWeather(tv);
        // Re-posts the stored task for another 30 minutes, so the fetch repeats until destroy
        // removes it.
        provider.handler.postDelayed(provider.runnable, 1800000);
    }

    /**
     * Performs blocking network I/O on the calling thread, so it belongs off the main thread;
     * Android raises NetworkOnMainThreadException there.
     */
    public static void fetchWeatherInBackground(TextView tv, WeatherTempProvider provider) {
        fetchWeatherData(provider, tv);
    }
}
