/*
 * Keeps an in-memory layer of preference overrides fed by a settings broadcast, and offers a
 * SharedPreferences wrapper that reads that layer first. initialize registers PrefChangedReceiver
 * once and records the app's UID. The receiver passes each broadcast bundle to applyKeyedBundle,
 * which writes or removes entries in overrides, and then calls onPrefChanged. Reads through
 * OverrideFirstPrefs see a change as soon as it is stored, while writes still go only to the
 * wrapped preferences.
 */
package com.vallatia.lyricon.hyper.root

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import com.vallatia.lyricon.bridge.BridgeConstants
import com.vallatia.lyricon.common.BuildConfig
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import java.util.concurrent.ConcurrentHashMap

/**
 * 设置即时广播热替换：收到设置广播后把新值写入内存级 overrides 并通知刷新回调；
 * wrap 返回的装饰器优先读取 overrides，再回退到原 SharedPreferences。
 */
object PrefHotReload {
    private const val TAG = "PrefHotReload"

    /**
     * Written from the broadcast thread and read from any reader thread; it holds Boolean, Int,
     * Long, Float, String or Set<String> values.
     */
    private val overrides = ConcurrentHashMap<String, Any>()
    private var receiver: BroadcastReceiver? = null
    /**
     * Stays -1 until initialize finds the app's UID, and remains -1 if that lookup fails.
     */
    @Volatile internal var appUid: Int = -1

    /**
     * PrefChangedReceiver calls this with the last applied key after each broadcast that applied
     * at least one key.
     */
    @Volatile var onPrefChanged: ((String) -> Unit)? = null

    fun overrideValue(key: String): Any? = overrides[key]
    fun containsOverride(key: String): Boolean = overrides.containsKey(key)
    /** 清空热更新覆盖，回退到文件值。 */
    fun clear() { overrides.clear(); HookLogger.i(TAG, "overrides cleared") }

    fun wrap(base: SharedPreferences): SharedPreferences = OverrideFirstPrefs(base)

    /**
     * 解析热更新广播 Bundle（键 → 含 "t" 类型与 "v" 值的子 Bundle），把已知类型的值写入 overrides，
     * 值为 null 时撤除覆盖。返回 [应用键数, 末键]。未知类型跳过。
     */
    internal fun applyKeyedBundle(bundle: Bundle): Pair<Int, String?> {
        var applied = 0
        var lastKey: String? = null
        for (key in bundle.keySet()) {
            val sub = bundle.getBundle(key) ?: continue      // 仅接受子 Bundle
            val type = sub.getString("t") ?: continue
            // Example: given {a: t=int v=3, b: t=clear, c: t=x}, this stores a=3, removes b and
            // skips c. It returns 2, with lastKey being whichever of a or b comes later in keySet
            // order. A missing v reads as false or zero for the primitive types.
            val v: Any? = when (type) {
                "boolean" -> sub.getBoolean("v")
                "int" -> sub.getInt("v")
                "long" -> sub.getLong("v")
                "float" -> sub.getFloat("v")
                "string" -> sub.getString("v")               // null = 移除覆盖
                "string_set" -> sub.getStringArrayList("v")?.toSet() ?: emptySet<String>()
                "clear" -> null                              // 撤除覆盖，回退文件值
                else -> continue                             // 未知类型跳过
            }
            if (v == null) overrides.remove(key) else overrides[key] = v
            // Removals count as applied too.
            applied++
            lastKey = key
        }
        return applied to lastKey
    }

    fun initialize(context: Context) {
        // Guards against registering twice; a failed registration leaves it null, so a later call
        // tries again.
        if (receiver != null) return
        appUid = runCatching { context.packageManager.getApplicationInfo(BuildConfig.APP_PACKAGE_NAME, 0).uid }.getOrDefault(-1)

        val filter = IntentFilter(BridgeConstants.ACTION_PREF_CHANGED)
        runCatching {
            val r = PrefChangedReceiver()
            // 只收持有本应用签名权限（即本应用）发来的设置广播
            context.applicationContext.registerReceiver(r, filter, BridgeConstants.PERMISSION, null, Context.RECEIVER_EXPORTED)
            receiver = r
            HookLogger.i(TAG, "registered, appUid=$appUid")
        }.onFailure {
            HookLogger.e(TAG, "registerReceiver 失败", it)
            receiver = null
        }
    }

    class OverrideFirstPrefs(private val base: SharedPreferences) : SharedPreferences {
        /**
         * Overrides are put after the file values, so they win on shared keys.
         */
        override fun getAll(): MutableMap<String, *> = LinkedHashMap<String, Any?>(base.all).apply { putAll(overrides) }
        override fun getString(key: String, defValue: String?): String? {
            // An override of another type is ignored here, and the file value is returned.
            val override = overrides[key] as? String
            return override ?: base.getString(key, defValue)
        }
        override fun getStringSet(key: String, defValues: Set<String>?): Set<String>? {
            val v = overrides[key]
            if (v is Set<*>) return v.filterIsInstance<String>().toSet()
            return base.getStringSet(key, defValues)
        }
        override fun getInt(key: String, defValue: Int): Int {
            val override = overrides[key] as? Int
            return override ?: base.getInt(key, defValue)
        }
        override fun getLong(key: String, defValue: Long): Long {
            val override = overrides[key] as? Long
            return override ?: base.getLong(key, defValue)
        }
        override fun getFloat(key: String, defValue: Float): Float {
            val override = overrides[key] as? Float
            return override ?: base.getFloat(key, defValue)
        }
        override fun getBoolean(key: String, defValue: Boolean): Boolean {
            val override = overrides[key] as? Boolean
            return override ?: base.getBoolean(key, defValue)
        }
        override fun contains(key: String): Boolean = overrides.containsKey(key) || base.contains(key)
        /**
         * Edits and listeners go to the base preferences only, so overrides keep shadowing written
         * keys until removed or cleared, and override changes fire no listener.
         */
        override fun edit(): SharedPreferences.Editor = base.edit()
        override fun registerOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = base.registerOnSharedPreferenceChangeListener(l)
        override fun unregisterOnSharedPreferenceChangeListener(l: SharedPreferences.OnSharedPreferenceChangeListener?) = base.unregisterOnSharedPreferenceChangeListener(l)
    }
}
