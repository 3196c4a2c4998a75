package com.vallatia.lyricon.hyper.root

import com.android.systemui.shared.plugins.PluginInstance
import com.vallatia.lyricon.xposed.ModuleStatics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.xposed.XposedHost

/** A class that a SystemUI plugin APK would hold (the island classes of HyperOS live in one). */
class WatchedPluginClass

@RunWith(RobolectricTestRunner::class)
class WhitelistClassLoadBridgeTest {
    private val loadClass = ClassLoader::class.java.getDeclaredMethod("loadClass", String::class.java, Boolean::class.javaPrimitiveType)

    /** The plugin's loader as ART runs it with the module loaded: every loadClass passes the hooks. */
    private inner class HookedLoader(parent: ClassLoader) : ClassLoader(parent) {
        override fun loadClass(name: String, resolve: Boolean): Class<*> =
            XposedHost.fireWith(loadClass, this, { super.loadClass(name, resolve) }, name, resolve) as Class<*>
    }

    @Before
    fun fresh() = ModuleStatics.reset()

    @Test
    fun watchedClassesAreDeliveredOnceWhenAPluginLoaderAppears() {
        val seen = mutableListOf<Class<*>>()
        WhitelistClassLoadBridge.watch(WatchedPluginClass::class.java.name) { seen += it }
        WhitelistClassLoadBridge.watch(WatchedPluginClass::class.java.name) { throw IllegalStateException("a failing callback") }
        val module = HookEntry()
        WhitelistClassLoadBridge.install(module, javaClass.classLoader!!)
        WhitelistClassLoadBridge.install(module, javaClass.classLoader!!) // once only
        val create = PluginInstance.PluginFactory::class.java.getDeclaredMethod("createClassLoader")
        val getLoader = PluginInstance.PluginContextWrapper::class.java.getDeclaredMethod("getClassLoader")
        assertEquals(3, XposedHost.hooks().size)
        assertTrue(XposedHost.deoptimized.containsAll(listOf(loadClass, create, getLoader)))

        // SystemUI builds a plugin's class loader: the watch pulls the watched names through it.
        val plugin = HookedLoader(javaClass.classLoader!!)
        val made = XposedHost.fireWith(create, PluginInstance.PluginFactory(javaClass.classLoader), { plugin })
        assertEquals(plugin, made)
        assertEquals(listOf<Class<*>>(WatchedPluginClass::class.java), seen)

        // The plugin context hands the loader out again and again: the class is not delivered twice.
        val wrapper = PluginInstance.PluginContextWrapper(RuntimeEnvironment.getApplication(), plugin)
        XposedHost.fire(getLoader, wrapper)
        plugin.loadClass(WatchedPluginClass::class.java.name)
        assertEquals(1, seen.size)
        // Names nobody watches pass through untouched.
        assertEquals(String::class.java, plugin.loadClass("java.lang.String"))
    }
}
