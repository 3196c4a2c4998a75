/*
 * Holds the app-wide LyriconConfig in memory, persists each change as one JSON string in
 * SharedPreferences, and tells registered listeners about it. Call initialize first: it loads the
 * stored JSON, and until then changes live only in memory. Changes enter through update, setConfig
 * or restoreConfig. Each real change replaces currentConfig, bumps the version counter, queues a
 * background write and notifies listeners on the main thread. configJson and restoreConfig use the
 * same Json settings as storage, so an export can be fed straight back in.
 */
package com.vallatia.lyricon.common.config

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import com.vallatia.lyricon.common.log.YLog
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json

/**
 * 全局配置中心（单例），管理所有子功能的配置。
 *
 * 特性：
 * - 自动持久化到 SharedPreferences（异步写入）
 * - 支持通过 [update] / [setConfig] 修改配置并通知监听器
 * - 支持 JSON 导出 / 导入（[configJson] / [restoreConfig]）
 * - 线程安全的配置读取（CopyOnWriteArraySet + volatile）
 * - 版本号跟踪：每次配置变更时递增，便于外部检测变更
 */
object ConfigCenter {
    private const val TAG = "ConfigCenter"
    private const val PREFS_NAME = "lyricon_config"
    private const val KEY_CONFIG_JSON = "config_json"

    // volatile 确保多线程下读取到最新值
    @Volatile
    var currentConfig: LyriconConfig = LyriconConfig()
        private set

    private val listeners = CopyOnWriteArraySet<ConfigChangeListener>()
    private val version = AtomicInteger(0)

    private var prefs: SharedPreferences? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    private val persistExecutor = Executors.newSingleThreadExecutor()
    private var initialized = false

    /**
     * Unknown keys in stored or imported JSON are skipped rather than failing, and default-valued
     * fields are still written so exports are complete.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    /**
     * 初始化配置中心。从 SharedPreferences 加载已保存的配置。
     * 重复调用将被忽略。
     */
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        val appContext = context.applicationContext
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        load()
        YLog.info(TAG, "initialized, island.enabled=${currentConfig.island.enabled}")
    }

    private fun load() {
        val p = prefs ?: return
        val json = p.getString(KEY_CONFIG_JSON, null)
        // Both a missing key and an empty or blank string yield a fresh default config.
        if (json.isNullOrBlank()) {
            currentConfig = LyriconConfig()
            return
        }
        // Corrupt or incompatible stored JSON falls back to defaults instead of throwing out of
        // initialize.
        runCatching {
            currentConfig = ConfigCenter.json.decodeFromString(LyriconConfig.serializer(), json)
        }.onFailure { t ->
            YLog.warning(TAG, "load config failed, use default: ${t.message}")
            currentConfig = LyriconConfig()
        }
    }

    // 在后台线程中写入 SharedPreferences
    private fun persistAsync(config: LyriconConfig) {
        // Before initialize, prefs is null, so the change is kept in memory but not saved.
        val p = prefs ?: return
        // With a single worker thread, writes run in submission order, so an older snapshot cannot
        // overwrite a newer one in the queue.
        persistExecutor.execute {
            runCatching {
                p.edit().putString(KEY_CONFIG_JSON, ConfigCenter.json.encodeToString(LyriconConfig.serializer(), config)).apply()
            }.onFailure { t ->
                YLog.warning(TAG, "persist config failed: ${t.message}")
            }
        }
    }

    /**
     * 通过变换函数更新配置，并通知所有监听器。
     *
     * 变换函数接收当前配置，返回新配置。如结果与当前配置相同，则跳过。
     */
    fun update(transform: (LyriconConfig) -> LyriconConfig) {
        val oldConfig = currentConfig
        val newConfig = transform(oldConfig)
        // This check uses LyriconConfig's equals: an equal result causes no version bump, write or
        // notification.
        if (newConfig == oldConfig) return

        currentConfig = newConfig
        version.incrementAndGet()
        persistAsync(newConfig)
        // Listeners get the old and new snapshots captured here, even if delivery happens later on
        // the main thread after further changes.
        notifyListeners(newConfig, oldConfig)
        YLog.debug(TAG, "config updated, version=${version.get()}")
    }

    /**
     * 设置完整的新配置，并通知所有监听器。
     */
    fun setConfig(config: LyriconConfig) {
        val oldConfig = currentConfig
        if (config == oldConfig) return

        currentConfig = config
        version.incrementAndGet()
        persistAsync(config)
        notifyListeners(config, oldConfig)
    }

    /**
     * 从 JSON 字符串恢复整个配置。
     */
    fun restoreConfig(json: String?) {
        if (json.isNullOrBlank()) return
        // When called on the main thread, listeners run inside this runCatching, so a listener
        // exception is logged as a restore failure.
        runCatching {
            val config = ConfigCenter.json.decodeFromString(LyriconConfig.serializer(), json)
            setConfig(config)
            YLog.info(TAG, "config restored from json")
        }.onFailure { t ->
            YLog.warning(TAG, "restoreConfig failed: ${t.message}")
        }
    }

    /**
     * 导出整个配置为 JSON 字符串。
     */
    fun configJson(): String {
        return json.encodeToString(LyriconConfig.serializer(), currentConfig)
    }

    fun addListener(listener: ConfigChangeListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: ConfigChangeListener) {
        listeners.remove(listener)
    }

    private fun notifyListeners(newConfig: LyriconConfig, oldConfig: LyriconConfig) {
        post {
            // Iteration works over a snapshot, so listeners added or removed during delivery do
            // not affect this pass.
            for (listener in listeners) {
                listener.onConfigChanged(oldConfig, newConfig)
            }
        }
    }

    // 在主线程执行；已在主线程时直接执行
    private fun post(action: () -> Unit) {
        // On the main thread, listeners run synchronously before update returns; from a worker
        // thread they are queued on the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action()
        } else {
            mainHandler.post(action)
        }
    }

    /**
     * 获取当前配置版本号（每次变更递增）。
     */
    fun getConfigVersion(): Int = version.get()
}
