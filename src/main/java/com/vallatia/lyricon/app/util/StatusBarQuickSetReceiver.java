/*
 * Applies one setting per broadcast: it initialises BridgeSender, rejects keys outside the
 * whitelist, picks the preference store by key, then writes a boolean or an int depending on the
 * type extra. The StatusBarPrefs write that follows ends by notifying BridgeSender, which is why
 * initialisation comes first.
 */
package com.vallatia.lyricon.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.bridge.BridgeSender;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * 状态栏歌词快速设置广播 Receiver。
 *
 * <p>通过 Intent 的 {@link #EXTRA_KEY}、{@link #EXTRA_TYPE} 及对应取值快速写入白名单内的设置项。
 *
 * <p>{@link #MASTER_KEYS} 中的 key 写入 {@link MasterPrefs}，其它状态栏专用 key
 * 走 {@link StatusBarPrefs}。
 */
public final class StatusBarQuickSetReceiver extends BroadcastReceiver {

    public static final String ACTION_QUICK_SET = "io.github.exampledev.chidao.STATUS_BAR_QUICK_SET";

    public static final String EXTRA_KEY = "key";

    public static final String EXTRA_TYPE = "type";
    public static final String TYPE_BOOL = "bool";
    public static final String TYPE_INT = "int";

    /**
     * The value extra names deliberately match the type strings; an example intent carries
     * key=key_hook_status_bar_lyric_text_size, type="int", int=24.
     */
    public static final String EXTRA_BOOL = "bool";
    public static final String EXTRA_INT = "int";

    /**
     * 允许快速设置的 key 白名单。
     */
    private static final Set<String> ALLOWED_KEYS = SetsKt.setOf(new String[]{
            StatusBarPrefs.KEY_HOOK_ENABLE_STATUS_BAR_LYRIC,
            "key_hook_status_bar_lyric_content_mode",
            "key_hook_status_bar_lyric_text_size",
            "key_hook_status_bar_lyric_rainbow_enabled",
            "key_hook_status_bar_lyric_cover_color_enabled",
            "key_hook_status_bar_lyric_text_color",
            "key_hook_status_bar_lyric_font_family",
            "key_hook_status_bar_lyric_invert_enabled",
            "key_hook_status_bar_lyric_adjust_width_for_super_island",
            "key_hook_status_bar_lyric_hide_on_lock_screen",
            "key_hook_text_color_style",
            "key_hook_text_color"
    });

    /**
     * 需要写入 {@link MasterPrefs} 的 key，其余 key 走 {@link StatusBarPrefs}。
     */
    private static final Set<String> MASTER_KEYS = SetsKt.setOf(new String[]{
            "key_hook_text_color_style",
            "key_hook_text_color"
    });

    @Override
    public void onReceive(@NonNull Context context, @NonNull Intent intent) {
        // 初始化 BridgeSender，失败时忽略
        try {
            // The application context is used, and a failed initialisation does not stop the
            // write.
            BridgeSender.INSTANCE.initialize(context.getApplicationContext());
        } catch (Throwable ignore) {
        }

        String key = intent.getStringExtra(EXTRA_KEY);
        // A missing or unlisted key ends the call without writing anything.
        if (key == null || !ALLOWED_KEYS.contains(key)) return;

        // MASTER_KEYS is a subset of ALLOWED_KEYS, so this check only matters after the whitelist
        // has passed.
        PrefsBridge bridge = MASTER_KEYS.contains(key) ? MasterPrefs.INSTANCE : StatusBarPrefs.INSTANCE;

        String type = intent.getStringExtra(EXTRA_TYPE);
        if (type == null) return;
        switch (type) {
            case TYPE_BOOL:
                // hasExtra prevents a missing value from writing the fallback false or 0.
                if (intent.hasExtra(EXTRA_BOOL)) {
                    bridge.setBoolean(context, key, intent.getBooleanExtra(EXTRA_BOOL, false));
                }
                break;
            case TYPE_INT:
                if (intent.hasExtra(EXTRA_INT)) {
                    bridge.setInt(context, key, intent.getIntExtra(EXTRA_INT, 0));
                }
                break;
            // Unknown types are ignored; strings and floats cannot be set through this receiver.
            default:
                break;
        }
    }
}
