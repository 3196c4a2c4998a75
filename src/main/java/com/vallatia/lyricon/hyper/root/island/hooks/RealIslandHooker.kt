package com.vallatia.lyricon.hyper.root.island.hooks

import android.view.View
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator
import com.vallatia.lyricon.hyper.root.WhitelistClassLoadBridge
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import java.lang.reflect.Method

/**
 * The super island's lyric presentation: hooks the big island's template adapter (`bindData`,
 * `updateView`) and the content view's `updateModuleView`, so that after SystemUI binds or
 * refreshes the music module the module's slots take its text containers
 * (IslandModuleRestoreHooker → IslandPresentationCoordinator). The classes live in SystemUI's
 * island plugin: when its class loader is not there yet, the hooks go in once the plugin loads
 * them (WhitelistClassLoadBridge).
 */
object RealIslandHooker {
    private const val TAG = "RealIslandHooker"
    const val ADAPTER_CLASS = "miui.systemui.dynamicisland.template.IslandTemplateAdapter"
    const val HOST_CLASS = "miui.systemui.dynamicisland.window.content.DynamicIslandContentView"

    @Volatile
    private var adapterHooked = false

    @Volatile
    private var hostHooked = false

    fun hook(module: XposedModule, loader: ClassLoader) {
        // The lyric feed: lines, song info and play/pause reach the island's slots.
        LyricDataHub.addListener(IslandContentUpdateCoordinator.feed)
        val adapter = runCatching { loader.loadClass(ADAPTER_CLASS) }.getOrNull()
        if (adapter != null) hookAdapter(module, adapter) else WhitelistClassLoadBridge.watch(ADAPTER_CLASS) { hookAdapter(module, it) }
        val host = runCatching { loader.loadClass(HOST_CLASS) }.getOrNull()
        if (host != null) hookHost(module, host) else WhitelistClassLoadBridge.watch(HOST_CLASS) { hookHost(module, it) }
    }

    fun isHooked(): Boolean = adapterHooked && hostHooked

    @Synchronized
    private fun hookAdapter(module: XposedModule, adapter: Class<*>) {
        if (adapterHooked) return
        val bind = find(adapter, "bindData", 2)
        val update = find(adapter, "updateView", 3)
        if (bind == null || update == null) {
            HookLogger.w(TAG, "island adapter ${adapter.name}: bindData/updateView not found")
            return
        }
        install(module, bind, IslandModuleRestoreHooker.AdapterBindDataHook())
        install(module, update, IslandModuleRestoreHooker.AdapterUpdateViewHook())
        adapterHooked = true
        HookLogger.i(TAG, "island adapter hooked: ${adapter.name}")
    }

    @Synchronized
    private fun hookHost(module: XposedModule, host: Class<*>) {
        if (hostHooked) return
        val update = find(host, "updateModuleView", 3) ?: run {
            HookLogger.w(TAG, "island host ${host.name}: updateModuleView not found")
            return
        }
        install(module, update, IslandModuleRestoreHooker.UpdateModuleViewHook())
        hostHooked = true
        HookLogger.i(TAG, "island host hooked: ${host.name}")
    }

    private fun install(module: XposedModule, method: Method, hooker: XposedInterface.Hooker) {
        method.isAccessible = true
        runCatching { module.deoptimize(method) }
        module.hook(method).intercept(hooker)
    }

    /** A method by name whose first parameter is the module key (a String). */
    private fun find(type: Class<*>, name: String, arity: Int): Method? {
        var c: Class<*>? = type
        while (c != null && c != View::class.java && c != Any::class.java) {
            c.declaredMethods.firstOrNull {
                it.name == name && it.parameterTypes.size == arity && it.parameterTypes[0] == String::class.java
            }?.let { return it }
            c = c.superclass
        }
        return SystemUiReflection.INSTANCE.findMethod(type, name)
    }
}
