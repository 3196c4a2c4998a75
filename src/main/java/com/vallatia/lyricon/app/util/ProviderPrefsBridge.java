/*
 * Maps two settings keys onto a single row of a content provider under the b1config authority: the
 * keep-session-on-pause flag goes to column "enable" and the keep-session minutes to column
 * "minutes". Reads query the provider on every call and fall back to false and 15 when it is
 * absent or fails. Writes update the row, insert it if no row was updated, then broadcast a
 * config-changed intent. Every other key is left alone: getters return the given default, setters
 * do nothing and contains reports false.
 */
package com.vallatia.lyricon.app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import kotlin.Pair;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProviderPrefsBridge implements PrefsBridge {
    public static final ProviderPrefsBridge INSTANCE;
    public static final int $stable;
    private static final String ACTION_CONFIG_CHANGED = "com.example.lyricon.b1config.changed";
    private static final String AUTHORITY = "com.example.lyricon.provider.b1config";
    private static final String COL_ENABLE = "enable";
    private static final String COL_MINUTES = "minutes";
    /**
     * Built from the same authority string as AUTHORITY; the two must change together.
     */
    private static final Uri uri;

    private ProviderPrefsBridge() {
    }

    static {
        ProviderPrefsBridge providerPrefsBridge = new ProviderPrefsBridge();
        INSTANCE = providerPrefsBridge;
        uri = Uri.parse("content://com.example.lyricon.provider.b1config");
        $stable = 8;
    }

    private final boolean isEnableKey(String key) {
        return Intrinsics.areEqual(key, "lyric_source_keep_session_on_pause");
    }

    private final boolean isMinutesKey(String key) {
        return Intrinsics.areEqual(key, "lyric_source_keep_session_minutes");
    }

    // Reads (enable, minutes) from the provider; falls back to (false, 15).
    private final Pair<Boolean, Integer> queryValues(Context context) {
        // These starting values stay for any column the row lacks, and when the cursor has no
        // rows.
        boolean enabled = false;
        int minutes = 15;
        try {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return new Pair(Boolean.valueOf(enabled), Integer.valueOf(minutes));
            }
            try {
                if (cursor.moveToFirst()) {
                    int enableIndex = cursor.getColumnIndex(COL_ENABLE);
                    int minutesIndex = cursor.getColumnIndex(COL_MINUTES);
                    // getColumnIndex gives -1 for a missing column. Any nonzero int counts as
                    // enabled, so 2 reads as true.
                    if (enableIndex >= 0 && cursor.getInt(enableIndex) != 0) {
                        enabled = true;
                    }
                    if (minutesIndex >= 0) {
                        minutes = cursor.getInt(minutesIndex);
                    }
                }
            } catch (Throwable e) {
                // Closes the cursor, keeping the first exception, and rethrows it. The outer catch
                // then turns an Exception into the defaults, while an Error propagates.
                CloseableKt.closeFinally(cursor, e);
                throw e;
            }
            cursor.close();
            return new Pair(Boolean.valueOf(enabled), Integer.valueOf(minutes));
        } catch (Exception e) {
            return new Pair(Boolean.FALSE, Integer.valueOf(15));
        }
    }

    private final void updateValues(Context context, ContentValues contentValues) {
        try {
            ContentResolver contentResolver = context.getContentResolver();
            // update returns the number of rows changed. 0 means the provider has no row yet, so
            // the same values are inserted.
            if (contentResolver.update(uri, contentValues, null, null) == 0) {
                contentResolver.insert(uri, contentValues);
            }
            // The broadcast follows update or insert without checking what insert returned.
            context.sendBroadcast(new Intent(ACTION_CONFIG_CHANGED));
        } catch (Exception e) {
            // A failure, such as a missing provider, is only logged; the caller gets no signal.
            Log.w("ProviderPrefsBridge", "b1config write failed", e);
        }
    }

    @Override
    public final boolean contains(Context context, String key) {
        context.getClass();
        key.getClass();
        // True for the two mapped keys even when the provider holds no value, since reads then
        // fall back to false and 15.
        if (isEnableKey(key) || isMinutesKey(key)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean getBoolean(Context context, String key, boolean defaultValue) {
        context.getClass();
        key.getClass();
        if (isEnableKey(key)) {
            // defaultValue is not used for the enable key; an unreachable provider yields false.
            return ((Boolean) queryValues(context).getFirst()).booleanValue();
        }
        return defaultValue;
    }

    @Override
    public final float getFloat(Context context, String key, float defaultValue) {
        context.getClass();
        key.getClass();
        return defaultValue;
    }

    @Override
    public final int getInt(Context context, String key, int defaultValue) {
        context.getClass();
        key.getClass();
        if (isMinutesKey(key)) {
            // Likewise the minutes come from the provider or are 15, never from defaultValue.
            return ((Number) queryValues(context).getSecond()).intValue();
        }
        return defaultValue;
    }

    @Override
    public final String getString(Context context, String key, String defaultValue) {
        context.getClass();
        key.getClass();
        return defaultValue;
    }

    @Override
    public final void setBoolean(Context context, String key, boolean value) {
        context.getClass();
        key.getClass();
        if (isEnableKey(key)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_ENABLE, Boolean.valueOf(value));
            updateValues(context, contentValues);
        }
    }

    @Override
    public final void setFloat(Context context, String key, float value) {
        context.getClass();
        // Float and string settings have no column and are dropped without error.
        key.getClass();
    }

    @Override
    public final void setInt(Context context, String key, int value) {
        context.getClass();
        key.getClass();
        if (isMinutesKey(key)) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(COL_MINUTES, Integer.valueOf(value));
            updateValues(context, contentValues);
        }
    }

    @Override
    public final void setString(Context context, String key, String value) {
        context.getClass();
        key.getClass();
    }
}
