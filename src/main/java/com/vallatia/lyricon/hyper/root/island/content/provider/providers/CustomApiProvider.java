/*
 * Polls a user-configured HTTP endpoint and shows either a value picked from its JSON reply or the
 * first 15 characters of the reply. update shows the cached displayText and, only on the first
 * call after creation or destroy, fetches at once and starts a 30 s main-thread loop. Each fetch
 * reads the URL and path from shared preferences, makes the request on a new thread, stores the
 * outcome in displayText and posts it to the main thread for the TextView. isUpdating stops a
 * second fetch from starting while one is in flight.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class CustomApiProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Set before a fetch thread starts and cleared in that thread's finally block.
     */
    private boolean isUpdating;
    /**
     * Holds the last shown text; createView reuses it, so a recreated view shows the previous
     * result at once.
     */
    private String displayText = "自定义API --";

    @Override
    public View createView(Context context, ContentProviderConfig config, String key) {
        TextView view = HashUtils.newTextView(context, config, key, context);
        ComposerHelpers.setupText(view, displayText, config, -1, 16);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String key) {
        ComposerHelpers.checkArgs(view, config, key);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setText(displayText);
            // The loop is started only while no runnable is stored; destroy clears the field so
            // that a later update can start it again.
            if (runnable == null) {
                fetchApi(tv);
                Runnable next = () -> {
                    fetchApi(tv);
                    handler.postDelayed(runnable, 30000L);
                };
                runnable = next;
                handler.postDelayed(next, 30000L);
            }
        }
    }

    @Override
    public void destroy(View view) {
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
    }

    private void fetchApi(TextView v) {
        // Skips this round rather than queueing a second request.
        if (isUpdating) return;
        SharedPreferences prefs = v.getContext().getSharedPreferences("island_custom_api", Context.MODE_PRIVATE);
        String apiUrl = prefs.getString("api_url", null);
        // A missing or empty URL shows the not-configured text and sends no request.
        if (apiUrl == null || apiUrl.length() == 0) {
            displayText = "自定义API 未配置";
            handler.post(() -> v.setText(displayText));
            return;
        }
        String storedPath = prefs.getString("json_path", "");
        String jsonPath = storedPath != null ? storedPath : "";
        // Set on the calling thread before the worker starts, so a tick that arrives in the
        // meantime is already blocked.
        isUpdating = true;
        
        // 在后台线程进行网络请求
        new Thread(() -> {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(apiUrl).openConnection();
                // Connect and read each time out after 5 s; a timeout lands in the outer catch.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                String response;
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), Charsets.UTF_8), 8192)) {
                    response = TextStreamsKt.readText(reader);
                }
                
                String result;
                if (jsonPath.length() > 0) {
                    try {
                        Object current = new JSONObject(response);
                        // Dots separate path steps: with the reply {"data":{"items":[{"v":5}]}}
                        // and the path "data.items.0.v", the walk goes to an object, then an
                        // array, then element 0, then the value 5, which shows as "API 5".
                        List<String> keys = StringsKt.split(jsonPath, new String[]{"."}, false, 0);
                        for (String key : keys) {
                            if (current instanceof JSONObject) {
                                current = ((JSONObject) current).get(key);
                            } else if (current instanceof JSONArray) {
                                // An array step parses the key as an index and expects an object
                                // at that index; a step on any other kind of value leaves current
                                // unchanged.
                                current = ((JSONArray) current).getJSONObject(Integer.parseInt(key));
                            }
                        }
                        result = current.toString();
                    } catch (Exception ex) {
                        // A reply that is not a JSON object, a missing key or a bad index falls
                        // back to the raw text.
                        result = StringsKt.take(response, 15);
                    }
                } else {
                    result = StringsKt.take(response, 15);
                }
                displayText = "API " + result;
                handler.post(() -> v.setText(displayText));
            } catch (Exception ex) {
                displayText = "自定义API 失败";
                handler.post(() -> v.setText(displayText));
            } finally {
                // Cleared whether the request worked or not, so the next tick can fetch again.
                isUpdating = false;
                if (conn != null) conn.disconnect();
            }
        }).start();
    }
}
