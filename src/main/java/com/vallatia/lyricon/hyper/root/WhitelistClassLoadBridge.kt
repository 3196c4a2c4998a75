/*
 * Runs registered callbacks once a watched class name is loaded by any class loader in the hooked
 * process. install hooks ClassLoader.loadClass(String, boolean), so each successful load passes
 * through dispatch. It also hooks the plugin factory's createClassLoader and the plugin context
 * wrapper's getClassLoader, and each loader they return is made to load every watched name. The
 * listener map and delivered set are shared across threads under their own locks. A thread-local
 * flag stops classes loaded inside a callback from dispatching again on that thread.
 */
package com.vallatia.lyricon.hyper.root

import com.vallatia.lyricon.hyper.root.utils.HookLogger

import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule

object WhitelistClassLoadBridge {

    private const val TAG = "WhitelistBridge"
    private const val PLUGIN_FACTORY_CLASS =
        "com.android.systemui.shared.plugins.PluginInstance\$PluginFactory"
    private const val PLUGIN_CONTEXT_WRAPPER_CLASS =
        "com.android.systemui.shared.plugins.PluginInstance\$PluginContextWrapper"

    /**
     * Guarded by its own monitor; dispatch copies the list so callbacks run outside the lock.
     */
    private val listeners = HashMap<String, MutableList<(Class<*>) -> Unit>>()
    /**
     * Keys have the form name#identityHashCode, so one Class object fires once, while another
     * loader's Class with the same name counts as new.
     */
    private val delivered = HashSet<String>()
    private val reentrant = ThreadLocal<Boolean>()
    private var installed = false

    fun watch(className: String, callback: (Class<*>) -> Unit) {
        synchronized(listeners) {
            listeners.getOrPut(className) { ArrayList() }.add(callback)
        }
    }

    fun install(module: XposedModule, loader: ClassLoader) {
        // After the first call this is a no-op, even if that call's hooks failed.
        if (installed) return
        installed = true

        runCatching {
            val loadClassMethod = ClassLoader::class.java.getDeclaredMethod(
                "loadClass", String::class.java, Boolean::class.javaPrimitiveType
            )
            // Deoptimizing first lets calls that were compiled with this method inlined reach the
            // hook as well.
            module.deoptimize(loadClassMethod)
            module.hook(loadClassMethod).intercept(LoadClassHooker())
            HookLogger.i(TAG, "类加载监听已安装: ClassLoader.loadClass")
        }.onFailure { HookLogger.e(TAG, "类加载监听安装失败", it) }

        // 插件的 ClassLoader 由 PluginFactory.createClassLoader() 创建；
        // 这里 hook createClassLoader，在它返回时立即对新 loader 触发一次全量扫描。
        runCatching {
            val factoryClass = loader.loadClass(PLUGIN_FACTORY_CLASS)
            val createMethod = factoryClass.declaredMethods.firstOrNull {
                it.name == "createClassLoader" && it.parameterTypes.isEmpty()
            }
            if (createMethod != null) {
                module.deoptimize(createMethod)
                module.hook(createMethod).intercept(PluginLoaderHooker())
                HookLogger.i(TAG, "插件 ClassLoader 监听已安装: createClassLoader")
            } else {
                HookLogger.w(TAG, "$PLUGIN_FACTORY_CLASS 未找到 createClassLoader")
            }
        }.onFailure {
            HookLogger.w(TAG, "插件 ClassLoader 监听安装失败: ${it.message}")
        }

        runCatching {
            val wrapperClass = loader.loadClass(PLUGIN_CONTEXT_WRAPPER_CLASS)
            wrapperClass.declaredMethods.firstOrNull {
                it.name == "getClassLoader" && it.parameterTypes.isEmpty()
            }?.let {
                module.deoptimize(it)
                module.hook(it).intercept(PluginLoaderHooker())
                HookLogger.i(TAG, "插件 ClassLoader 监听已安装: getClassLoader")
            }
        }.onFailure {
            HookLogger.w(TAG, "PluginContextWrapper.getClassLoader 监听安装失败: ${it.message}")
        }
    }

    class LoadClassHooker : XposedInterface.Hooker {
        override fun intercept(chain: XposedInterface.Chain): Any? {
            val result = chain.proceed()
            // A failed load throws from proceed, so only classes that actually loaded are
            // dispatched.
            if (result is Class<*> && reentrant.get() != true) {
                dispatch(result)
            }
            return result
        }
    }

    class PluginLoaderHooker : XposedInterface.Hooker {
        override fun intercept(chain: XposedInterface.Chain): Any? {
            val result = chain.proceed()
            if (result is ClassLoader) {
                pull(result)
            }
            return result
        }
    }

    private fun dispatch(cls: Class<*>) {
        val name = cls.name
        // Unwatched names return here before touching delivered, so that set only holds watched
        // classes.
        val callbacks = synchronized(listeners) { listeners[name]?.toList() } ?: return
        // 同一个 ClassLoader 加载同名类只会是一个 Class 对象，用 identityHashCode 区分不同 loader 的重复加载
        val key = "$name#${System.identityHashCode(cls)}"
        // add returns false for a key already seen, which marks a duplicate.
        val alreadyDelivered = synchronized(delivered) { !delivered.add(key) }
        if (alreadyDelivered) return
        if (reentrant.get() == true) return
        reentrant.set(true)
        try {
            // A failing callback is logged and does not stop the ones after it.
            callbacks.forEach { callback ->
                callback
                    .runCatching { invoke(cls) }
                    .onFailure { HookLogger.e(TAG, "类加载回调失败: $name", it) }
            }
        } finally {
            // Reset in finally, so a thrown Error does not leave this thread muted.
            reentrant.set(false)
        }
    }

    // 用新 loader 显式加载一次所有被监听的类名，让 loadClass 监听有机会触发回调
    private fun pull(loader: ClassLoader) {
        val names = synchronized(listeners) { listeners.keys.toList() }
        // Names this loader cannot find are ignored; each hit goes through the loadClass hook,
        // which dispatches it.
        for (name in names) runCatching { loader.loadClass(name) }
    }
}
