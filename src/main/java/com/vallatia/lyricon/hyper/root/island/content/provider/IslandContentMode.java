/*
 * Lists every kind of content the island can show, each with a string key for storage and a label
 * for display. Modes convert to and from two encodings: toInt and Companion.fromInt use an int
 * code, and Companion.fromValue uses the string key. Both decoders return LYRIC for input they
 * don't recognise, so a bad stored value shows lyrics rather than failing. Int codes above 8 come
 * from declaration order, so constants must only be appended at the end to keep stored codes
 * meaning the same mode.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum IslandContentMode {
    LYRIC("lyric", "歌词"),
    SONG_INFO("song_info", "歌名+艺术家"),
    TIME("time", "当前时间"),
    CUSTOM_TEXT("custom_text", "自定义文字"),
    NETWORK_SPEED("network_speed", "实时网速"),
    STATUS_BAR_ICONS("status_bar_icons", "状态栏图标(蓝牙+电池+网速)"),
    BATTERY_LEVEL("battery_level", "电池电量"),
    BATTERY_TEMP("battery_temp", "电池温度"),
    CHARGING_STATUS("charging_status", "充电状态"),
    BLUETOOTH_BATTERY("bluetooth_battery", "蓝牙电量"),
    DATE_WEEKDAY("date_weekday", "日期+星期"),
    SECONDS_TIME("seconds_time", "秒级时间"),
    SYSTEM_UPTIME("system_uptime", "系统运行时长"),
    WIFI_SSID("wifi_ssid", "WiFi名称"),
    MOBILE_NETWORK_TYPE("mobile_network_type", "移动网络类型"),
    CARRIER_NAME("carrier_name", "运营商"),
    VOLUME_LEVEL("volume_level", "音量等级"),
    SCREEN_BRIGHTNESS("screen_brightness", "屏幕亮度"),
    SCREEN_REFRESH_RATE("screen_refresh_rate", "屏幕刷新率"),
    DND_STATUS("dnd_status", "勿扰模式"),
    AIRPLANE_MODE("airplane_mode", "飞行模式"),
    VPN_STATUS("vpn_status", "VPN状态"),
    ALARM_TIME("alarm_time", "闹钟时间"),
    HOTSPOT_STATUS("hotspot_status", "热点状态"),
    CURRENT_APP("current_app", "当前应用"),
    LOCAL_IP("local_ip", "IP地址"),
    SCREEN_USAGE("screen_usage", "屏幕使用时长"),
    DAILY_DATA_USAGE("daily_data_usage", "今日流量"),
    SIGNAL_STRENGTH("signal_strength", "信号强度"),
    CPU_USAGE("cpu_usage", "CPU使用率"),
    CPU_TEMP("cpu_temp", "CPU温度"),
    MEMORY_USAGE("memory_usage", "内存使用率"),
    STORAGE_SPACE("storage_space", "存储空间"),
    NETWORK_SPEED_SPLIT("network_speed_split", "网速分上下行"),
    LUNAR_DATE("lunar_date", "农历日期"),
    UNREAD_NOTIFICATIONS("unread_notifications", "未读通知数"),
    CHARGING_WATTAGE("charging_wattage", "充电功率"),
    BATTERY_CYCLES("battery_cycles", "电池循环"),
    CPU_GOVERNOR("cpu_governor", "CPU调度策略"),
    GPU_FREQ("gpu_freq", "GPU频率"),
    FPS_COUNTER("fps_counter", "实时帧率"),
    BATTERY_HEALTH("battery_health", "电池健康度"),
    WALLPAPER_NAME("wallpaper_name", "当前壁纸"),
    MOON_PHASE("moon_phase", "月相"),
    WIFI_FREQ_BAND("wifi_freq_band", "WiFi频段"),
    THERMAL_SUMMARY("thermal_summary", "设备温度"),
    TODAY_STEPS("today_steps", "今日步数"),
    WEATHER_TEMP("weather_temp", "天气温度"),
    STOCK_PRICE("stock_price", "股票价格"),
    NOW_PLAYING("now_playing", "Now Playing"),
    COUNTDOWN_DAYS("countdown_days", "倒数日"),
    POMODORO_TIMER("pomodoro_timer", "番茄钟"),
    CUSTOM_API("custom_api", "自定义API"),
    AIR_QUALITY("air_quality", "空气质量"),
    UV_INDEX("uv_index", "紫外线指数"),
    EARTHQUAKE_ALERT("earthquake_alert", "地震预警");

    /**
     * Cached entry list built once from values(), handed out by getEntries without copying again.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Holds the decoders as instance methods on a single shared object, reached as
     * IslandContentMode.Companion.
     */
    public static final Companion Companion = new Companion();

    /**
     * Key matched exactly and case-sensitively by fromValue; each constant's key is distinct.
     */
    private final String value;
    private final String displayName;

    IslandContentMode(String value, String displayName) {
        this.value = value;
        this.displayName = displayName;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return value;
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Int code: 7 for lyric, 8 for song info, otherwise ordinal + 100.
     */
    public final int toInt() {
        // The code rests on ordinal: TIME at ordinal 2 gives 102 and EARTHQUAKE_ALERT at ordinal
        // 55 gives 155. LYRIC and SONG_INFO return 7 and 8 in place of the 100 and 101 their
        // ordinals would give, so toInt never produces 100 or 101.
        switch (this) {
            case LYRIC: return 7;
            case SONG_INFO: return 8;
            default: return 100 + ordinal();
        }
    }

    public static final class Companion {

        private Companion() {}

        public final IslandContentMode fromInt(int value) {
            // The inverse of toInt, traced: 102 gives idx 2, which is TIME, and 155 gives idx 55,
            // which is EARTHQUAKE_ALERT. Out-of-range codes such as 5 (idx -95) or 156 (idx 56,
            // past the 56 constants) return LYRIC. 100 and 101 are still accepted and give LYRIC
            // and SONG_INFO.
            switch (value) {
                case 7: return LYRIC;
                case 8: return SONG_INFO;
                default: {
                    IslandContentMode[] modes = values();
                    // For Integer.MIN_VALUE this subtraction wraps to a large positive number,
                    // which fails the upper bound and so falls back to LYRIC.
                    int idx = value - 100;
                    if (idx >= 0 && idx < modes.length) return modes[idx];
                    return LYRIC;
                }
            }
        }

        public final IslandContentMode fromValue(String value) {
            // Linear scan over all constants; a null or unknown key matches nothing, because
            // String.equals(null) is false, and ends in LYRIC.
            for (IslandContentMode mode : values()) {
                if (mode.value.equals(value)) return mode;
            }
            return LYRIC;
        }
    }
}
