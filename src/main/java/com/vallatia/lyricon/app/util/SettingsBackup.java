/*
 * Exports two preference files, "com.example.lyricon_preferences" as main and
 * "com.example.lyricon_status_bar_preferences" as statusBar, into one JSON document, and imports
 * such a document back. Export tags each value with a one-letter type, so import can call the
 * matching typed setter. Import hands the main section to MasterPrefs.INSTANCE and the statusBar
 * section to StatusBarPrefs.INSTANCE through the PrefsBridge interface, and returns how many
 * entries it applied. Values without a tag of their own, such as string sets, are exported as
 * strings and so come back as strings.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;

public final class SettingsBackup {
    public static final SettingsBackup INSTANCE;
    public static final int $stable = 0;
    private static final String TYPE_BOOLEAN = "b";
    private static final String TYPE_FLOAT = "f";
    private static final String TYPE_INT = "i";
    private static final String TYPE_STRING = "s";
    private static final int VERSION = 1;

    private SettingsBackup() {
    }

    static {
        SettingsBackup settingsBackup = new SettingsBackup();
        INSTANCE = settingsBackup;
    }

    private final SharedPreferences prefsOf(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(name, 0);
        sharedPreferences.getClass();
        return sharedPreferences;
    }

    // Each preference becomes {"t": type, "v": value}; longs outside the int range and sets are stored as strings.
    private final JSONObject encodeFile(Context context, String name) throws JSONException {
        JSONObject prefsJson = new JSONObject();
        Map<String, ?> all = prefsOf(context, name).getAll();
        all.getClass();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            JSONObject entryJson = new JSONObject();
            if (value instanceof Boolean) {
                entryJson.put("t", TYPE_BOOLEAN);
                entryJson.put("v", ((Boolean) value).booleanValue());
            } else if (value instanceof Integer) {
                entryJson.put("t", TYPE_INT);
                entryJson.put("v", ((Number) value).intValue());
            } else if (value instanceof Long) {
                long longValue = ((Number) value).longValue();
                // A Long in int range is tagged as an int: 42L becomes {"t":"i","v":42}, while
                // 5000000000L becomes {"t":"s","v":"5000000000"}. On import they come back through
                // setInt or setString, never as longs.
                if (-2147483648L <= longValue && longValue <= 2147483647L) {
                    entryJson.put("t", TYPE_INT);
                    entryJson.put("v", (int) ((Number) value).longValue());
                } else {
                    entryJson.put("t", TYPE_STRING);
                    entryJson.put("v", String.valueOf(((Number) value).longValue()));
                }
            } else if (value instanceof Float) {
                entryJson.put("t", TYPE_FLOAT);
                entryJson.put("v", ((Number) value).floatValue());
            } else if (value instanceof String) {
                entryJson.put("t", TYPE_STRING);
                entryJson.put("v", (String) value);
            } else if (value instanceof Set) {
                entryJson.put("t", TYPE_STRING);
                // Joins with commas and no limit, so a set of x and y becomes "x,y" in the set's
                // iteration order.
                entryJson.put("v", CollectionsKt.joinToString((Iterable) value, ",", "", "", -1, "...", null));
            } else {
                entryJson.put("t", TYPE_STRING);
                // Any other value type is kept as its toString text.
                entryJson.put("v", String.valueOf(value));
            }
            prefsJson.put(key, entryJson);
        }
        return prefsJson;
    }

    // Returns how many entries were written.
    private final int applySection(Context context, PrefsBridge prefsBridge, JSONObject section) {
        // Counts only entries whose setter call returned normally, whether or not the bridge
        // stored the value.
        int i = 0;
        Iterator<String> keys = section.keys();
        keys.getClass();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject entryJson = section.optJSONObject(key);
            // Entries that are not JSON objects are skipped and not counted.
            if (entryJson != null) {
                // A missing "t" is treated as a string.
                String type = entryJson.optString("t", TYPE_STRING);
                try {
                    if (type != null) {
                        // A one-character string's hashCode is its char code, so 98 is "b", 102 is
                        // "f" and 105 is "i". equals then confirms the match, and any other tag,
                        // "s" included, falls through to setString.
                        switch (type.hashCode()) {
                            case 98:
                                if (type.equals(TYPE_BOOLEAN)) {
                                    key.getClass();
                                    prefsBridge.setBoolean(context, key, entryJson.optBoolean("v", false));
                                    break;
                                } else {
                                    key.getClass();
                                    prefsBridge.setString(context, key, entryJson.optString("v", ""));
                                    break;
                                }
                            case 102:
                                if (type.equals(TYPE_FLOAT)) {
                                    key.getClass();
                                    // The JSON number is read as a double and narrowed to float; a
                                    // missing or non-numeric "v" gives 0.0.
                                    prefsBridge.setFloat(context, key, (float) entryJson.optDouble("v", 0.0d));
                                    break;
                                } else {
                                    key.getClass();
                                    prefsBridge.setString(context, key, entryJson.optString("v", ""));
                                    break;
                                }
                            case 105:
                                if (type.equals(TYPE_INT)) {
                                    key.getClass();
                                    // optInt gives 0 for a missing or unparsable value.
                                    prefsBridge.setInt(context, key, entryJson.optInt("v", 0));
                                    break;
                                } else {
                                    key.getClass();
                                    prefsBridge.setString(context, key, entryJson.optString("v", ""));
                                    break;
                                }
                            default:
                                key.getClass();
                                prefsBridge.setString(context, key, entryJson.optString("v", ""));
                                break;
                        }
                    } else {
                        key.getClass();
                        prefsBridge.setString(context, key, entryJson.optString("v", ""));
                    }
                    i++;
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            }
        }
        return i;
    }

    public final String exportJson(Context context) throws JSONException {
        context.getClass();
        JSONObject root = new JSONObject();
        // importJson reads only main and statusBar, not version or generatedAt.
        root.put("version", 1);
        root.put("generatedAt", System.currentTimeMillis());
        root.put("main", encodeFile(context, "com.example.lyricon_preferences"));
        root.put("statusBar", encodeFile(context, "com.example.lyricon_status_bar_preferences"));
        // Indented by two spaces per level.
        String json = root.toString(2);
        json.getClass();
        return json;
    }

    public final int importJson(Context context, String json) throws JSONException {
        int mainCount;
        context.getClass();
        json.getClass();
        // Unparsable text throws JSONException here, before anything is written. A missing or
        // non-object section counts as 0.
        JSONObject root = new JSONObject(json);
        JSONObject main = root.optJSONObject("main");
        int statusBarCount = 0;
        if (main != null) {
            mainCount = INSTANCE.applySection(context, MasterPrefs.INSTANCE, main);
        } else {
            mainCount = 0;
        }
        JSONObject statusBar = root.optJSONObject("statusBar");
        if (statusBar != null) {
            statusBarCount = INSTANCE.applySection(context, StatusBarPrefs.INSTANCE, statusBar);
        }
        // Example: 30 main entries and 5 status-bar entries applied give 35.
        return mainCount + statusBarCount;
    }

    public final String suggestedFileName() {
        // A fixed prefix, then the current local time to the minute, then .json; two exports
        // within the same minute get the same name.
        return "\u8bcd\u5c9b\u8bbe\u7f6e\u5907\u4efd-" + new SimpleDateFormat("yyyyMMdd-HHmm", Locale.US).format(new Date()) + ".json";
    }
}
