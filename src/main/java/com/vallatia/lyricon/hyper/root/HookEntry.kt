/*
 * Drives module start-up inside SystemUI in stages. onModuleLoaded records the instance.
 * onPackageLoaded keeps the SystemUI class loader and waits for the Application, then posts
 * startSystemUiParts to the main thread. enableSuperIslandForV3 later installs the island hooks
 * with the stored loader. Every part starts inside step, so one failure is logged and the later
 * parts still run. Both start paths check a flag, so repeated calls return early. Settings changes
 * fan out to registered listeners with the changed key, or an empty key for a whole-config change.
 */
package com.vallatia.lyricon.hyper.root

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.vallatia.lyricon.axis.api.ManualAxisApi
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.common.config.ConfigCenter
import com.vallatia.lyricon.common.log.YLog
import com.vallatia.lyricon.hyper.common.PreferenceKeys
import com.vallatia.lyricon.hyper.lyric.processor.LyricTextPolish
import com.vallatia.lyricon.hyper.root.live.LiveStatePusher
import com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge
import com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime
import com.vallatia.lyricon.hyper.root.source.HubLyricRelay
import com.vallatia.lyricon.hyper.root.source.RootLyricSink
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarInvertTracker
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricIslandRegionDispatcher
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker
import com.vallatia.lyricon.hyper.root.island.effects.particle.IslandOverlayDrawHooker
import com.vallatia.lyricon.hyper.root.island.effects.color.IslandMusicWaveColorHooker
import com.vallatia.lyricon.hyper.root.island.effects.glow.IslandOuterGlowHooker
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBackgroundHook
import com.vallatia.lyricon.hyper.root.island.upstream.IslandBlurHook
import com.vallatia.lyricon.hyper.root.island.upstream.IslandOutlineHook
import com.vallatia.lyricon.hyper.root.island.hooks.MediaIslandCreationGate
import com.vallatia.lyricon.hyper.root.island.hooks.RealIslandHooker
import com.vallatia.lyricon.hyper.root.island.sizing.IslandDynamicWidthCoordinator
import com.vallatia.lyricon.hyper.root.utils.DiagnosticsLog
import com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo
import com.vallatia.lyricon.xposed.util.AppContextProvider
import io.github.libxposed.api.XposedModule
import io.github.libxposed.api.XposedModuleInterface
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import stubs.bridge.LyricCentral
import unnamed.PlayerListener

/**
 * 模块的 Hook 总入口（ModuleEntry 继承它）。
 *
 * - 进程内唯一实例：[instance]（Kotlin）/ `HookEntry.Companion.getInstance()`（Java）/ [getInstance]。
 * - 模块设置：[prefs]（主设置组）与 [statusBarPrefs]（状态栏设置组），都是框架的远程设置，
 *   外面包一层 [PrefHotReload]，设置广播送来的新值优先。
 * - SystemUI 包加载时装类加载监听；Application 就绪后在主线程启动本模块各部分；
 *   [enableSuperIslandForV3] 由 ModuleEntry 在 V3 数据源就绪后调用，启动超级岛各部分。
 * - 设置变化（单键即时广播或整份配置广播）通知 [addSettingsListener] 登记的回调。
 */
open class HookEntry : XposedModule() {

    /**
     * Process-wide state shared with static Java callers: the current instance and one coroutine
     * scope used by all parts.
     */
    companion object {
        private const val TAG = "HookEntry"
        const val SYSTEM_UI = "com.android.systemui"

        /** 主设置组：App 的 MasterPrefs 写入的组名。 */
        const val PREF_GROUP = PreferenceKeys.PREF_NAME

        /** 状态栏设置组：App 的 StatusBarPrefs 写入的组名。 */
        const val STATUS_BAR_PREF_GROUP = "com.example.lyricon_status_bar_preferences"

        /**
         * Debug switch that the settings listener in startSystemUiParts re-reads to turn the
         * performance monitor on or off.
         */
        private const val PERF_MONITOR_KEY = "pref_debug_perf_monitor"

        /**
         * Volatile because it is written in onModuleLoaded and read through static accessors that
         * may run on other threads.
         */
        @Volatile
        private var current: HookEntry? = null

        /**
         * Created on first use and never cancelled in this class. SupervisorJob keeps one failing
         * child coroutine from cancelling the rest, and Dispatchers.Default keeps the work off the
         * main thread.
         */
        private val sharedScope by lazy { CoroutineScope(SupervisorJob() + Dispatchers.Default) }

        /** 当前实例；模块尚未加载时为 null。 */
        @get:JvmName("instanceOrNull")
        val instance: HookEntry?
            get() = current

        /**
         * Returns the same value as instance, exposed as a static method for Java.
         */
        @JvmStatic
        fun getInstance(): HookEntry? = current

        /** 当前实例的主设置（给拿不到实例的部分用）。 */
        @JvmStatic
        fun provideHookPrefs(): SharedPreferences? = current?.prefs

        /** 各部分共用的后台协程作用域。 */
        @JvmStatic
        fun provideHookScope(): CoroutineScope = sharedScope

        /** SystemUI 的 Application 就绪后（主线程）：启动本模块各部分。 */
        @JvmStatic
        fun onApplicationReady(entry: HookEntry, app: Application) {
            // Both the main-thread post in onPackageLoaded and any Java caller go through this one
            // path. A repeat call is absorbed by the systemUiPartsStarted flag.
            entry.startSystemUiParts(app)
        }

        /** 单键设置广播的回调（[PrefHotReload.onPrefChanged]）。 */
        @JvmStatic
        fun onStringValue(entry: HookEntry, key: String) {
            // Feeds a single-key broadcast into the same fan-out used for whole-config changes, so
            // listeners see both kinds of change through one callback.
            entry.dispatchSettingsChanged(key)
        }
    }

    /**
     * Lazy, so the Handler is created only when onPackageLoaded first posts start-up to the main
     * looper.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * 歌词 hub 的监听端：hub（歌词桥的中心端，V3DataSource 宣告启动）把活跃 provider、歌曲、播放状态、
     * 进度与纯文本回调给它，它转给 [RootLyricSink]。
     */
    val lyricRelay: PlayerListener by lazy { HubLyricRelay(RootLyricSink, application) }
    /**
     * CopyOnWriteArrayList lets listeners be added or removed, from any thread, while
     * dispatchSettingsChanged iterates. Each dispatch walks the snapshot taken when it started.
     */
    private val settingsListeners = CopyOnWriteArrayList<(String) -> Unit>()

    /** SystemUI 的类加载器；SystemUI 包加载之前为 null。 */
    @Volatile
    var systemUiClassLoader: ClassLoader? = null
        /**
         * Written only by onPackageLoaded. enableSuperIslandForV3 returns without starting
         * anything while this is still null.
         */
        private set

    /** SystemUI 的 Application；就绪之前为 null。 */
    @Volatile
    var application: Application? = null
        /**
         * Set in the context-ready callback before start-up is posted, so parts started on the
         * main thread see it. lyricRelay captures this value when it is first accessed.
         */
        private set

    @Volatile
    var superIslandStarted: Boolean = false
        /**
         * Set before the island parts start, so a second call returns at once even if some step
         * failed.
         */
        private set

    /**
     * Checked and set only in startSystemUiParts, and set before any step runs, so a failing step
     * cannot cause a second start.
     */
    @Volatile
    private var systemUiPartsStarted = false

    /** 主设置组（先读即时广播的覆盖值）；取不到远程设置时为 null。 */
    @get:JvmName("prefsOrNull")
    val prefs: SharedPreferences? by lazy { remotePrefs(PREF_GROUP) }

    /** Java 写法 `getPrefs()` 与 Kotlin 写法 `getPrefs()` 都读 [prefs]。 */
    fun getPrefs(): SharedPreferences? = prefs

    /** 状态栏设置组（先读即时广播的覆盖值）。 */
    val statusBarPrefs: SharedPreferences? by lazy { remotePrefs(STATUS_BAR_PREF_GROUP) }

    /**
     * Returns the one shared companion scope, not a scope tied to this instance.
     */
    val scope: CoroutineScope get() = provideHookScope()

    /**
     * A failure to open or wrap the group is logged and yields null. Because prefs and
     * statusBarPrefs are lazy, that null is kept for the life of the instance.
     */
    private fun remotePrefs(group: String): SharedPreferences? =
        runCatching { PrefHotReload.wrap(getRemotePreferences(group)) }
            .onFailure { YLog.error(TAG, "remote preferences $group unavailable", it) }
            .getOrNull()

    override fun onModuleLoaded(param: XposedModuleInterface.ModuleLoadedParam) {
        // Stored first so that getInstance, instance and provideHookPrefs work from here on.
        current = this
        YLog.info(TAG, "module loaded in ${param.processName}")
    }

    override fun onPackageLoaded(param: XposedModuleInterface.PackageLoadedParam) {
        // Every other package returns here, so nothing below is installed outside SystemUI.
        if (param.packageName != SYSTEM_UI) return
        val loader = param.defaultClassLoader
        systemUiClassLoader = loader
        // 插件 APK 里的 miui.systemui.* 类要等插件 ClassLoader 建好才能拿到：先装类加载监听
        WhitelistClassLoadBridge.install(this, loader)
        AppContextProvider.INSTANCE.initialize(this, loader)
        // Start-up is posted to the main looper so that every part starts on the main thread,
        // whichever thread delivers the context.
        AppContextProvider.INSTANCE.addOnContextReady { app ->
            application = app
            mainHandler.post { onApplicationReady(this, app) }
        }
        YLog.info(TAG, "SystemUI loaded, waiting for Application")
    }

    /** 由 ModuleEntry 在 SystemUI 的 V3 数据源就绪后调用；只启动一次。 */
    fun enableSuperIslandForV3() {
        // The flag is set only after the loader check passes. A call that arrives before SystemUI
        // loads can therefore succeed on a later call.
        if (superIslandStarted) return
        val loader = systemUiClassLoader
        if (loader == null) {
            YLog.warning(TAG, "enableSuperIslandForV3: SystemUI not loaded")
            return
        }
        superIslandStarted = true
        // Only logged here: startIslandParts runs whatever this value is. The value defaults to
        // true when prefs are unavailable.
        val on = prefs?.getBoolean("key_hook_enable_super_island", true) ?: true
        YLog.info(TAG, "super island parts starting, key_hook_enable_super_island=$on")
        startIslandParts(loader)
    }

    /** App 发来整份配置（CONFIG_CHANGED / CONFIG_RESPONSE）后由 ModuleEntry 调用。 */
    fun onSettingsBroadcastReceived() {
        // Updated before listeners are told, so anything they log through DiagnosticsLog already
        // follows the new flag.
        DiagnosticsLog.enabled = ConfigCenter.currentConfig.debugLog
        dispatchSettingsChanged("")
    }

    /** 登记设置变化回调；参数是变化的键，整份配置变化时为空串。 */
    fun addSettingsListener(listener: (String) -> Unit) {
        settingsListeners.add(listener)
    }

    fun removeSettingsListener(listener: (String) -> Unit) {
        settingsListeners.remove(listener)
    }

    private fun dispatchSettingsChanged(key: String) {
        // Each listener runs in its own runCatching, so a throwing listener is logged and the
        // remaining listeners still receive the key.
        for (listener in settingsListeners) {
            runCatching { listener(key) }.onFailure { YLog.error(TAG, "settings listener failed: $key", it) }
        }
    }

    private fun startSystemUiParts(app: Application) {
        if (systemUiPartsStarted) return
        systemUiPartsStarted = true
        // Runs first so that the override values and the single-key callback exist before later
        // parts read prefs or add listeners.
        step("PrefHotReload") {
            PrefHotReload.initialize(app)
            PrefHotReload.onPrefChanged = { key -> onStringValue(this, key) }
        }
        step("CurrentMediaInfo") { CurrentMediaInfo.attach(app) }
        // prefs may be null here and is passed on as is.
        step("LyricTextPolish") { LyricTextPolish.bindPrefs(prefs) }
        step("ManualAxisBridge") {
            ManualAxisBridge.attach(app)
            // 只收持有 BRIDGE 权限的 App 发来的轴推送、删除与保存通知
            registerBridgeReceiver(app, AxisPushReceiver(app), ManualAxisApi.ACTION_AXIS_PUSH)
            registerBridgeReceiver(app, AxisDropReceiver(app), ManualAxisApi.ACTION_AXIS_DROP)
            registerBridgeReceiver(app, AxisSavedReceiver(), ManualAxisApi.ACTION_AXIS_SAVED)
        }
        step("HookPerfMonitor") {
            // The monitor is attached only when prefs exist, but the listener is always added.
            // With null prefs the listener switches the monitor off.
            prefs?.let { HookPerfMonitor.INSTANCE.attach(app, it) }
            addSettingsListener { key ->
                if (key.isEmpty() || key == PERF_MONITOR_KEY) {
                    HookPerfMonitor.INSTANCE.setEnabled(prefs?.getBoolean(PERF_MONITOR_KEY, false) == true)
                }
            }
        }
        step("LiveStatePusher") { LiveStatePusher.start(app) }
        // Creates a runtime only when none is set, so an existing one is kept.
        step("PluginRuntime") { if (RootLyricSink.pluginRuntime == null) RootLyricSink.pluginRuntime = PluginRuntime() }
        // 订阅歌词桥的中心端（V3DataSource 宣告它启动）：provider 发布的歌曲、播放状态与进度从这里进 lyricRelay
        step("LyricCentral") { LyricCentral.subscribe(lyricRelay) }
        step("ScreenStateReceiver") {
            // 亮屏 / 解锁后重新套用岛的紧凑模式与玻璃材质（系统广播，不带权限）
            val filter = IntentFilter(Intent.ACTION_SCREEN_ON).apply { addAction(Intent.ACTION_USER_PRESENT) }
            // Registered as not exported and without a permission, unlike the bridge receivers,
            // which are exported and permission-checked.
            app.registerReceiver(ScreenStateReceiver(this, app), filter, Context.RECEIVER_NOT_EXPORTED)
        }
        // Falls back to the Application's class loader if none was stored. Status bar parts start
        // last, after the plugin runtime and the lyric subscription are in place.
        startStatusBarParts(systemUiClassLoader ?: app.classLoader, app)
        YLog.info(TAG, "SystemUI parts started")
    }

    // ── 超级岛 ──────────────────────────────────────────
    // enableSuperIslandForV3 调用一次。岛的各部分（RealIslandHooker、MediaIslandCreationGate、
    // IslandBackgroundBlurHooker、upstream 各 hook、ScreenStateReceiver …）在这里登记，每部分包一层 step(...)。
    // 可用：this（hook/deoptimize）、loader、application / AppContextProvider、prefs、statusBarPrefs、
    // WhitelistClassLoadBridge.watch(插件类名) { cls -> … }、addSettingsListener { key -> … }、scope。
    private fun startIslandParts(loader: ClassLoader) {
        // The island steps run in this order, each isolated by step, so a failed hook does not
        // stop the later ones.
        step("RealIslandHooker") { RealIslandHooker.hook(this, loader) }
        // Width coordination is bound only when the main prefs could be opened.
        step("IslandDynamicWidthCoordinator") { prefs?.let { IslandDynamicWidthCoordinator.bindPrefs(it) } }
        // application is passed as is and may be null if this runs before the context-ready
        // callback.
        step("MediaIslandCreationGate") { MediaIslandCreationGate.hook(this, loader, application) }
        step("IslandBlurHook") { IslandBlurHook.hook(this, loader) }
        step("IslandBackgroundHook") { IslandBackgroundHook.hook(this, loader) }
        step("IslandOutlineHook") { IslandOutlineHook.hook(this, loader) }
        step("IslandBackgroundBlurHooker") { IslandBackgroundBlurHooker.hook(this, loader) }
        step("IslandOverlayDrawHooker") { IslandOverlayDrawHooker.hook(this, loader) }
        step("IslandMusicWaveColorHooker") { IslandMusicWaveColorHooker.hook(this, loader) }
        step("IslandOuterGlowHooker") { IslandOuterGlowHooker.hook(this, loader) }
    }

    // ── 状态栏歌词 ────────────────────────────────────────
    // SystemUI 的 Application 就绪后在主线程调用一次。状态栏各部分（StatusBarLyricHooker、
    // StatusBarInvertTracker …）在这里登记，每部分包一层 step(...)；可用的东西同上。
    private fun startStatusBarParts(loader: ClassLoader, app: Application) {
        // Each of these three steps runs even if an earlier one failed.
        // StatusBarLyricIslandRegionDispatcher is the only one that gets no class loader.
        step("StatusBarInvertTracker") { StatusBarInvertTracker.INSTANCE.hook(this, loader) }
        step("StatusBarLyricIslandRegionDispatcher") { StatusBarLyricIslandRegionDispatcher.hook(this) }
        step("StatusBarLyricHooker") { StatusBarLyricHooker.hook(this, loader, app) }
    }

    private fun registerBridgeReceiver(app: Application, receiver: BroadcastReceiver, action: String) {
        // Exported so that broadcasts from other apps arrive, but the permission argument requires
        // the sender to hold BridgeConstants.PERMISSION. With a null scheduler, onReceive runs on
        // the main thread.
        app.registerReceiver(receiver, IntentFilter(action), BridgeConstants.PERMISSION, null, Context.RECEIVER_EXPORTED)
    }

    /** 一个部分的启动：失败只记日志，不影响其它部分。 */
    protected fun step(name: String, block: () -> Unit) {
        // runCatching catches Errors as well as Exceptions from the block, and logs each one under
        // the part's name.
        runCatching(block).onFailure { YLog.error(TAG, "$name failed", it) }
    }
}
