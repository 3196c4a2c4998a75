/*
 * Turns an IslandContentMode into the provider that builds and refreshes the island view for that
 * mode. Every call constructs a new provider object, so stateful providers such as
 * NetworkSpeedContentProvider never share counters or scheduled callbacks between callers. Each
 * caller owns the instance it gets back and must call its destroy when done. LYRIC and SONG_INFO
 * get a placeholder that draws an empty view, and every other mode gets its own provider. TIME,
 * CUSTOM_TEXT and NETWORK_SPEED live in this package, and the rest come from the providers
 * subpackage.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider;

import android.content.Context;
import android.view.View;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.AirQualityProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.AirplaneModeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.AlarmTimeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BatteryCyclesProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BatteryHealthProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BatteryLevelProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BatteryTempProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.BluetoothBatteryProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CarrierNameProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ChargingStatusProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ChargingWattageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CountdownDaysProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CpuGovernorProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CpuTempProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CpuUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CurrentAppProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CustomApiProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.DailyDataUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.DateWeekdayProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.DndStatusProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.EarthquakeAlertProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.FpsCounterProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.GpuFreqProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.HotspotStatusProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.LocalIpProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.LunarDateProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.MemoryUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.MobileNetworkTypeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.MoonPhaseProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.NetworkSpeedSplitProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.NowPlayingProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.PomodoroTimerProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ScreenBrightnessProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ScreenRefreshRateProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ScreenUsageProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.SecondsTimeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.SignalStrengthProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.StatusBarIconsProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.StockPriceProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.StorageSpaceProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.SystemUptimeProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.ThermalSummaryProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.TodayStepsProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.UnreadNotificationsProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.UvIndexProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.VolumeLevelProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.VpnStatusProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WallpaperNameProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WeatherTempProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WifiFreqBandProvider;
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.WifiSsidProvider;

/**
 * Stateless apart from the singleton, so getProvider can be called from any caller without
 * coordination.
 */
public final class IslandContentProviderFactory {

    /**
     * Single shared instance, mirroring a Kotlin object; callers use INSTANCE.getProvider rather
     * than constructing the factory.
     */
    public static final IslandContentProviderFactory INSTANCE = new IslandContentProviderFactory();

    private IslandContentProviderFactory() {
        // Prevent instantiation.
    }

    /**
     * The cases follow the enum's declaration order. A constant added to IslandContentMode without
     * a matching case here reaches the default branch and throws at runtime, not at compile time.
     * A null mode makes the enum switch itself throw NullPointerException before any case is
     * tried.
     */
    public final IslandContentProvider getProvider(IslandContentMode mode) {
        switch (mode) {
            // LYRIC and SONG_INFO share the placeholder, so this factory gives those two modes no
            // visible content of their own. Each call still returns a separate placeholder
            // instance.
            case LYRIC:
                return new PlaceholderProvider();
            case SONG_INFO:
                return new PlaceholderProvider();
            // TimeContentProvider is resolved from this package without an import, like
            // CustomTextContentProvider and NetworkSpeedContentProvider below.
            case TIME:
                return new TimeContentProvider();
            // A fresh CustomTextContentProvider reads the left or right text from the config on
            // every update, so it keeps no state between calls.
            case CUSTOM_TEXT:
                return new CustomTextContentProvider();
            // A new instance matters most here: this provider keeps byte counters and a repeating
            // callback, and sharing one across slots would have each update cancel the other
            // slot's loop.
            case NETWORK_SPEED:
                return new NetworkSpeedContentProvider();
            // From here to the end of the switch, every mode maps one-to-one to a provider class
            // from the providers subpackage with the matching name.
            case STATUS_BAR_ICONS:
                return new StatusBarIconsProvider();
            case BATTERY_LEVEL:
                return new BatteryLevelProvider();
            case BATTERY_TEMP:
                return new BatteryTempProvider();
            case CHARGING_STATUS:
                return new ChargingStatusProvider();
            case BLUETOOTH_BATTERY:
                return new BluetoothBatteryProvider();
            case DATE_WEEKDAY:
                return new DateWeekdayProvider();
            case SECONDS_TIME:
                return new SecondsTimeProvider();
            case SYSTEM_UPTIME:
                return new SystemUptimeProvider();
            case WIFI_SSID:
                return new WifiSsidProvider();
            case MOBILE_NETWORK_TYPE:
                return new MobileNetworkTypeProvider();
            case CARRIER_NAME:
                return new CarrierNameProvider();
            case VOLUME_LEVEL:
                return new VolumeLevelProvider();
            case SCREEN_BRIGHTNESS:
                return new ScreenBrightnessProvider();
            case SCREEN_REFRESH_RATE:
                return new ScreenRefreshRateProvider();
            case DND_STATUS:
                return new DndStatusProvider();
            case AIRPLANE_MODE:
                return new AirplaneModeProvider();
            case VPN_STATUS:
                return new VpnStatusProvider();
            case ALARM_TIME:
                return new AlarmTimeProvider();
            case HOTSPOT_STATUS:
                return new HotspotStatusProvider();
            case CURRENT_APP:
                return new CurrentAppProvider();
            case LOCAL_IP:
                return new LocalIpProvider();
            case SCREEN_USAGE:
                return new ScreenUsageProvider();
            case DAILY_DATA_USAGE:
                return new DailyDataUsageProvider();
            case SIGNAL_STRENGTH:
                return new SignalStrengthProvider();
            case CPU_USAGE:
                return new CpuUsageProvider();
            case CPU_TEMP:
                return new CpuTempProvider();
            case MEMORY_USAGE:
                return new MemoryUsageProvider();
            case STORAGE_SPACE:
                return new StorageSpaceProvider();
            case NETWORK_SPEED_SPLIT:
                return new NetworkSpeedSplitProvider();
            case LUNAR_DATE:
                return new LunarDateProvider();
            case UNREAD_NOTIFICATIONS:
                return new UnreadNotificationsProvider();
            case CHARGING_WATTAGE:
                return new ChargingWattageProvider();
            case BATTERY_CYCLES:
                return new BatteryCyclesProvider();
            case CPU_GOVERNOR:
                return new CpuGovernorProvider();
            case GPU_FREQ:
                return new GpuFreqProvider();
            case FPS_COUNTER:
                return new FpsCounterProvider();
            case BATTERY_HEALTH:
                return new BatteryHealthProvider();
            case WALLPAPER_NAME:
                return new WallpaperNameProvider();
            case MOON_PHASE:
                return new MoonPhaseProvider();
            case WIFI_FREQ_BAND:
                return new WifiFreqBandProvider();
            case THERMAL_SUMMARY:
                return new ThermalSummaryProvider();
            case TODAY_STEPS:
                return new TodayStepsProvider();
            case WEATHER_TEMP:
                return new WeatherTempProvider();
            case STOCK_PRICE:
                return new StockPriceProvider();
            case NOW_PLAYING:
                return new NowPlayingProvider();
            case COUNTDOWN_DAYS:
                return new CountdownDaysProvider();
            case POMODORO_TIMER:
                return new PomodoroTimerProvider();
            case CUSTOM_API:
                return new CustomApiProvider();
            case AIR_QUALITY:
                return new AirQualityProvider();
            case UV_INDEX:
                return new UvIndexProvider();
            case EARTHQUAKE_ALERT:
                return new EarthquakeAlertProvider();
            // Reached only when the enum has a constant not listed above. The exception type is
            // the one Kotlin uses for a non-exhaustive when, so callers see the same failure a
            // Kotlin when would raise.
            default:
                throw new kotlin.NoWhenBranchMatchedException();
        }
    }

    /**
     * Provider that shows an empty view.
     */
    public static final class PlaceholderProvider implements IslandContentProvider {

        /**
         * Returns a bare View with no content, ignoring config and slot, so the slot takes up a
         * view but draws nothing.
         */
        @Override
        public View createView(Context context, ContentProviderConfig config, String slot) {
            return new View(context);
        }

        @Override
        public void update(View view, ContentProviderConfig config, String slot) {
            // Defers to the interface's default update rather than doing nothing, so whatever
            // baseline handling that default gives also reaches the placeholder view.
            IslandContentProvider.super.update(view, config, slot);
        }
    }
}
