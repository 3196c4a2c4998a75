/*
 * Pushes preference changes and the full config from the app to SystemUI as broadcasts.
 * notifyPrefChanged packs each value into a small typed Bundle, stores it by key in a concurrent
 * map and restarts a 150 ms main-looper timer. When the timer fires, flushPending drains the map
 * into one PREF_CHANGED intent with one nested bundle per key. A later write to the same key
 * before the flush replaces the earlier one. sendConfigChanged and sendConfigResponse send the
 * whole ConfigCenter JSON instead. initialize must run first; until then each send returns without
 * sending.
 */
package com.vallatia.lyricon.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.vallatia.lyricon.common.config.ConfigCenter;
import com.vallatia.lyricon.common.log.YLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.ResultKt;
import kotlin.LazyKt;
import kotlin.Result;
import unnamed.ArityLambda;
import unnamed.ArityRunnable;

public final class BridgeSender {
    private static final String TAG = "BridgeSender";
    /**
     * Keys inside each per-preference bundle: the type tag and the value.
     */
    private static final String TYPE = "t";
    private static final String VAL = "v";
    // The module's receivers run in SystemUI: settings and the config go to that package alone.
    private static final String SYSTEM_UI = "com.android.systemui";
    private static Context context;
    public static final BridgeSender INSTANCE = new BridgeSender();
    private static final Lazy mainHandler$delegate = LazyKt.lazy(new ArityLambda(20));
    /**
     * Filled by notifyPrefChanged on the caller's thread and drained by flushPending, either on
     * the main looper or through flushPendingNow.
     */
    private static final ConcurrentHashMap<String, Bundle> pending = new ConcurrentHashMap<>();
    private static final Runnable flushTask = new ArityRunnable(4);

    private BridgeSender() {
    }

    public static Handler createMainHandler() {
        return mainHandler_delegate$lambda$0();
    }

    public static void runFlushTask() {
        flushTask$lambda$0();
    }

    private final Handler getMainHandler() {
        return (Handler) mainHandler$delegate.getValue();
    }

    private static final Handler mainHandler_delegate$lambda$0() {
        return new Handler(Looper.getMainLooper());
    }

    public final void initialize(Context ctx) {
        BridgeSender.context = ctx.getApplicationContext();
        YLog.INSTANCE.info(TAG, "initialized");
    }

    public final void notifyPrefChanged(String key, Object value) {
        // An empty key is ignored, as is any value that packValue cannot encode.
        if (key.length() == 0) {
            return;
        }
        if (context == null) {
            return;
        }
        Bundle packed = packValue(value);
        if (packed == null) {
            return;
        }
        pending.put(key, packed);
        // Debounce: changes are collected and broadcast together after 150 ms
        getMainHandler().removeCallbacks(flushTask);
        getMainHandler().postDelayed(flushTask, 150);
    }

    private final void flushPending() {
        Context ctx = context;
        if (ctx == null || pending.isEmpty()) {
            return;
        }
        // Copy first, then remove each entry only if it still maps to the same bundle. A value put
        // for that key in between stays pending for the next flush, which its own
        // notifyPrefChanged call has scheduled.
        Map<String, Bundle> snapshot = new HashMap<>(pending);
        for (Map.Entry<String, Bundle> entry : snapshot.entrySet()) {
            pending.remove(entry.getKey(), entry.getValue());
        }
        Bundle allPrefs = new Bundle();
        for (Map.Entry<String, Bundle> entry : snapshot.entrySet()) {
            // Each key maps to its own nested bundle. For example, key "x" with true becomes x ->
            // {t="boolean", v=true}.
            allPrefs.putBundle(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(BridgeConstants.ACTION_PREF_CHANGED);
        intent.putExtra(BridgeConstants.EXTRA_PREF_BUNDLE, allPrefs);
        intent.setPackage(SYSTEM_UI);
        Object result;
        try {
            // A send error is logged and not retried, because the entries were already removed
            // from pending.
            ctx.sendBroadcast(intent);
            result = Unit.INSTANCE;
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        Throwable error = result instanceof Result.Failure f ? f.exception : null;
        if (error != null) {
            YLog.INSTANCE.warning(TAG, "pref changed broadcast failed: " + error.getMessage());
        }
        int count = snapshot.size();
        YLog.INSTANCE.debug(TAG, "pref changed broadcast sent, keys=" + count);
    }

    public final void sendConfigChanged() {
        Context ctx = context;
        if (ctx == null) {
            YLog.INSTANCE.warning(TAG, "sendConfigChanged: context is null, call initialize() first");
            return;
        }
        // Same payload as sendConfigResponse; only the action and the warning on a missing context
        // differ.
        String json = ConfigCenter.INSTANCE.configJson();
        Intent intent = new Intent(BridgeConstants.ACTION_CONFIG_CHANGED);
        intent.putExtra(BridgeConstants.EXTRA_CONFIG_JSON, json);
        intent.setPackage(SYSTEM_UI);
        ctx.sendBroadcast(intent);
        YLog.INSTANCE.debug(TAG, "config changed broadcast sent");
    }

    /**
     * Called by BridgeReceiver when a config request arrives.
     */
    public final void sendConfigResponse() {
        Context ctx = context;
        if (ctx == null) {
            return;
        }
        String json = ConfigCenter.INSTANCE.configJson();
        Intent intent = new Intent(BridgeConstants.ACTION_CONFIG_RESPONSE);
        intent.putExtra(BridgeConstants.EXTRA_CONFIG_JSON, json);
        intent.setPackage(SYSTEM_UI);
        ctx.sendBroadcast(intent);
        YLog.INSTANCE.debug(TAG, "config response broadcast sent");
    }

    private static final void flushTask$lambda$0() {
        INSTANCE.flushPending();
    }

    public final void flushPendingNow() {
        // Cancels the scheduled flush and flushes on the caller's thread. Without the cancel, the
        // timer would still fire later and find an empty map.
        getMainHandler().removeCallbacks(flushTask);
        flushPending();
    }

    // Wraps a preference value into a bundle of type tag and value; null means the key was cleared
    private final Bundle packValue(Object value) {
        Bundle bundle = new Bundle();
        if (value == null) {
            bundle.putString(TYPE, "clear");
            return bundle;
        }
        // Integer and Long get distinct tags. Any other type, such as Double, yields null, so
        // notifyPrefChanged drops the change.
        if (value instanceof Boolean) {
            bundle.putString(TYPE, "boolean");
            bundle.putBoolean(VAL, (Boolean) value);
            return bundle;
        }
        if (value instanceof Integer) {
            bundle.putString(TYPE, "int");
            bundle.putInt(VAL, ((Number) value).intValue());
            return bundle;
        }
        if (value instanceof Long) {
            bundle.putString(TYPE, "long");
            bundle.putLong(VAL, ((Number) value).longValue());
            return bundle;
        }
        if (value instanceof Float) {
            bundle.putString(TYPE, "float");
            bundle.putFloat(VAL, ((Number) value).floatValue());
            return bundle;
        }
        if (value instanceof String) {
            bundle.putString(TYPE, "string");
            bundle.putString(VAL, (String) value);
            return bundle;
        }
        if (value instanceof Set) {
            // Only String elements are kept. A set of two strings and one number sends a list of
            // two.
            ArrayList<String> list = new ArrayList<>(((Set<?>) value).size());
            for (Object item : (Set<?>) value) {
                if (item instanceof String) {
                    list.add((String) item);
                }
            }
            bundle.putString(TYPE, "string_set");
            bundle.putStringArrayList(VAL, list);
            return bundle;
        }
        return null;
    }
}
