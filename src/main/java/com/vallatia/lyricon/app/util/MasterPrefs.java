/*
 * Settings store that reads and writes each preference through three layers: an in-memory map of
 * this process's writes, a snapshot of the remote preferences obtained from the Xposed service,
 * and the app's local SharedPreferences. Reads consult recentWrites first, then the remote
 * snapshot, and finally local prefs, converting mismatched stored types rather than failing. Every
 * change goes through write, which updates recentWrites, the remote store (or a pending queue
 * while no remote store is available), the snapshot and local prefs, then notifies BridgeSender.
 * The queue is flushed when remotePrefs resolves a store for a newly seen service. syncAllToRemote
 * replays local values through write, and syncFromRemote copies differing remote values into
 * local. All state is static and shared across threads through concurrent maps and volatile
 * fields.
 */
package com.vallatia.lyricon.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallatia.lyricon.app.LyriconApp;
import com.vallatia.lyricon.bridge.BridgeSender;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.github.libxposed.service.XposedService;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Singleton reached through INSTANCE; since every field is static, the object only carries the
 * PrefsBridge methods and holds no state of its own.
 */
public final class MasterPrefs implements PrefsBridge {

    public static final int DEFAULT_ISLAND_MATERIAL_TYPE = 0;
    /**
     * Several settings exist in both a key_hook_ form and an island_ form (for example the outer
     * glow and ring glow keys); these are separate keys, and nothing here links one to the other.
     */
    public static final String KEY_ANIM_ENABLE = "key_hook_anim_enable";
    public static final String KEY_ANIM_ID = "key_hook_anim_id";
    public static final String KEY_AUTO_SWITCH_TRANSLATION = "key_hook_auto_switch_translation";
    public static final String KEY_BIG_ISLAND_MEDIA_ENHANCE = "big_island_media_enhance";
    public static final String KEY_CENTER_LYRIC = "key_hook_center_lyric";
    public static final String KEY_CENTER_MUSIC_INFO = "key_hook_center_music_info";
    public static final String KEY_CUSTOM_FONT_PATH = "key_hook_custom_font_path";
    public static final String KEY_DISABLE_TRANSLATION = "key_hook_disable_translation";
    public static final String KEY_ENABLE_SUPER_ISLAND = "key_hook_enable_super_island";
    public static final String KEY_FONT_ITALIC = "key_hook_font_italic";
    public static final String KEY_FONT_WEIGHT = "key_hook_font_weight";
    public static final String KEY_GRADIENT_PROGRESS = "key_hook_gradient_progress";
    public static final String KEY_HOOK_BLOCKED_WORDS_REGEX = "key_hook_blocked_words_regex";
    public static final String KEY_HOOK_CHINESE_CONVERSION_MODE = "key_hook_chinese_conversion_mode";
    public static final String KEY_HOOK_ENABLE_STATUS_BAR_LYRIC = "key_hook_enable_status_bar_lyric";
    public static final String KEY_HOOK_HIDE_BRACKET_CONTENT = "key_hook_hide_bracket_content";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_ENABLED = "key_hook_island_outer_glow_enabled";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_INNER_COLOR = "key_hook_island_outer_glow_inner_color";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_INNER_ENABLED = "key_hook_island_outer_glow_inner_enabled";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_INNER_MODE = "key_hook_island_outer_glow_inner_mode";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_OUTER_COLOR = "key_hook_island_outer_glow_outer_color";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_OUTER_ENABLED = "key_hook_island_outer_glow_outer_enabled";
    public static final String KEY_HOOK_ISLAND_OUTER_GLOW_OUTER_MODE = "key_hook_island_outer_glow_outer_mode";
    public static final String KEY_HOOK_ISLAND_PARTICLE_MOTION = "key_hook_island_particle_motion";
    public static final String KEY_HOOK_ISLAND_PROGRESS_TRACK = "key_hook_island_progress_track";
    public static final String KEY_HOOK_ISLAND_RING_GLOW = "key_hook_island_ring_glow";
    public static final String KEY_HOOK_ISLAND_RING_GLOW_COLOR = "key_hook_island_ring_glow_color";
    public static final String KEY_HOOK_ISLAND_RING_GLOW_CUSTOM_COLOR = "key_hook_island_ring_glow_custom_color";
    public static final String KEY_HOOK_ISLAND_RING_GLOW_MODE = "key_hook_island_ring_glow_mode";
    public static final String KEY_HOOK_RAINBOW_ENABLED = "key_hook_rainbow_enabled";
    public static final String KEY_HOOK_TEXT_COLOR = "key_hook_text_color";
    public static final String KEY_ISLAND_ALBUM_COVER_ROTATION = "island_album_cover_rotation";
    public static final String KEY_ISLAND_ALBUM_COVER_STYLE = "key_hook_island_album_cover_style";
    public static final String KEY_ISLAND_AUTO_HIDE_COVER_SPECTRUM = "island_auto_hide_cover_spectrum";
    public static final String KEY_ISLAND_AUTO_HIDE_THRESHOLD = "island_auto_hide_threshold";
    public static final String KEY_ISLAND_BEHAVIOR_AFTER_PAUSE = "key_hook_island_behavior_after_pause";
    /**
     * Keys starting with pref_island_bg_, pref_island_blur_ or pref_island_material_ match
     * isBackgroundPipelineKey and are gated by KEY_ISLAND_MATERIAL_ENABLED in write;
     * KEY_ISLAND_EXPERIMENT_CONSENT does not match any of those prefixes.
     */
    public static final String KEY_ISLAND_BG_BIG_PATH = "pref_island_bg_big_path";
    public static final String KEY_ISLAND_BLUR_BIG_COLOR = "pref_island_blur_big_color";
    public static final String KEY_ISLAND_BLUR_BIG_ENABLED = "pref_island_blur_big_enabled";
    public static final String KEY_ISLAND_BLUR_BIG_RADIUS = "pref_island_blur_big_radius";
    public static final String KEY_ISLAND_BLUR_EXPAND_ENABLED = "pref_island_blur_expand_enabled";
    public static final String KEY_ISLAND_BLUR_SMALL_ENABLED = "pref_island_blur_small_enabled";
    public static final String KEY_ISLAND_CONTENT_LEFT = "key_hook_island_content_left";
    public static final String KEY_ISLAND_CONTENT_RIGHT = "key_hook_island_content_right";
    public static final String KEY_ISLAND_COUNTDOWN_ENABLED = "island_countdown_enabled";
    public static final String KEY_ISLAND_COUNTDOWN_STYLE = "island_countdown_style";
    public static final String KEY_ISLAND_COVER_BG_ENABLED = "island_cover_bg_enabled";
    public static final String KEY_ISLAND_DISABLE_WIDTH_LIMIT = "key_hook_island_disable_width_limit";
    public static final String KEY_ISLAND_DISPLAY_ROMA = "island_display_roma";
    public static final String KEY_ISLAND_DISPLAY_TRANSLATION = "island_display_translation";
    public static final String KEY_ISLAND_DYNAMIC_MAX_WIDTH = "key_hook_island_dynamic_max_width";
    public static final String KEY_ISLAND_DYNAMIC_MIN_WIDTH = "key_hook_island_dynamic_min_width";
    public static final String KEY_ISLAND_DYNAMIC_SPLIT_MAX_WIDTH = "island_dynamic_split_max_width_dp";
    public static final String KEY_ISLAND_DYNAMIC_WIDTH_BASIS = "key_hook_island_dynamic_width_basis";
    public static final String KEY_ISLAND_ENABLE_COVER_COLOR = "island_enable_cover_color";
    public static final String KEY_ISLAND_ENABLE_DYNAMIC_SHRINK = "island_enable_dynamic_shrink";
    public static final String KEY_ISLAND_EXPERIMENT_CONSENT = "pref_island_experiment_consent";
    public static final String KEY_ISLAND_FONT_WEIGHT = "island_font_weight";
    public static final String KEY_ISLAND_GLASS_ONLY_MEDIA = "island_glass_only_media";
    public static final String KEY_ISLAND_HIDE_ON_PAUSE = "island_hide_on_pause";
    public static final String KEY_ISLAND_LEFT_CONTENT_MODE = "island_left_content_mode";
    public static final String KEY_ISLAND_LEFT_CUSTOM_TEXT = "island_left_custom_text";
    public static final String KEY_ISLAND_LEFT_ENABLED = "island_left_enabled";
    public static final String KEY_ISLAND_LEFT_PADDING_LEFT = "key_hook_island_left_padding_left";
    public static final String KEY_ISLAND_LEFT_PADDING_RIGHT = "key_hook_island_left_padding_right";
    public static final String KEY_ISLAND_LONG_PRESS_BEHAVIOR = "key_hook_island_long_press_behavior";
    public static final String KEY_ISLAND_LYRIC_ANIMATION = "island_lyric_animation";
    public static final String KEY_ISLAND_LYRIC_APP_FILTER_BLACK = "key_hook_island_lyric_app_filter_black";
    public static final String KEY_ISLAND_LYRIC_APP_FILTER_MODE = "key_hook_island_lyric_app_filter_mode";
    public static final String KEY_ISLAND_LYRIC_APP_FILTER_NO_ISLAND = "key_hook_island_lyric_app_filter_no_island";
    public static final String KEY_ISLAND_LYRIC_APP_FILTER_WHITE = "key_hook_island_lyric_app_filter_white";
    public static final String KEY_ISLAND_LYRIC_EFFECT = "island_lyric_effect";
    public static final String KEY_ISLAND_LYRIC_EMPHASIS = "island_lyric_emphasis";
    public static final String KEY_ISLAND_LYRIC_ENABLED = "island_lyric_enabled";
    public static final String KEY_ISLAND_LYRIC_FILTER_MODE = "island_lyric_filter_mode";
    public static final String KEY_ISLAND_LYRIC_FILTER_PACKAGES_BLACK = "island_lyric_filter_packages_black";
    public static final String KEY_ISLAND_LYRIC_FILTER_PACKAGES_WHITE = "island_lyric_filter_packages_white";
    public static final String KEY_ISLAND_LYRIC_MIRROR = "island_lyric_mirror";
    public static final String KEY_ISLAND_MATERIAL_BIG = "pref_island_material_big_config";
    public static final String KEY_ISLAND_MATERIAL_ENABLED = "pref_island_material_enabled";
    public static final String KEY_ISLAND_MATERIAL_EXPAND = "pref_island_material_expand_config";
    public static final String KEY_ISLAND_MATERIAL_EXPAND_FOLLOW_BIG = "pref_island_material_expand_follow_big";
    public static final String KEY_ISLAND_MATERIAL_SMALL = "pref_island_material_small_config";
    public static final String KEY_ISLAND_MATERIAL_SMALL_FOLLOW_BIG = "pref_island_material_small_follow_big";
    public static final String KEY_ISLAND_MATERIAL_TYPE = "pref_island_material_type";
    public static final String KEY_ISLAND_MUSIC_INFO_FIRST_LINE = "key_hook_island_music_info_first_line";
    public static final String KEY_ISLAND_MUSIC_INFO_SECOND_LINE = "key_hook_island_music_info_second_line";
    public static final String KEY_ISLAND_MUSIC_WAVE_STYLE = "key_hook_island_music_wave_style";
    public static final String KEY_ISLAND_OUTER_GLOW_ENABLED = "island_outer_glow_enabled";
    public static final String KEY_ISLAND_OUTER_GLOW_INNER_COLOR = "island_outer_glow_inner_color";
    public static final String KEY_ISLAND_OUTER_GLOW_INNER_ENABLED = "island_outer_glow_inner_enabled";
    public static final String KEY_ISLAND_OUTER_GLOW_INNER_MODE = "island_outer_glow_inner_mode";
    public static final String KEY_ISLAND_OUTER_GLOW_OUTER_COLOR = "island_outer_glow_outer_color";
    public static final String KEY_ISLAND_OUTER_GLOW_OUTER_ENABLED = "island_outer_glow_outer_enabled";
    public static final String KEY_ISLAND_OUTER_GLOW_OUTER_MODE = "island_outer_glow_outer_mode";
    public static final String KEY_ISLAND_PARTICLE_MOTION_ENABLED = "island_particle_motion_enabled";
    public static final String KEY_ISLAND_PROGRESS_BAR_COLOR_MODE = "island_progress_bar_color_mode";
    public static final String KEY_ISLAND_PROGRESS_BAR_ENABLED = "island_progress_bar_enabled";
    public static final String KEY_ISLAND_PROGRESS_BAR_PULSE = "island_progress_bar_pulse";
    public static final String KEY_ISLAND_PROGRESS_BAR_STYLE = "island_progress_bar_style";
    public static final String KEY_ISLAND_PROGRESS_BAR_TRACK_ENABLED = "island_progress_bar_track_enabled";
    public static final String KEY_ISLAND_PROGRESS_BAR_WIDTH = "island_progress_bar_width";
    public static final String KEY_ISLAND_PROGRESS_GLOW = "key_hook_island_progress_glow";
    public static final String KEY_ISLAND_PROGRESS_GRADIENT = "key_hook_island_progress_gradient";
    public static final String KEY_ISLAND_PROGRESS_STYLE = "key_hook_island_progress_style";
    public static final String KEY_ISLAND_RAINBOW_ENABLED = "island_rainbow_enabled";
    public static final String KEY_ISLAND_RELATIVE_PROGRESS = "island_relative_progress";
    public static final String KEY_ISLAND_RIGHT_CONTENT_MODE = "island_right_content_mode";
    public static final String KEY_ISLAND_RIGHT_CUSTOM_TEXT = "island_right_custom_text";
    public static final String KEY_ISLAND_RIGHT_ENABLED = "island_right_enabled";
    public static final String KEY_ISLAND_RIGHT_PADDING_LEFT = "key_hook_island_right_padding_left";
    public static final String KEY_ISLAND_RIGHT_PADDING_RIGHT = "key_hook_island_right_padding_right";
    public static final String KEY_ISLAND_RING_GLOW_COLOR = "island_ring_glow_color";
    public static final String KEY_ISLAND_RING_GLOW_CUSTOM_COLOR = "island_ring_glow_custom_color";
    public static final String KEY_ISLAND_RING_GLOW_ENABLED = "island_ring_glow_enabled";
    public static final String KEY_ISLAND_RING_GLOW_MODE = "island_ring_glow_mode";
    public static final String KEY_ISLAND_SPECTRUM_LINK_WIDTH = "island_spectrum_link_width_enabled";
    public static final String KEY_ISLAND_SPLIT_LEFT_OFFSET = "island_split_left_offset_dp";
    public static final String KEY_ISLAND_SPLIT_LYRIC_MODE = "island_split_lyric_mode";
    public static final String KEY_ISLAND_SPLIT_RIGHT_OFFSET = "island_split_right_offset_dp";
    public static final String KEY_ISLAND_SUSTAIN_GLOW = "island_sustain_glow";
    public static final String KEY_ISLAND_TEXT_COLOR = "island_text_color";
    public static final String KEY_ISLAND_TEXT_SIZE = "island_text_size";
    public static final String KEY_ISLAND_TEXT_SIZE_RATIO_PCT = "island_text_size_ratio_pct";
    public static final String KEY_ISLAND_TITLE_EFFECT = "island_title_effect";
    public static final String KEY_ISLAND_TRANSPARENT_BIG_ENABLED = "island_transparent_big_enabled";
    public static final String KEY_ISLAND_TRANSPARENT_ENABLED = "island_transparent_enabled";
    public static final String KEY_ISLAND_TYPEFACE_BOLD = "island_typeface_bold";
    public static final String KEY_ISLAND_TYPEFACE_ITALIC = "island_typeface_italic";
    public static final String KEY_ISLAND_TYPEFACE_PATH = "island_typeface_path";
    public static final String KEY_ISLAND_WIDTH_MODE = "key_hook_island_width_mode";
    public static final String KEY_LINE_SWITCH_ANIM = "key_hook_line_switch_anim";
    public static final String KEY_LYRIC_MODE = "key_hook_lyric_mode";
    public static final String KEY_LYRIC_SOURCE = "key_hook_lyric_source";
    public static final String KEY_LYRIC_SOURCE_KEEP_SESSION_MINUTES = "lyric_source_keep_session_minutes";
    public static final String KEY_LYRIC_SOURCE_KEEP_SESSION_ON_PAUSE = "lyric_source_keep_session_on_pause";
    public static final String KEY_LYRIC_SOURCE_LIST_STYLE = "lyric_source_list_style";
    public static final String KEY_LYRIC_TIME_OFFSET_MS = "key_hook_lyric_time_offset_ms";
    public static final String KEY_MANUAL_AXIS_PRIORITY = "pref_manual_axis_priority";
    public static final String KEY_NARROW_LATIN_FONT = "key_hook_narrow_latin_font";
    public static final String KEY_NEXT_LYRIC_LINE = "key_hook_next_lyric_line";
    public static final String KEY_PLACEHOLDER_FORMAT = "key_hook_placeholder_format";
    public static final String KEY_REMAIN_POSITION = "key_hook_remain_position";
    public static final String KEY_REMOVE_FOCUS_WHITELIST = "key_hook_remove_focus_whitelist";
    public static final String KEY_REMOVE_ISLAND_WHITELIST = "key_hook_remove_island_whitelist";
    public static final String KEY_RIGHT_LYRIC = "key_hook_right_lyric";
    public static final String KEY_SHOW_REMAINING_TIME = "key_hook_show_remaining_time";
    public static final String KEY_SHOW_TRANSLATION = "v3_show_translation";
    public static final String KEY_SIMULATE_UNTIMED_WORD = "key_hook_simulate_untimed_word";
    public static final String KEY_SWAP_TRANSLATION = "key_hook_swap_translation";
    public static final String KEY_SYLLABLE_HIGHLIGHT = "key_hook_syllable_highlight";
    public static final String KEY_SYLLABLE_LINE_DISPLAY = "key_hook_syllable_line_display";
    public static final String KEY_SYLLABLE_RELATIVE = "key_hook_syllable_relative";
    public static final String KEY_TEXT_COLOR_STYLE = "key_hook_text_color_style";
    public static final String KEY_TEXT_SIZE = "key_hook_text_size";
    public static final String KEY_TEXT_SIZE_RATIO = "key_hook_text_size_ratio";
    public static final String KEY_TRANSLATION_ONLY = "key_hook_translation_only";
    public static final String KEY_WORD_MOTION_ENABLED = "key_hook_word_motion_enabled";
    /**
     * localPrefs and remotePrefs spell this name out as a literal, so renaming the store means
     * changing those literals too.
     */
    public static final String PREF_NAME = "com.example.lyricon_preferences";

    public static final MasterPrefs INSTANCE = new MasterPrefs();

    /**
     * Values written in this process; every getter checks this map first, so an entry overrides
     * both remote and local until a null write removes it, which is the only way an entry leaves
     * the map.
     */
    private static final ConcurrentHashMap<String, Object> recentWrites = new ConcurrentHashMap<>();
    /**
     * Writes and removals made while no remote store was available, keyed by preference key, so a
     * later write to the same key replaces the queued one; flushPending drains it.
     */
    private static final ConcurrentHashMap<String, Object> pendingRemote = new ConcurrentHashMap<>();
    /**
     * Marks a queued removal in pendingRemote.
     */
    private static final Object REMOVED = new Object();
    /**
     * Service object the cached remote prefs were resolved for; remotePrefs compares by identity,
     * so a new service object triggers a fresh lookup.
     */
    private static volatile Object cachedRemoteService = null;
    /**
     * May be null because there was no service or the lookup failed; it then stays null until a
     * different service object appears.
     */
    private static volatile SharedPreferences cachedRemotePrefs = null;
    /**
     * Copy of the remote store's contents for snapshotSource; write patches it in place so later
     * reads agree with what was just written.
     */
    private static volatile ConcurrentHashMap<String, Object> snapshot = null;
    private static volatile Object snapshotSource = null;

    private MasterPrefs(){}

    /**
     * Integer values count as true when non-zero (2 gives true, 0 gives false); strings go through
     * Boolean.parseBoolean, so "TRUE" gives true and "yes" gives false; Long, Float and other
     * types yield the default.
     */
    private final boolean asBoolean(Object value, boolean defaultValue) {
        boolean result;
        if (value instanceof Boolean) {
            result = (Boolean)value;
        } else if (value instanceof String) {
            result = Boolean.parseBoolean((String)value);
        } else if (value instanceof Integer) {
            result = !value.equals(0);
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Any Number is accepted, so an Integer 3 gives 3.0f; "1.5" parses to 1.5f, while an
     * unparsable string such as "abc" yields the default.
     */
    private final float asFloat(Object value, float defaultValue) {
        float result;
        if (value instanceof Number) {
            result = ((Number)value).floatValue();
        } else if (value instanceof String) {
            Float parsed = StringsKt.toFloatOrNull((String)value);
            result = parsed != null ? parsed : defaultValue;
        } else {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Only Integer is read numerically, so a stored Long or Float yields the default. Any string
     * other than "none" maps to 1, including "0"; a Boolean maps to 1 or 0.
     */
    private final int asInt(Object value, int defaultValue) {
        int result;
        if (value instanceof Integer) {
            result = ((Number)value).intValue();
        } else if (value instanceof String) {
            result = (value.equals("none") ? 0 : 1);
        } else {
            result = value instanceof Boolean ? ((Boolean)value ? 1 : 0) : defaultValue;
        }

        return result;
    }

    /**
     * The typed getter throws when the stored value has another type; the fallback then reads the
     * raw value from getAll and converts it by the same rules as asBoolean. createFailure only
     * wraps the throwable, and its result is discarded.
     */
    private final boolean compatBoolean(SharedPreferences prefs, String key, boolean defaultValue) {
        try {
            return prefs.getBoolean(key, defaultValue);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            Object rawValue = prefs.getAll().get(key);
            boolean result;
            if (rawValue instanceof Boolean) {
                result = (Boolean)rawValue;
            } else if (rawValue instanceof String) {
                result = Boolean.parseBoolean((String)rawValue);
            } else if (rawValue instanceof Integer) {
                result = false;
                if (!rawValue.equals(0)) {
                    result = true;
                }
            } else {
                result = defaultValue;
            }

            return result;
        }
    }

    /**
     * Same fallback pattern as compatBoolean, with asFloat's rules, so an Integer stored under a
     * float key is still read, for example 7 as 7.0f.
     */
    private final float compatFloat(SharedPreferences prefs, String key, float defaultValue) {
        try {
            return prefs.getFloat(key, defaultValue);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            Object rawValue = prefs.getAll().get(key);
            float result;
            if (rawValue instanceof Number) {
                result = ((Number)rawValue).floatValue();
            } else if (rawValue instanceof String) {
                Float parsed = StringsKt.toFloatOrNull((String)rawValue);
                result = parsed != null ? parsed : defaultValue;
            } else {
                result = defaultValue;
            }

            return result;
        }
    }

    /**
     * Fallback rules match asInt: Integer as is, "none" to 0 and other strings to 1, Boolean to 1
     * or 0, anything else to the default.
     */
    private final int compatGetInt(SharedPreferences prefs, String key, int defaultValue) {
        try {
            return prefs.getInt(key, defaultValue);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            Object rawValue = prefs.getAll().get(key);
            if (rawValue instanceof Integer) {
                return ((Number)rawValue).intValue();
            }

            if (rawValue instanceof String) {
                return (rawValue.equals("none") ? 0 : 1);
            }

            if (rawValue instanceof Boolean) {
                return (Boolean)rawValue ? 1 : 0;
            }

            return defaultValue;
        }
    }

    /**
     * On a type mismatch the raw value is rendered with toString, so a stored Boolean true reads
     * as "true" and an Integer 5 as "5"; only a missing key yields the default.
     */
    private final String compatString(SharedPreferences prefs, String key, String defaultValue) {
        try {
            return prefs.getString(key, defaultValue);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
            Object rawValue = prefs.getAll().get(key);
            if (rawValue != null) {
                String text = rawValue.toString();
                if (text != null) {
                    return text;
                }
            }

            return defaultValue;
        }
    }

    /**
     * Applies all queued entries through one editor and one apply, turning REMOVED into remove and
     * other values into typed puts via putValue.
     */
    private final void flushPending(SharedPreferences remote) {
        if (!pendingRemote.isEmpty()) {
            SharedPreferences.Editor editor = remote.edit();

            for (Map.Entry<String, Object> entry : pendingRemote.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value == REMOVED) {
                    editor.remove(key);
                } else {
                    MasterPrefs.INSTANCE.putValue(editor, key, value);
                }
            }

            try {
                editor.apply();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }

            // The queue is cleared after apply whether or not apply threw, so entries are not
            // retried on a later flush.
            pendingRemote.clear();
        }
    }

    /**
     * Fallback store for reads when the remote snapshot lacks a key, and the source that
     * syncAllToRemote pushes from.
     */
    private final SharedPreferences localPrefs(Context context) {
        // The name is the same as PREF_NAME, which is also used for the remote store.
        return context.getSharedPreferences("com.example.lyricon_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only Boolean, Integer, Float, Long and String are stored; any other value, such as a Double
     * or a Set, leaves the editor unchanged, so that key is not written. The editor is returned so
     * calls can chain.
     */
    private final SharedPreferences.Editor putValue(SharedPreferences.Editor editor, String key, Object value) {
        if (value instanceof Boolean) {
            return editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            return editor.putInt(key, ((Number)value).intValue());
        } else if (value instanceof Float) {
            return editor.putFloat(key, ((Number)value).floatValue());
        } else if (value instanceof Long) {
            return editor.putLong(key, ((Number)value).longValue());
        } else {
            if (value instanceof String) {
                return editor.putString(key, (String)value);
            } else {
                return editor;
            }
        }
    }

    /**
     * Resolves the remote store at most once per service object. Because both cache fields start
     * null, a first call while the service is still null returns null without calling
     * getRemotePreferences.
     */
    private final SharedPreferences remotePrefs(Context context) {
        XposedService service = LyriconApp.Companion.getXposedService();
        // Identity check; when it matches, the cached result is returned even if it is null from
        // an earlier failure.
        if (service == cachedRemoteService) {
            return cachedRemotePrefs;
        } else {
            // The service is recorded before the lookup, so a failed lookup is not retried until
            // the service object changes.
            cachedRemoteService = service;
            Object result;
            if (service != null) {
                try {
                    result = service.getRemotePreferences("com.example.lyricon_preferences");
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
            } else {
                result = null;
            }

            // result holds either the store, null when there is no service, or a Result.Failure
            // built from the caught throwable; only the failure case is mapped to null here.
            boolean failed = result instanceof Result.Failure;
            SharedPreferences prefs;
            if (failed) {
                prefs = null;
            } else {
                prefs = (SharedPreferences)result;
            }

            cachedRemotePrefs = prefs;
            if (prefs != null) {
                // Queued writes are pushed as soon as a store becomes available, before the caller
                // uses it, so values queued earlier reach the remote ahead of the current write.
                flushPending(prefs);
            }

            return prefs;
        }
    }

    /**
     * Returns null when there is no remote store or its getAll fails; getters then fall back to
     * local prefs. The snapshot is rebuilt only when the remote prefs object changes, so remote
     * changes made outside write are not seen while the same object stays cached.
     */
    private final ConcurrentHashMap<String, Object> snapshotOf(Context context) {
        SharedPreferences prefs = remotePrefs(context);
        if (prefs == null) {
            return null;
        } else {
            ConcurrentHashMap<String, Object> cached = snapshot;
            if (snapshotSource == prefs && cached != null) {
                return cached;
            } else {
                Object all;
                try {
                    all = prefs.getAll();
                } catch (Throwable e) {
                    all = ResultKt.createFailure(e);
                }

                Map<?, ?> allMap = (Map<?, ?>)(all instanceof Result.Failure ? null : all);
                if (allMap == null) {
                    return null;
                } else {
                    ConcurrentHashMap<String, Object> fresh = new ConcurrentHashMap<>();

                    // Null values are skipped because ConcurrentHashMap does not accept null
                    // values.
                    for (Map.Entry<?, ?> entry : allMap.entrySet()) {
                        String rawKey = (String)entry.getKey();
                        Object value = entry.getValue();
                        if (value != null) {
                            fresh.put(rawKey, value);
                        }
                    }

                    // snapshotSource is set before snapshot, and the check above reads both;
                    // during a concurrent rebuild a reader may briefly see the older map.
                    snapshotSource = prefs;
                    snapshot = fresh;
                    return fresh;
                }
            }
        }
    }

    /**
     * Steps run in a fixed order: gate, recentWrites, remote or queue, snapshot, local,
     * notification. Each external call is guarded separately, so a failure in one store does not
     * stop the others from updating.
     */
    private final void write(Context context, String key, Object value) {
        // While the material master switch is off, background pipeline keys only accept false or removal.
        if (this.isBackgroundPipelineKey(key) && !this.getBoolean(context, "pref_island_material_enabled", false) && !Intrinsics.areEqual(value, Boolean.FALSE) && value != null) {
            return;
        }

        // Resolving the store here may flush the pending queue first, as a side effect of
        // remotePrefs.
        SharedPreferences prefs = remotePrefs(context);
        // A removal replaces any queued value. With no remote store, the removal itself is queued
        // and reaches the remote with the next flush.
        if (value == null) {
            recentWrites.remove(key);
            pendingRemote.remove(key);
            if (prefs != null) {
                try {
                    // The remove is sent to the remote store only, not queued, because the store
                    // is available.
                    prefs.edit().remove(key).apply();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            } else {
                pendingRemote.put(key, REMOVED);
            }
        } else {
            // recentWrites is updated before the remote apply, so reads return the new value even
            // if the remote write throws.
            recentWrites.put(key, value);
            if (prefs != null) {
                try {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor = MasterPrefs.INSTANCE.putValue(editor, key, value);
                    editor.apply();
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }
            } else {
                pendingRemote.put(key, value);
            }
        }

        // Patching the snapshot matters mainly for removals: recentWrites no longer has the key,
        // so without this a read would still find the old value in the snapshot instead of falling
        // back to local.
        ConcurrentHashMap<String, Object> cached = snapshot;
        if (cached != null) {
            if (value == null) {
                cached.remove(key);
            } else {
                cached.put(key, value);
            }
        }

        // The local copy is kept in step so reads fall back correctly when there is no remote
        // store, and so syncAllToRemote can replay it later.
        try {
            SharedPreferences.Editor localEditor = localPrefs(context).edit();
            if (value == null) {
                localEditor.remove(key);
            } else {
                this.putValue(localEditor, key, value);
            }

            localEditor.apply();
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        try {
            // Sent after all stores are updated; a removal is sent with a null value, and any
            // failure here is caught so write does not throw.
            BridgeSender.INSTANCE.notifyPrefChanged(key, value);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    @Override
    public boolean contains(Context context, String key) {
        if (!recentWrites.containsKey(key)) {
            ConcurrentHashMap<String, Object> map = snapshotOf(context);
            if ((map == null || !map.containsKey(key)) && !localPrefs(context).contains(key)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        Object recent = recentWrites.get(key);
        Boolean boolValue = recent instanceof Boolean ? (Boolean)recent : null;
        if (boolValue != null) {
            return boolValue;
        } else {
            ConcurrentHashMap<String, Object> map = snapshotOf(context);
            return map != null && map.containsKey(key) ? this.asBoolean(map.get(key), defaultValue) : this.compatBoolean(this.localPrefs(context), key, defaultValue);
        }
    }

    @Override
    public float getFloat(Context context, String key, float defaultValue) {
        Object recent = recentWrites.get(key);
        Number numValue = recent instanceof Number ? (Number)recent : null;
        if (numValue != null) {
            return numValue.floatValue();
        } else {
            ConcurrentHashMap<String, Object> map = this.snapshotOf(context);
            return map != null && map.containsKey(key) ? this.asFloat(map.get(key), defaultValue) : this.compatFloat(this.localPrefs(context), key, defaultValue);
        }
    }

    @Override
    public int getInt(Context context, String key, int defaultValue) {
        Object recent = recentWrites.get(key);
        int result;
        if (recent instanceof Integer) {
            result = ((Number)recent).intValue();
        } else if (recent instanceof Boolean) {
            result = (Boolean)recent ? 1 : 0;
        } else if (recent instanceof String) {
            result = (!recent.equals("none") ? 1 : 0);
        } else {
            ConcurrentHashMap<String, Object> map = this.snapshotOf(context);
            result = map != null && map.containsKey(key) ? this.asInt(map.get(key), defaultValue) : this.compatGetInt(this.localPrefs(context), key, defaultValue);
        }

        return result;
    }

    @Override
    public String getString(Context context, String key, String defaultValue) {
        Object recent = recentWrites.get(key);
        if (recent != null) {
            String value = recent instanceof String ? (String)recent : null;
            return value != null ? value : defaultValue;
        } else {
            ConcurrentHashMap<String, Object> map = this.snapshotOf(context);
            if (map != null && map.containsKey(key)) {
                Object rawValue = map.get(key);
                String text = rawValue != null ? rawValue.toString() : null;
                return text != null ? text : defaultValue;
            } else {
                return this.compatString(this.localPrefs(context), key, defaultValue);
            }
        }
    }

    /**
     * Examples: pref_island_blur_big_radius and pref_island_bg_big_path match;
     * pref_island_material_enabled is excluded so the master switch itself can always be changed;
     * pref_island_experiment_consent matches no prefix.
     */
    public final boolean isBackgroundPipelineKey(String key) {
        return !key.equals("pref_island_material_enabled") && (key.startsWith("pref_island_material_") || key.startsWith("pref_island_blur_") || key.startsWith("pref_island_glass_") || key.startsWith("pref_island_refraction_") || key.startsWith("pref_island_bg_"));
    }


    /**
     * Reads through the same layered lookup as getBoolean, so a value just set in this process is
     * seen at once.
     */
    public final boolean isMaterialMasterOn(Context context) {
        return this.getBoolean(context, "pref_island_material_enabled", false);
    }


    @Override
    public void setBoolean(Context context, String key, boolean value) {
        this.write(context, key, value);
    }

    @Override
    public void setFloat(Context context, String key, float value) {
        this.write(context, key, value);
    }

    @Override
    public void setInt(Context context, String key, int value) {
        this.write(context, key, value);
    }

    @Override
    public void setString(Context context, String key, String value) {
        this.write(context, key, value);
    }

    /**
     * Does nothing without a remote store. Each non-null local entry is replayed through write, so
     * it also refreshes recentWrites and the snapshot, sends one notification per key, and is
     * subject to the background-pipeline gate; failures are caught per key so one entry cannot
     * stop the rest.
     */
    public final void syncAllToRemote(Context context) {
        SharedPreferences remote = remotePrefs(context);
        if (remote == null) {
            return;
        }
        SharedPreferences local = localPrefs(context);

        Object all;
        try {
            all = local.getAll();
        } catch (Throwable e) {
            all = ResultKt.createFailure(e);
        }

        Map<?, ?> allMap = (Map<?, ?>)(all instanceof Result.Failure ? null : all);
        if (allMap != null) {
            if (!allMap.isEmpty()) {
                for (Map.Entry<?, ?> entry : allMap.entrySet()) {
                    String key = (String)entry.getKey();
                    Object rawValue = entry.getValue();
                    if (rawValue != null) {
                        try {
                            MasterPrefs.INSTANCE.write(context, key, rawValue);
                        } catch (Throwable e) {
                            ResultKt.createFailure(e);
                        }
                    }
                }
            }
        }

    }

    /**
     * Copies into local every non-null remote value that differs from the local one by equals, for
     * example a remote Integer 3 over a local Integer 2. Keys present only locally are kept, and
     * recentWrites and the snapshot are not touched.
     */
    public final void syncFromRemote(Context context) {
        SharedPreferences remote = remotePrefs(context);
        if (remote == null) {
            return;
        }
        SharedPreferences local = localPrefs(context);
        // Unlike in syncAllToRemote, the getAll calls here are not guarded, so an exception from
        // either store reaches the caller.
        Map<String, ?> localAll = local.getAll();
        boolean changed = false;
        SharedPreferences.Editor editor = local.edit();
        Map<String, ?> remoteAll = remote.getAll();

        for (Map.Entry<String, ?> entry : remoteAll.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value != null && !Intrinsics.areEqual(localAll.get(key), value)) {
                this.putValue(editor, key, value);
                changed = true;
            }
        }

        // apply runs only when at least one value differed, so an unchanged store causes no write.
        if (changed) {
            try {
                editor.apply();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }

    }
}
