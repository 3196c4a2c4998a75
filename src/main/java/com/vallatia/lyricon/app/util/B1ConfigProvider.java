package com.vallatia.lyricon.app.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

/**
 * The b1config provider (content://com.example.lyricon.provider.b1config): the pause keep-alive
 * settings that ProviderPrefsBridge writes in the app and KeepSessionAlive reads in SystemUI.
 * One row, columns enable (0/1) and minutes (default 15), kept in the app's main preferences under
 * MasterPrefs' two keep-session keys.
 */
public final class B1ConfigProvider extends ContentProvider {
    public static final String AUTHORITY = "com.example.lyricon.provider.b1config";
    private static final String COL_ENABLE = "enable";
    private static final String COL_MINUTES = "minutes";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        LocalPrefsBridge prefs = LocalPrefsBridge.INSTANCE;
        boolean enabled = prefs.getBoolean(getContext(), MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE, false);
        int minutes = prefs.getInt(getContext(), MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES, 15);
        MatrixCursor cursor = new MatrixCursor(new String[]{COL_ENABLE, COL_MINUTES});
        cursor.addRow(new Object[]{enabled ? 1 : 0, minutes});
        return cursor;
    }

    // Writes the columns present in values; the one row always exists, so 1 row is updated.
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if (values == null || values.size() == 0) return 0;
        LocalPrefsBridge prefs = LocalPrefsBridge.INSTANCE;
        if (values.containsKey(COL_ENABLE)) {
            Boolean enabled = values.getAsBoolean(COL_ENABLE);
            prefs.setBoolean(getContext(), MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE, enabled != null && enabled);
        }
        if (values.containsKey(COL_MINUTES)) {
            Integer minutes = values.getAsInteger(COL_MINUTES);
            prefs.setInt(getContext(), MasterPrefs.KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES, minutes != null ? minutes : 15);
        }
        return 1;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return update(uri, values, null, null) > 0 ? uri : null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
