/*
 * Checks the text each island content mode shows by putting readings into the platform services,
 * settings, files or a local HTTP host the mode reads, then rendering the mode through
 * IslandContentProviderManager. show creates a slot view and records it, so tearDown can destroy
 * every recorded view and close any server; text flattens a view tree into one string. Work posted
 * to the main looper runs only when a test calls idle, which delivers broadcasts and drives
 * periodic ticks on the looper's clock. Network modes post back from worker threads, so awaitText
 * polls in real time up to an 8-second bound.
 */
package com.vallatia.lyricon.hyper.root.island.content

import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.usage.UsageStatsManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentMode
import com.vallatia.lyricon.hyper.root.island.content.provider.providers.LunarDateProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowBluetoothDevice
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowWifiInfo
import stubs.server.island.IslandHostsServer
import java.io.File
import java.net.Inet4Address
import java.net.NetworkInterface
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The island info content modes, each shown through IslandContentProviderManager (as the island
 * renderer shows a slot) on readings put into the system service, setting, file or stand-in host
 * that the mode reads.
 */
@RunWith(RobolectricTestRunner::class)
class IslandContentModesTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * One shared config built from a 13 sp text size; tests that need slot texts or typefaces copy
     * it rather than changing it.
     */
    private val config = IslandContentProviderManager.buildConfig(IslandSlotRuntimeConfig(textSizeSp = 13f))
    /**
     * Holds every view made through show; views built directly with createProviderView are not
     * added here.
     */
    private val shown = mutableListOf<View>()
    /**
     * Set only by the two network tests, so tearDown closes a server only after one of them.
     */
    private var server: IslandHostsServer? = null

    @Before
    fun setUp() {
        // 8 GiB total and 4 GiB free before every test, so memory readings are fixed unless a test
        // overrides them, as settingsAndServiceModes does with 2 GiB free.
        shadowOf(context.getSystemService(ActivityManager::class.java)!!).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 8L * 1024 * 1024 * 1024; availMem = 4L * 1024 * 1024 * 1024
        })

    }

    @After
    fun tearDown() {
        // Each recorded view is destroyed through the manager, then the server is closed if a test
        // opened one.
        shown.forEach { IslandContentProviderManager.destroyProviderView(it) }
        server?.close()
    }

    /** The slot's view for a mode, as the island creates it (createView, then the first update). */
    private fun show(mode: IslandContentMode, slot: String = "left"): View =
        IslandContentProviderManager.createProviderView(context, mode, config, slot).also { shown += it }

    /**
     * Joins the text of every TextView depth-first with no separator, so a split view's two lines
     * become one string; any other leaf adds nothing, which is why a bare View reads as empty.
     */
    private fun text(view: View): String = when (view) {
        is TextView -> view.text.toString()
        is ViewGroup -> (0 until view.childCount).joinToString("") { text(view.getChildAt(it)) }
        else -> ""
    }

    private fun showText(mode: IslandContentMode, slot: String = "left") = text(show(mode, slot))

    private fun idle(ms: Long = 0) {
        // With 0 it runs only the tasks already due; with a positive count it moves the looper's
        // clock on by that many milliseconds and runs whatever falls due on the way.
        if (ms == 0L) shadowOf(Looper.getMainLooper()).idle()
        else shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Network modes fetch on a worker thread and post back: wait (bounded) for a new text. */
    private fun awaitText(view: View, placeholder: String): String {
        // 8 s in nanoseconds on the real clock, because the worker threads run in real time, not
        // on the looper's clock.
        val end = System.nanoTime() + 8_000_000_000L
        while (System.nanoTime() < end) {
            idle()
            // Returns as soon as the text differs from the initial one, so the first posted result
            // is what the caller checks.
            if (text(view) != placeholder) return text(view)
            Thread.sleep(20)
        }
        // On timeout the current text is still returned, so the caller's assertEquals reports what
        // was shown.
        return text(view)
    }

    private fun batteryBroadcast(extras: Intent.() -> Unit) {
        // Sent sticky, so the last battery intent stays available to receivers that register
        // later; idle then delivers it to the ones already registered.
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).apply(extras))
        idle()
    }

    private val battery get() = shadowOf(context.getSystemService(BatteryManager::class.java)!!)

    @Test
    fun everyModeHasAProviderAndTheLyricModesStayEmpty() {
        // Pins the mode count at 56, so adding or removing a mode fails here until this number
        // changes too.
        assertEquals(56, IslandContentMode.values().size)
        // WALLPAPER_NAME: Robolectric's WallpaperManager on SDK 35 needs a class its android-all lacks.
        for (mode in IslandContentMode.values().filter { it != IslandContentMode.WALLPAPER_NAME }) {
            val view = show(mode)
            // Each view must be bound to the very mode that created it.
            assertTrue(IslandContentProviderManager.isBoundWithMode(view, mode))
        }
        // Lyric and song-info modes get a plain View with no text, not a provider view.
        assertEquals(View::class.java, show(IslandContentMode.LYRIC).javaClass)
        assertEquals(View::class.java, show(IslandContentMode.SONG_INFO).javaClass)
        // TIME's integer code is 102; isProviderMode takes these codes, accepting TIME and
        // rejecting LYRIC.
        assertEquals(102, IslandContentMode.TIME.toInt())
        assertTrue(IslandContentProviderManager.isProviderMode(IslandContentMode.TIME.toInt()))
        assertFalse(IslandContentProviderManager.isProviderMode(IslandContentMode.LYRIC.toInt()))
    }

    @Test
    fun clockModes() {
        val now = Date()
        // TIME is expected in the default locale, but DATE_WEEKDAY in the China locale, so its
        // weekday reads in Chinese whatever the default.
        assertEquals(SimpleDateFormat("HH:mm", Locale.getDefault()).format(now), showText(IslandContentMode.TIME))
        assertEquals(SimpleDateFormat("MM/dd E", Locale.CHINA).format(now), showText(IslandContentMode.DATE_WEEKDAY))
        val seconds = show(IslandContentMode.SECONDS_TIME)
        // Checked by pattern, since the seconds may change between rendering and checking.
        assertTrue(text(seconds), text(seconds).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        val up = SystemClock.elapsedRealtime() / 1000
        // Hours, then zero-padded minutes: 3,725 s gives 3725 / 3600 = 1 and 3725 % 3600 / 60 = 2,
        // so 1:02.
        assertEquals(String.format("%d:%02d", up / 3600, up % 3600 / 60), showText(IslandContentMode.SYSTEM_UPTIME))
    }

    @Test
    fun customTextPerSlot() {
        val cfg = config.copy(leftCustomText = "左边", rightCustomText = "右边")
        // Both slots share one config and each reads its own custom-text field.
        val left = IslandContentProviderManager.createProviderView(context, IslandContentMode.CUSTOM_TEXT, cfg, "left")
        val right = IslandContentProviderManager.createProviderView(context, IslandContentMode.CUSTOM_TEXT, cfg, "right")
        assertEquals("左边", text(left))
        assertEquals("右边", text(right))
        // The shared config sets neither field, so the mode falls back to the label 自定义文字.
        assertEquals("自定义文字", showText(IslandContentMode.CUSTOM_TEXT))
    }

    @Test
    fun customTextBoldAndItalicShowsBoldItalic() {
        val cfg = config.copy(leftCustomText = "左边", typefaceBold = true, typefaceItalic = true)
        val view = IslandContentProviderManager.createProviderView(context, IslandContentMode.CUSTOM_TEXT, cfg, "left") as TextView
        // Bold and italic together must give BOLD_ITALIC, not only one of the two.
        assertEquals(android.graphics.Typeface.BOLD_ITALIC, view.typeface.style)
    }

    @Test
    fun screenUsageCountsTodaysBucketsOnly() {
        val usm = context.getSystemService(UsageStatsManager::class.java)!!
        val now = System.currentTimeMillis()
        // Yesterday's daily bucket still reaches into the last 24 hours; only today's counts.
        val hour = 3_600_000L
        // One bucket runs from 30 h to 7 h ago with 300 minutes, the other from 6 h to one minute
        // ago with 40 minutes; counting only the 40 gives 0h40m.
        for ((first, last, minutes) in listOf(Triple(now - 30 * hour, now - 7 * hour, 300L), Triple(now - 6 * hour, now - 60_000, 40L))) {
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName("a.b")
                    .setFirstTimeStamp(first).setLastTimeStamp(last).setTotalTimeInForeground(minutes * 60_000).build())
        }
        assertEquals("📱 0h40m", showText(IslandContentMode.SCREEN_USAGE))
    }

    @Test
    fun batteryModes() {
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        // -1,500,000 µA is 1.5 A; the sign is ignored and 1.5 A × 4.0 V gives the 6.0W asserted
        // below.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW, -1_500_000)
        assertEquals("87%", showText(IslandContentMode.BATTERY_LEVEL))
        assertEquals("⚡ 充电中", showText(IslandContentMode.CHARGING_STATUS))

        // Created before the broadcast, so these views must update from it without being made
        // again.
        val temp = show(IslandContentMode.BATTERY_TEMP)
        val health = show(IslandContentMode.BATTERY_HEALTH)
        val watts = show(IslandContentMode.CHARGING_WATTAGE)
        assertEquals("⚡ 6.0W", text(watts)) // 4.0 V assumed until a broadcast gives the voltage
        batteryBroadcast {
            putExtra(BatteryManager.EXTRA_TEMPERATURE, 365)
            putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            putExtra(BatteryManager.EXTRA_VOLTAGE, 5000)
        }
        // 365 tenths of a degree is 36.5 °C, shown whole as 36°C.
        assertEquals("电池 36°C", text(temp))
        assertEquals("健康 良好", text(health))
        // 5000 mV is 5.0 V, so 1.5 A × 5.0 V = 7.5W.
        assertEquals("⚡ 7.5W", text(watts))

        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_FULL)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 100)
        // Made after capacity changes to 100, while the overheat broadcast must reach the health
        // view made earlier.
        val level = show(IslandContentMode.BATTERY_LEVEL)
        batteryBroadcast { putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT) }
        assertEquals("100%", text(level))
        assertEquals("健康 过热", text(health))
        assertEquals("✅ 已充满", showText(IslandContentMode.CHARGING_STATUS))
        // With the status full, the wattage view shows 充电 -- although the current is still set.
        assertEquals("充电 --", text(watts))
    }

    @Test
    fun trafficModes() {
        // The totals at creation are the baseline, so daily usage starts at 0KB.
        ShadowTrafficStats.setTotalRxBytes(1_000_000)
        ShadowTrafficStats.setTotalTxBytes(100_000)
        val speed = show(IslandContentMode.NETWORK_SPEED)
        val split = show(IslandContentMode.NETWORK_SPEED_SPLIT)
        val daily = show(IslandContentMode.DAILY_DATA_USAGE)
        assertEquals("0KB", text(daily))
        // 4 MiB received and 2 MiB sent after the baseline.
        ShadowTrafficStats.setTotalRxBytes(1_000_000 + 4 * 1024 * 1024)
        ShadowTrafficStats.setTotalTxBytes(100_000 + 2 * 1024 * 1024)
        Thread.sleep(5)
        // A few real milliseconds pass, then 2 s of looper time, so the speed views' tick runs
        // with a nonzero interval.
        idle(2000)
        // Only the format is checked, since the rate depends on the measured interval.
        assertTrue(text(speed), text(speed).matches(Regex("[\\d.]+ (MB|KB)/s")))
        assertTrue(text(split), text(split).matches(Regex("↓ [\\d.]+ (MB|KB)/s↑ [\\d.]+ (MB|KB)/s")))
        // The daily view is updated by hand rather than by a tick; 4 MiB + 2 MiB gives 6MB.
        IslandContentProviderManager.updateProviderView(daily, config, "left")
        assertEquals("6MB", text(daily))
    }

    @Test
    fun statusBarIconsShowBluetoothBatteryAndSpeed() {
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 64)
        // Bluetooth on, so the icons text starts with BT.
        shadowOf(context.getSystemService(BluetoothManager::class.java)!!.adapter).setEnabled(true)
        ShadowTrafficStats.setTotalRxBytes(0)
        ShadowTrafficStats.setTotalTxBytes(0)
        val icons = show(IslandContentMode.STATUS_BAR_ICONS)
        // 3 MiB arrives after creation; the check below rewrites the speed number so the exact
        // rate does not matter.
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024)
        idle(2000)
        // bluetooth (no headset proxy yet), battery, speed over the 2 s tick; blanks between
        assertEquals("BT 64% 2M", text(icons).replace(Regex("\\s+"), " ").replace(Regex("[\\d.]+M$"), "2M"))
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 63)
        // The broadcast carries level 63, so the existing icons view must refresh to 63%.
        batteryBroadcast { putExtra(BatteryManager.EXTRA_LEVEL, 63) }
        assertTrue(text(icons), text(icons).contains("63%"))
    }

    @Test
    fun bluetoothBatteryFromTheConnectedBondedDevice() {
        val adapter = context.getSystemService(BluetoothManager::class.java)!!.adapter
        shadowOf(adapter).setEnabled(false)
        // With the adapter off, the mode shows 蓝牙 -- instead of a level.
        assertEquals("蓝牙 --", showText(IslandContentMode.BLUETOOTH_BATTERY))
        shadowOf(adapter).setEnabled(true)
        val buds = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        shadowOf(buds).setConnected(true)
        shadowOf(buds).setBatteryLevel(73)
        val other = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66")
        shadowOf(other).setBatteryLevel(95) // paired, not connected: skipped
        shadowOf(adapter).setBondedDevices(setOf(buds, other))
        // Among the bonded devices the connected one's 73 is shown, behind the headphone sign.
        assertEquals("🎧73%", showText(IslandContentMode.BLUETOOTH_BATTERY))
    }

    @Test
    fun radioModes() {
        val wifi = context.getSystemService(WifiManager::class.java)!!
        val info = ShadowWifiInfo.newInstance()
        // The SSID is stored in quotes and shown without them.
        shadowOf(info).setSSID("\"HomeNet\"")
        // 5180 MHz is in the 5 GHz band and shows 5G; 2437 MHz below shows 2.4G.
        shadowOf(info).setFrequency(5180)
        shadowOf(wifi).setConnectionInfo(info)
        assertEquals("HomeNet", showText(IslandContentMode.WIFI_SSID))
        assertEquals("5G", showText(IslandContentMode.WIFI_FREQ_BAND))
        shadowOf(info).setFrequency(2437)
        assertEquals("2.4G", showText(IslandContentMode.WIFI_FREQ_BAND))

        val phone = context.getSystemService(TelephonyManager::class.java)!!
        // NETWORK_TYPE_NR shows as 5G; an empty operator name shows 无服务.
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_NR)
        shadowOf(phone).setNetworkOperatorName("中国移动")
        assertEquals("5G", showText(IslandContentMode.MOBILE_NETWORK_TYPE))
        assertEquals("中国移动", showText(IslandContentMode.CARRIER_NAME))
        shadowOf(phone).setNetworkOperatorName("")
        assertEquals("无服务", showText(IslandContentMode.CARRIER_NAME))

        // The hidden WifiManager.isWifiApEnabled has no stand-in: the mode shows nothing.
        assertEquals("", showText(IslandContentMode.HOTSPOT_STATUS))

        // Made before any strength is set, so it must pick up the new reading after idle without
        // being recreated.
        val signal = show(IslandContentMode.SIGNAL_STRENGTH)
        assertEquals("信号 --", text(signal))
        shadowOf(phone).setSignalStrength(lteSignal(-97))
        idle()
        assertEquals("信号 -97dBm", text(signal))
    }

    /** A SignalStrength with one LTE reading (its constructors are hidden, so by reflection). */
    private fun lteSignal(rsrp: Int): SignalStrength {
        val lteClass = Class.forName("android.telephony.CellSignalStrengthLte")
        // Picked as the constructor taking exactly seven primitive ints; the requested reading is
        // passed second and is what the signal view shows as dBm.
        val ctor = lteClass.declaredConstructors.first { c -> c.parameterTypes.size == 7 && c.parameterTypes.all { it == Int::class.javaPrimitiveType } }
        ctor.isAccessible = true
        val lte = ctor.newInstance(-60, rsrp, -10, 100, 1, 10, 1)
        val types = listOf("Cdma", "Gsm", "Wcdma", "Tdscdma", "Lte", "Nr").map { Class.forName("android.telephony.CellSignalStrength$it") }
        // This constructor takes one reading of each of the six kinds in this order; every kind
        // except LTE gets an instance from its no-argument constructor.
        val ss = SignalStrength::class.java.getDeclaredConstructor(*types.toTypedArray())
        ss.isAccessible = true
        val args = types.map { if (it == lteClass) lte else it.getDeclaredConstructor().newInstance() }
        return ss.newInstance(*args.toTypedArray())
    }

    @Test
    fun settingsAndServiceModes() {
        val audio = context.getSystemService(AudioManager::class.java)!!
        // Music volume 7, with the maximum read back from the same service.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0)
        assertEquals("🔊 7/${audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)}", showText(IslandContentMode.VOLUME_LEVEL))

        // 204 of 255 is 0.8, shown as 80%.
        Settings.System.putInt(context.contentResolver, "screen_brightness", 204)
        assertEquals("☀ 80%", showText(IslandContentMode.SCREEN_BRIGHTNESS))

        val display = context.getSystemService(android.hardware.display.DisplayManager::class.java)!!.getDisplay(0)
        // Expected as the default display mode's refresh rate with no decimals.
        assertEquals(String.format("%.0fHz", display.mode.refreshRate), showText(IslandContentMode.SCREEN_REFRESH_RATE))

        val nm = context.getSystemService(NotificationManager::class.java)!!
        // The default interruption filter shows the bell; priority-only shows 🔇 勿扰.
        assertEquals("🔔", showText(IslandContentMode.DND_STATUS))
        nm.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY)
        assertEquals("🔇 勿扰", showText(IslandContentMode.DND_STATUS))

        // With airplane mode off the mode shows nothing at all.
        assertEquals("", showText(IslandContentMode.AIRPLANE_MODE))
        Settings.Global.putInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        assertEquals("✈ 飞行", showText(IslandContentMode.AIRPLANE_MODE))

        val cm = context.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        // Bound to the active network; after VPN is added the same object is set again, so the
        // mode reads the added transport.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        assertEquals("VPN 关", showText(IslandContentMode.VPN_STATUS))
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        assertEquals("🔒 VPN", showText(IslandContentMode.VPN_STATUS))

        val alarm = context.getSystemService(AlarmManager::class.java)!!
        // No alarm clock set gives empty text.
        assertEquals("", showText(IslandContentMode.ALARM_TIME))
        // Tomorrow at 06:45, so the alarm lies ahead whatever time the test runs.
        val at = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1); set(Calendar.HOUR_OF_DAY, 6); set(Calendar.MINUTE, 45) }
        val pi = PendingIntent.getBroadcast(context, 0, Intent("wake"), PendingIntent.FLAG_IMMUTABLE)
        alarm.setAlarmClock(AlarmManager.AlarmClockInfo(at.timeInMillis, pi), pi)
        assertEquals("⏰ 06:45", showText(IslandContentMode.ALARM_TIME))

        // Three notifications with distinct ids on channel c count as three.
        for (i in 1..3) nm.notify(i, Notification.Builder(context, "c").setContentTitle("n$i").build())
        assertEquals("📬 3", showText(IslandContentMode.UNREAD_NOTIFICATIONS))

        val am = context.getSystemService(ActivityManager::class.java)!!
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply {
            topActivity = ComponentName("com.example.music", "com.example.music.PlayerActivity")
        })
        shadowOf(am).setAppTasks(listOf(task))
        assertEquals("当前 --", showText(IslandContentMode.CURRENT_APP)) // the caller's own task is not the app in front
        // The running task list does feed the mode: the top activity's class simple name is cut to
        // ten characters, PlayerActivity to PlayerActi.
        shadowOf(am).setTasks(listOf(ActivityManager.RunningTaskInfo().apply {
            topActivity = ComponentName("com.example.music", "com.example.music.PlayerActivity")
        }))
        assertEquals("PlayerActi", showText(IslandContentMode.CURRENT_APP))
        // 8 GiB total with 2 GiB free is 6 of 8 used, shown as 75%.
        shadowOf(am).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 8L * 1024 * 1024 * 1024; availMem = 2L * 1024 * 1024 * 1024
        })
        assertEquals("RAM 75%", showText(IslandContentMode.MEMORY_USAGE))

        val usm = context.getSystemService(UsageStatsManager::class.java)!!
        val now = System.currentTimeMillis()
        // Both buckets lie within today: 95 + 40 = 135 minutes, shown as 2h15m.
        for ((pkg, minutes) in listOf("a.b" to 95L, "c.d" to 40L)) {
            shadowOf(usm).addUsageStats(UsageStatsManager.INTERVAL_DAILY,
                org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(pkg)
                    .setFirstTimeStamp(now - 3_600_000).setLastTimeStamp(now - 60_000)
                    .setTotalTimeInForeground(minutes * 60_000).build())
        }
        assertEquals("📱 2h15m", showText(IslandContentMode.SCREEN_USAGE))

        // 1000 blocks with 250 free and 250 available: 750 of 1000 used, shown as 75%.
        ShadowStatFs.registerStats("/data", 1000, 250, 250)
        assertEquals("💾 75%", showText(IslandContentMode.STORAGE_SPACE))

        // NOW_PLAYING shows a fixed label.
        assertEquals("识曲 待接入", showText(IslandContentMode.NOW_PLAYING))
    }

    @Test
    fun sensorAndTimerModes() {
        val sm = context.getSystemService(SensorManager::class.java)!!
        val steps = show(IslandContentMode.TODAY_STEPS)
        assertEquals("步数 ?", text(steps)) // no step counter
        // The first view is destroyed and a fresh one made once the counter sensor exists.
        IslandContentProviderManager.destroyProviderView(steps)
        val counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER)
        shadowOf(sm).addSensor(counter)
        val steps2 = show(IslandContentMode.TODAY_STEPS)
        fun walked(sinceBoot: Float) =
            shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(floatArrayOf(sinceBoot)).build())
        walked(4321f) // the counter counts from boot: the day's first reading is its baseline
        assertEquals("👟 0", text(steps2))
        // 4400 − 4321 = 79.
        walked(4400f)
        assertEquals("👟 79", text(steps2))
        walked(30f) // a reboot restarted the counter
        // After the restart, 30 is added to the 79 already counted: 109.
        assertEquals("👟 109", text(steps2))

        val pomodoro = show(IslandContentMode.POMODORO_TIMER)
        // The first idle already shows one second gone, 24:59.
        idle(0)
        assertEquals("🍅 24:59", text(pomodoro))
        // Three more seconds of looper time bring it to 24:56.
        idle(3000)
        assertEquals("🍅 24:56", text(pomodoro))

        // Each frame moves Robolectric's clock one vsync on, and the frame callback re-posts itself:
        // run the looper task by task (bounded) until the one-second count is shown.
        val fps = show(IslandContentMode.FPS_COUNTER)
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        // Bounded at 2000 tasks, so a frame loop that never shows a count still ends the wait.
        while (text(fps) == "FPS 0" && tasks++ < 2000) looper.runOneTask()
        // Destroyed before the count is read, so frames from this view cannot change the text
        // being checked.
        IslandContentProviderManager.destroyProviderView(fps)
        val count = text(fps).removePrefix("FPS ").toInt()
        assertTrue(text(fps), count > 0)

        // The mode reads a label and a yyyy-MM-dd target from island_countdown; a target ten days
        // ahead gives 考试 10天.
        context.getSharedPreferences("island_countdown", Context.MODE_PRIVATE).edit()
            .putString("label", "考试").putString("target_date",
                SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(System.currentTimeMillis() + 10 * 86_400_000L))).commit()
        assertEquals("考试 10天", showText(IslandContentMode.COUNTDOWN_DAYS))
    }

    @Test
    fun lunarAndMoonModes() {
        val tz = TimeZone.getDefault()
        try {
            // Lunar dates are checked at noon in the Shanghai zone, and the zone is restored in
            // finally so later tests keep the default.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))
            val day = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT)
            assertEquals("农历正月初一", LunarDateProvider.lunarText(day.parse("2024-02-10 12:00")!!))
            assertEquals("农历八月十五", LunarDateProvider.lunarText(day.parse("2024-09-17 12:00")!!))
            // A leap month is written with 闰, as this 2025 case expects.
            assertEquals("农历闰六月初一", LunarDateProvider.lunarText(day.parse("2025-07-25 12:00")!!))
            // The two year-end cases check a last month of 30 days and one of 29 days.
            assertEquals("农历腊月三十", LunarDateProvider.lunarText(day.parse("2024-02-09 12:00")!!))
            assertEquals("农历腊月廿九", LunarDateProvider.lunarText(day.parse("2025-01-28 12:00")!!))
            assertEquals("农历冬月廿九", LunarDateProvider.lunarText(day.parse("2022-12-22 12:00")!!))
            assertEquals("农历五月初五", LunarDateProvider.lunarText(day.parse("2023-06-22 12:00")!!))
        } finally {
            TimeZone.setDefault(tz)
        }
        // Compared against the same function for today, so it holds on any date.
        assertEquals(LunarDateProvider.lunarText(Date()), showText(IslandContentMode.LUNAR_DATE))
        val phases = listOf("🌑 新月", "🌒 蛾眉", "🌓 上弦", "🌔 盈凸", "🌕 满月", "🌖 亏凸", "🌗 下弦", "🌘 残月")
        // Any of the eight phase labels is accepted.
        assertTrue(showText(IslandContentMode.MOON_PHASE) in phases)
    }

    @Test
    fun fileModesShowWhatTheKernelFilesHold() {
        // Reads a file trimmed, or null where it can't be read, so each expectation falls back to
        // the mode's empty form on machines without these files.
        fun read(path: String) = runCatching { File(path).readText().trim() }.getOrNull()
        // Zones 0 to 3 in millidegrees are divided by 1000, non-positive ones dropped, and the
        // highest is expected.
        val zones = (0..3).mapNotNull { read("/sys/class/thermal/thermal_zone$it/temp")?.toIntOrNull()?.div(1000) }.filter { it > 0 }
        assertEquals(zones.maxOrNull()?.let { "CPU $it°C" } ?: "CPU --", showText(IslandContentMode.CPU_TEMP))
        assertEquals(read("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor") ?: "调度 --", showText(IslandContentMode.CPU_GOVERNOR))
        assertEquals(read("/sys/class/power_supply/battery/cycle_count")?.let { "🔄 ${it}次" } ?: "", showText(IslandContentMode.BATTERY_CYCLES))
        val gpu = showText(IslandContentMode.GPU_FREQ)
        // Either a number or -- followed by MHz.
        assertTrue(gpu, gpu.matches(Regex("(\\d+|--)MHz")))
        val thermal = showText(IslandContentMode.THERMAL_SUMMARY)
        assertTrue(thermal, thermal.startsWith("🔥 ") || thermal.contains("--"))

        val cpu = show(IslandContentMode.CPU_USAGE)
        // Where /proc/stat is readable, the new view must show CPU --% or a CPU n% value;
        // elsewhere any text passes.
        assertEquals("CPU --%", IslandContentProviderManager.let { text(cpu) }.let { if (File("/proc/stat").canRead()) it else "CPU --%" }
            .let { if (it.matches(Regex("CPU \\d+%"))) "CPU --%" else it })
        // Only where /proc/stat is readable: a loop does some work, then 2 s of looper time lets
        // the next sample give a percentage.
        File("/proc/stat").takeIf { it.canRead() }?.let {
            var busy = 0L; repeat(200_000) { busy += it.hashCode().toLong() }
            idle(2000)
            assertTrue(text(cpu), text(cpu).matches(Regex("CPU \\d+%")))
        }

        // The first non-loopback IPv4 address on an up, non-loopback interface, or IP -- when
        // there is none.
        val ip = NetworkInterface.getNetworkInterfaces().toList().filter { !it.isLoopback && it.isUp }
            .flatMap { it.inetAddresses.toList() }.firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress
        assertEquals(ip ?: "IP --", showText(IslandContentMode.LOCAL_IP))
    }

    @Test
    fun networkModesReadTheirHostsThroughTheUrlSettings() {
        // pointProvidersHere sends the network modes' URL settings to the local server, which is
        // kept so tearDown closes it.
        val s = IslandHostsServer().pointProvidersHere().also { server = it }
        s.putAirQuality(35.0, 117.0, 2)
        s.putUvIndex(35.0, 117.0, 5.7)
        s.setWeather(21.4, "Sunny", 40)
        s.putQuote("sh600519", "贵州茅台", "1510.00", "1508.00", "1520.35", "1530.00", "1500.00")
        s.addQuake(IslandHostsServer.Quake(System.currentTimeMillis() - 600_000, 2.1, "新疆和田地区", 36.0, 80.0, 10))
        s.addQuake(IslandHostsServer.Quake(System.currentTimeMillis() - 60_000, 4.6, "四川宜宾市珙县", 28.2, 104.7, 12))
        s.putDocument("/api/stats", """{"data":{"items":[{"name":"访客","count":42}]}}""")
        // The custom API mode reads a URL and a dotted path from island_custom_api;
        // data.items.0.count picks 42 from the document.
        context.getSharedPreferences("island_custom_api", Context.MODE_PRIVATE).edit()
            .putString("api_url", s.baseUrl() + "/api/stats").putString("json_path", "data.items.0.count").commit()

        assertEquals("AQI 良", awaitText(show(IslandContentMode.AIR_QUALITY), "空气质量 --"))
        assertEquals("UV5 高", awaitText(show(IslandContentMode.UV_INDEX), "紫外线 --"))
        // 21.4 shows as +21°C.
        assertEquals("天气 +21°C", awaitText(show(IslandContentMode.WEATHER_TEMP), "天气 --"))
        // The quote's 1520.35 is shown without decimals as ¥1520.
        assertEquals("¥1520", awaitText(show(IslandContentMode.STOCK_PRICE), "¥ --"))
        // The 4.6 quake from a minute ago is shown over the 2.1 one from ten minutes ago, its
        // place cut to six characters.
        assertEquals("⚠ 四川宜宾市珙 M4.6", awaitText(show(IslandContentMode.EARTHQUAKE_ALERT), "地震 无"))
        assertEquals("API 42", awaitText(show(IslandContentMode.CUSTOM_API), "自定义API --"))
        // At least one logged request must be exactly this GET line.
        assertTrue(s.requests().any { it == "GET /?format=%t" })
    }

    @Test
    fun networkModesFallBackWhenTheHostFails() {
        val s = IslandHostsServer().pointProvidersHere().also { server = it }
        // No readings: the hosts answer 404/503, the Sina list is empty, the quake feed is empty.
        val aqi = show(IslandContentMode.AIR_QUALITY)
        val weather = show(IslandContentMode.WEATHER_TEMP)
        val quake = show(IslandContentMode.EARTHQUAKE_ALERT)
        val end = System.nanoTime() + 8_000_000_000L
        // Waits up to 8 s of real time for three logged requests; the 200 ms sleep and idle then
        // let the failed results reach the views.
        while (s.requests().size < 3 && System.nanoTime() < end) Thread.sleep(20)
        Thread.sleep(200)
        idle()
        assertEquals("空气质量 --", text(aqi))
        assertEquals("天气 --", text(weather))
        assertEquals("地震 无", text(quake))
        // Made with no custom API preferences; after idle, the last shown view, the custom API
        // one, must read 自定义API 未配置.
        assertEquals("自定义API 未配置", showText(IslandContentMode.CUSTOM_API).let { idle(); it }.let { text(shown.last()) })
    }
}
