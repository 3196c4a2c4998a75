/*
 * Shows one share price fetched over HTTP every 30 seconds, with the request on a background
 * thread and the text set on the main thread. update starts the cycle only when no task is
 * scheduled: it runs fetchPrice at once and posts tickUpdateNow, which fetches again and reposts
 * itself. fetchPriceWork parses the response into the shared priceText field and posts it to the
 * view, and isUpdating skips a new fetch while one is still running. destroy stops the timer, but
 * a fetch already started still completes and sets the text.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class StockPriceProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;

    /**
     * Last shown price, kept across views; createView and update show it before any fresh fetch.
     */
    private String priceText = "¥ --";
    private boolean isUpdating = false;

    @NonNull
    @Override
    public View createView(
            @NonNull Context context,
            @NonNull ContentProviderConfig config,
            @NonNull String slot
    ) {
        TextView textView = HashUtils.newTextView(context, config, slot, context);

        ComposerHelpers.applyText(
                textView,
                priceText,
                config,
                Color.WHITE,
                Gravity.CENTER_VERTICAL
        );

        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    @Override
    public void update(
            @NonNull View view,
            @NonNull ContentProviderConfig config,
            @NonNull String slot
    ) {
        ComposerHelpers.checkArgs(view, config, slot);

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(priceText);

            // A non-null runnable means the loop is running, so later update calls only repaint
            // the cached price. After destroy, the next update starts the loop again.
            if (runnable == null) {
                fetchPrice(textView);

                runnable = () -> {
                    tickUpdateNow(StockPriceProvider.this, view);
                };

                handler.postDelayed(runnable, 30 * 1000);
            }
        }
    }

    private static void tickUpdateNow(StockPriceProvider provider, View view) {
        provider.fetchPrice((TextView) view);
        provider.handler.postDelayed(provider.runnable, 30 * 1000);
    }

    @Override
    public void destroy(@NonNull View view) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        runnable = null;
    }

    private void fetchPrice(TextView textView) {
        // Skips when a fetch is in progress; the flag is cleared in the finally block of
        // fetchPriceWork.
        if (isUpdating) return;
        isUpdating = true;

        new Thread(() -> fetchPriceWork(StockPriceProvider.this, textView)).start();
    }

    private static void fetchPriceWork(StockPriceProvider provider, TextView textView) {
        try {
            // The lyricon.island.sina.url system property can replace the host, and five-second
            // connect and read timeouts bound each attempt.
            URL url = new URL(System.getProperty("lyricon.island.sina.url", "https://hq.sinajs.cn") + "/list=sh600519");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Referer", "https://finance.sina.com.cn");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);

            String data;
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(conn.getInputStream(), "GBK")
            )) {
                data = TextStreamsKt.readText(reader);
            }

            // the fourth comma-separated field is the current price
            List<String> parts = StringsKt.split(data, new String[]{","}, false, 0);
            // Keeps only the integer part, so a field of 1234.56 becomes ¥1234. With fewer than
            // four fields, the previous priceText is kept and reposted.
            if (parts.size() > 3) {
                String raw = parts.get(3);
                int dot = StringsKt.indexOf(raw, ".", 0, false);
                if (dot != -1) {
                    raw = raw.substring(0, dot);
                }
                provider.priceText = "¥" + raw;
            }

            provider.handler.post(() -> showPrice(textView, provider));

        } catch (Exception e) {
            // Any failure, including a timeout or a malformed URL, resets the text to the
            // placeholder.
            provider.priceText = "¥ --";

            provider.handler.post(() -> showPriceTextAlt(textView, provider));
        } finally {
            provider.isUpdating = false;
        }
    }

    private static void showPriceTextAlt(TextView tv, StockPriceProvider provider) {
        tv.setText(provider.priceText);
    }

    private static void showPrice(TextView tv, StockPriceProvider provider) {
        tv.setText(provider.priceText);
    }

}
