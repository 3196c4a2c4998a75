/*
 * Resets the module's static state by reflection so that tests share no leftovers. reset first
 * resets the fake Xposed host. It then sets each listed field to false or null, empties each
 * listed collection or map, blanks LiveStatePusher's string fields, stops KeepSessionAlive and
 * switches HookPerfMonitor off. Last, it puts a default LyriconConfig into ConfigCenter.
 */
package com.vallatia.lyricon.xposed

import stubs.xposed.XposedHost

/**
 * Robolectric keeps one sandbox (and so the module's singletons) for all tests of a run: each test
 * starts from a fresh process as far as the module's singletons are concerned.
 */
object ModuleStatics {
    /**
     * Maps a class name to the static fields reset clears; a name that no longer exists in its
     * class makes getDeclaredField throw NoSuchFieldException, so the list must follow renames.
     */
    private val fields = mapOf(
        "com.vallatia.lyricon.xposed.util.AppContextProvider" to listOf("appContext", "initialized"),
        "com.vallatia.lyricon.xposed.systemui.datasource.V3DataSource" to listOf("initialized"),
        "com.vallatia.lyricon.bridge.BridgeReceiver" to listOf("context", "onConfigRestored", "receiver"),
        "com.vallatia.lyricon.bridge.BridgeSender" to listOf("context"),
        "com.vallatia.lyricon.common.config.ConfigCenter" to listOf("initialized", "prefs"),
        "com.vallatia.lyricon.hyper.root.PrefHotReload" to listOf("receiver", "onPrefChanged"),
        "com.vallatia.lyricon.hyper.root.HookEntry" to listOf("current"),
        "com.vallatia.lyricon.hyper.root.WhitelistClassLoadBridge" to listOf("installed"),
        "unnamed.ContextHolder" to listOf("context"),
        "com.vallatia.lyricon.hyper.root.LyriconDataBridge" to listOf("sourceSong", "currentSong", "metadata"),
        "com.vallatia.lyricon.hyper.root.source.LyriconSource" to listOf("liveProviderPackageName", "livePlayerPackageName"),
        "com.vallatia.lyricon.common.data.LyricDataHub" to listOf("currentSong", "currentProvider", "isPlaying"),
        "com.vallatia.lyricon.xposed.systemui.util.CurrentMediaInfo" to listOf("context", "current"),
        "com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge" to listOf("runtime", "mirrorDb"),
        "com.vallatia.lyricon.hyper.root.live.LiveStatePusher" to listOf("started", "lastContext"),
        "com.vallatia.lyricon.hyper.root.live.AxisMediaControl" to listOf("receiver"),
        "com.vallatia.lyricon.hyper.root.source.RootLyricSink" to listOf("pluginRuntime", "processing"),
        "stubs.bridge.LyricCentral" to listOf("currentState", "playing"),
    )
    /**
     * These are emptied in place rather than set to null, so code that adds to them after reset
     * finds an empty container, not null.
     */
    private val collections = mapOf(
        "com.vallatia.lyricon.xposed.util.AppContextProvider" to listOf("onContextReadyListeners"),
        "com.vallatia.lyricon.bridge.BridgeSender" to listOf("pending"),
        "com.vallatia.lyricon.common.config.ConfigCenter" to listOf("listeners"),
        "com.vallatia.lyricon.hyper.root.PrefHotReload" to listOf("overrides"),
        "com.vallatia.lyricon.hyper.root.WhitelistClassLoadBridge" to listOf("listeners", "delivered"),
        "com.vallatia.lyricon.common.data.LyricDataHub" to listOf("listeners"),
        "stubs.bridge.LyricCentral" to listOf("listeners"),
        "com.vallatia.lyricon.hyper.root.manual.ManualAxisBridge" to listOf("cache", "cacheAt", "querying"),
    )

    fun reset() {
        XposedHost.reset()
        for ((name, list) in fields) for (f in list) {
            val field = Class.forName(name).getDeclaredField(f).apply { isAccessible = true }
            // Only boolean primitives and reference types belong in the list: setting null on
            // another primitive, such as an int, makes Field.set throw IllegalArgumentException.
            field.set(null, if (field.type == Boolean::class.javaPrimitiveType) false else null)
        }
        for ((name, list) in collections) for (f in list) {
            val v = Class.forName(name).getDeclaredField(f).apply { isAccessible = true }.get(null)
            (v as? MutableCollection<*>)?.clear() ?: (v as MutableMap<*, *>).clear()
        }
        // These LiveStatePusher fields are set to an empty string instead of null like the fields
        // above.
        for (f in listOf("lastSignature", "lastCoverTag", "curTitle", "curArtist", "curPkg")) {
            Class.forName("com.vallatia.lyricon.hyper.root.live.LiveStatePusher").getDeclaredField(f)
                .apply { isAccessible = true }.set(null, "")
        }
        // These go through their own methods rather than field writes, so whatever else stop and
        // setEnabled do also runs.
        com.vallatia.lyricon.hyper.root.source.KeepSessionAlive.INSTANCE.stop()
        com.vallatia.lyricon.hyper.root.perf.HookPerfMonitor.INSTANCE.setEnabled(false)
        // A fresh default config rather than null, so reads such as currentConfig.statusBar work
        // right after reset.
        val config = Class.forName("com.vallatia.lyricon.common.config.ConfigCenter")
        config.getDeclaredField("currentConfig").apply { isAccessible = true }
            .set(null, com.vallatia.lyricon.common.config.LyriconConfig())
    }
}
