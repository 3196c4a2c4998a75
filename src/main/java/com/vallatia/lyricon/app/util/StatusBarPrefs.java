/*
 * Holds the status-bar lyric settings in three layers: an in-process map of recent writes, the
 * remote preferences exposed by the Xposed service, and a private local SharedPreferences file
 * with the same name. Reads that miss the recent-write map go through remotePrefs, and so does
 * every write. remotePrefs also flushes values that were queued while the service was unavailable,
 * so any get or set can push pending entries out. write updates the in-memory maps first, then
 * either the remote store or the pending queue, then the local file, and finally notifies
 * BridgeSender. syncAllToRemote replays every local entry through write, while syncFromRemote
 * copies remote values into the local file without touching the in-memory maps.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallatia.lyricon.app.LyriconApp;
import com.vallatia.lyricon.bridge.BridgeSender;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import io.github.libxposed.service.XposedService;

/**
 * 状态栏设置的 Prefs 存储实现。
 * <p>
 * <ul>
 * <li><b>读操作</b>（getBoolean/getInt/getString/getFloat/contains）依次读取最近写入缓存、
 *   远端 SP 和本地 Local SP。</li>
 * <li><b>写操作</b>（setBoolean/setInt/setString/setFloat）写入缓存和远端（远端不可用时暂存，
 *   待远端可用时补写），同时写入本地 Local SP 并通知 BridgeSender。</li>
 * </ul>
 */
public final class StatusBarPrefs implements PrefsBridge {

    /**
     * The same name serves both as the remote preference group and as the local SharedPreferences
     * file, so the two layers hold matching key sets.
     */
    public static final String PREF_NAME = "com.example.lyricon_status_bar_preferences";

    public static final String KEY_HOOK_ENABLE_STATUS_BAR_LYRIC = "key_hook_enable_status_bar_lyric";

    /**
     * The only instance, since the constructor is private; all state lives in static maps.
     */
    public static final StatusBarPrefs INSTANCE = new StatusBarPrefs();

    /**
     * 最近写入的值，读取时优先使用。
     */
    private static final ConcurrentHashMap<String, Object> recentWrites = new ConcurrentHashMap<>();

    /**
     * 远端不可用时暂存的待写入值。
     */
    private static final ConcurrentHashMap<String, Object> pendingRemote = new ConcurrentHashMap<>();

    /**
     * Marks a queued removal in pendingRemote.
     */
    private static final Object REMOVED = new Object();

    private StatusBarPrefs() {
    }

    /**
     * Opened in private mode on whatever context the caller passes.
     */
    private static SharedPreferences localPrefs(@NonNull Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only Boolean, Integer, Float, Long and String are written; any other type, such as a string
     * set returned by getAll, leaves the editor unchanged and the entry is dropped without error.
     */
    private static SharedPreferences.Editor putValue(@NonNull SharedPreferences.Editor editor,
                                                     @NonNull String key, @NonNull Object value) {
        if (value instanceof Boolean) return editor.putBoolean(key, (Boolean) value);
        if (value instanceof Integer) return editor.putInt(key, (Integer) value);
        if (value instanceof Float) return editor.putFloat(key, (Float) value);
        if (value instanceof Long) return editor.putLong(key, (Long) value);
        if (value instanceof String) return editor.putString(key, (String) value);
        return editor;
    }

    /**
     * Returns null when the service is absent or the lookup throws. Callers treat null as "remote
     * unavailable" and fall back to the pending queue or the local file.
     */
    private static SharedPreferences remotePrefs(@NonNull Context context) {
        SharedPreferences remote;
        try {
            XposedService service = LyriconApp.Companion.getXposedService();
            remote = service != null ? service.getRemotePreferences(PREF_NAME) : null;
        } catch (Throwable t) {
            remote = null;
        }
        
        // 将暂存的待写入值补写到远端
        if (remote != null && !pendingRemote.isEmpty()) {
            SharedPreferences.Editor editor = remote.edit();
            for (Map.Entry<String, Object> entry : pendingRemote.entrySet()) {
                // REMOVED is compared by identity, so no real stored value can be mistaken for a
                // queued removal.
                if (entry.getValue() == REMOVED) {
                    editor.remove(entry.getKey());
                } else {
                    putValue(editor, entry.getKey(), entry.getValue());
                }
            }
            try { editor.apply(); } catch (Throwable ignore) {}
            pendingRemote.clear();
        }
        return remote;
    }

    /**
     * A null value means delete the key; in the shown code only setString(null) passes null,
     * because syncAllToRemote skips null entries.
     */
    private void write(@NonNull Context context, @NonNull String key, @Nullable Object value) {
        SharedPreferences remote = remotePrefs(context);

        // 更新缓存和远端
        if (value == null) {
            // Dropping the cached entry makes later reads fall through to the remote and local
            // stores.
            recentWrites.remove(key);
            // An older queued put is discarded first so that it cannot be replayed over this
            // removal when the remote store comes back.
            pendingRemote.remove(key);
            if (remote != null) {
                try { remote.edit().remove(key).apply(); } catch (Throwable ignore) {}
            } else {
                pendingRemote.put(key, REMOVED);
            }
        } else {
            // The cache keeps the boxed type of the setter, e.g. setInt stores an Integer, which
            // decides which getters can use it.
            recentWrites.put(key, value);
            if (remote != null) {
                try { putValue(remote.edit(), key, value).apply(); } catch (Throwable ignore) {}
            } else {
                // A newer value for the same key replaces the queued one, so only the last write
                // is flushed.
                pendingRemote.put(key, value);
            }
        }

        // 同步写入本地
        try {
            // The local file is written whether or not the remote store was reachable, so it holds
            // the latest value for syncAllToRemote to push later.
            SharedPreferences local = localPrefs(context);
            SharedPreferences.Editor editor = local.edit();
            if (value == null) {
                editor.remove(key);
            } else {
                putValue(editor, key, value);
            }
            editor.apply();
        } catch (Throwable ignore) {
        }

        // The notification comes after all stores are updated, and its failures are swallowed like
        // the others, so a setter does not throw from this step.
        try {
            BridgeSender.INSTANCE.notifyPrefChanged(key, value);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public boolean contains(@NonNull Context context, @NonNull String key) {
        // A key counts as present if any layer has it, even when the cached value's type differs
        // from what a getter expects.
        if (recentWrites.containsKey(key)) return true;
        SharedPreferences remote = remotePrefs(context);
        if (remote != null && remote.contains(key)) return true;
        return localPrefs(context).contains(key);
    }

    @Override
    public boolean getBoolean(@NonNull Context context, @NonNull String key, boolean defaultValue) {
        Object cached = recentWrites.get(key);
        // Only a Boolean cache hit is used; a key last set via setInt keeps its Integer in the
        // cache, and lookup falls through to the remote store.
        if (cached instanceof Boolean) return (Boolean) cached;

        SharedPreferences remote = remotePrefs(context);
        if (remote != null && remote.contains(key)) {
            try {
                // SharedPreferences throws ClassCastException when the stored type differs; this
                // is caught and the default is returned.
                return remote.getBoolean(key, defaultValue);
            } catch (Throwable t) {
                return defaultValue;
            }
        }
        try {
            return localPrefs(context).getBoolean(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Override
    public int getInt(@NonNull Context context, @NonNull String key, int defaultValue) {
        Object cached = recentWrites.get(key);
        // Unlike getFloat, a cached Float is not converted here; it is skipped, and the stores are
        // consulted.
        if (cached instanceof Integer) return (Integer) cached;

        SharedPreferences remote = remotePrefs(context);
        if (remote != null && remote.contains(key)) {
            try {
                return remote.getInt(key, defaultValue);
            } catch (Throwable t) {
                return defaultValue;
            }
        }
        try {
            return localPrefs(context).getInt(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Override
    public float getFloat(@NonNull Context context, @NonNull String key, float defaultValue) {
        Object cached = recentWrites.get(key);
        // Any cached Number is accepted, so setInt(k, 3) followed by getFloat(k, 0f) returns 3.0f
        // while the cache holds it; the stores' getFloat on an int entry would throw and yield the
        // default.
        if (cached instanceof Number) return ((Number) cached).floatValue();

        SharedPreferences remote = remotePrefs(context);
        if (remote != null && remote.contains(key)) {
            try {
                return remote.getFloat(key, defaultValue);
            } catch (Throwable t) {
                return defaultValue;
            }
        }
        try {
            return localPrefs(context).getFloat(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Nullable
    @Override
    public String getString(@NonNull Context context, @NonNull String key, @Nullable String defaultValue) {
        Object cached = recentWrites.get(key);
        // Any non-null cached value decides the result without consulting the stores, so a key
        // last set via setBoolean returns defaultValue here.
        if (cached != null) {
            return cached instanceof String ? (String) cached : defaultValue;
        }

        SharedPreferences remote = remotePrefs(context);
        if (remote != null && remote.contains(key)) {
            try {
                return remote.getString(key, defaultValue);
            } catch (Throwable t) {
                return defaultValue;
            }
        }
        try {
            return localPrefs(context).getString(key, defaultValue);
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    @Override
    public void setBoolean(@NonNull Context context, @NonNull String key, boolean value) {
        write(context, key, value);
    }

    @Override
    public void setInt(@NonNull Context context, @NonNull String key, int value) {
        write(context, key, value);
    }

    @Override
    public void setFloat(@NonNull Context context, @NonNull String key, float value) {
        write(context, key, value);
    }

    @Override
    public void setString(@NonNull Context context, @NonNull String key, @Nullable String value) {
        // Passing null removes the key from the cache, the remote store (or queues the removal)
        // and the local file.
        write(context, key, value);
    }

    /**
     * 将当前本地全部设置推送到远端框架 SP。
     */
    public void syncAllToRemote(@NonNull Context context) {
        // With no remote store, nothing is queued; the local values wait for a later call.
        SharedPreferences remote = remotePrefs(context);
        if (remote == null) return;
        
        Map<String, ?> all;
        try {
            // Each local entry goes through write, so it also refills the recent-write map,
            // rewrites the local file with the same value and sends one BridgeSender notification
            // per key.
            all = localPrefs(context).getAll();
        } catch (Throwable t) {
            all = null;
        }
        if (all == null || all.isEmpty()) return;
        
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null) {
                try { write(context, key, value); } catch (Throwable ignore) {}
            }
        }
    }

    /**
     * 从远端框架拉取设置并覆盖至本地。
     */
    public void syncFromRemote(@NonNull Context context) {
        // Keys present only locally are kept; the recent-write map and pending queue are not
        // touched, and no notification is sent.
        SharedPreferences remote = remotePrefs(context);
        if (remote == null) return;

        SharedPreferences local = localPrefs(context);
        Map<String, ?> localAll = local.getAll();
        SharedPreferences.Editor editor = local.edit();
        boolean modified = false;

        for (Map.Entry<String, ?> entry : remote.getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null) continue;

            // Objects.equals compares boxed values, so Integer 1 against Long 1 counts as
            // different and is rewritten.
            if (!Objects.equals(localAll.get(key), value)) {
                putValue(editor, key, value);
                modified = true;
            }
        }

        // The local file is committed once, only if at least one remote value differed.
        if (modified) {
            try { editor.apply(); } catch (Throwable ignore) {}
        }
    }
}
