package com.vallatia.lyricon.hyper.root.island.effects.color

import android.graphics.Bitmap
import android.view.View
import com.vallatia.lyricon.common.data.LyricDataHub
import com.vallatia.lyricon.common.data.LyricDataListener
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.utils.CoverColorHelper
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import java.util.Collections
import java.util.WeakHashMap

/**
 * The island's music wave (the template's Lottie spectrum) in the cover's colours
 * (`key_hook_island_music_wave_style`: 0 SystemUI's own colour, 1 the cover's main colour on every
 * bar, 2 colourful: the cover's colours bar by bar). SystemUI colours each Lottie layer through a
 * value callback it registers per layer ([WAVE_CLASS].registerLottieCallback(layer)); after it,
 * [RegisterLottieCallbackHook] puts the cover colour on that layer. A new cover (LyricDataHub) has
 * its colours taken ([applyWaveColor]) and every known wave repainted ([applyWaveColors]).
 */
object IslandMusicWaveColorHooker {
    private const val TAG = "IslandMusicWaveColor"
    const val KEY_STYLE = "key_hook_island_music_wave_style"
    const val WAVE_CLASS = "miui.systemui.dynamicisland.template.MusicWaveView"

    /** The colours of one cover for the wave's layers. */
    class WaveColors(val colors: IntArray)

    /** Waves seen registering their layers, with their layer count. */
    private val waves: MutableMap<View, Int> = Collections.synchronizedMap(WeakHashMap())

    @Volatile
    private var current: WaveColors? = null

    @Volatile
    private var currentKey: String? = null

    @Volatile
    private var installed = false

    fun hook(module: XposedModule, loader: ClassLoader) {
        if (installed) return
        val wave = runCatching { loader.loadClass(WAVE_CLASS) }.getOrNull() ?: run {
            HookLogger.w(TAG, "$WAVE_CLASS not found: the wave keeps SystemUI's colour")
            return
        }
        val register = SystemUiReflection.INSTANCE.findMethod(wave, "registerLottieCallback", Int::class.javaPrimitiveType!!) ?: return
        register.isAccessible = true
        runCatching { module.deoptimize(register) }
        module.hook(register).intercept(RegisterLottieCallbackHook)
        LyricDataHub.addListener(coverListener)
        installed = true
        HookLogger.i(TAG, "wave colour hooked: ${wave.name}")
    }

    private val coverListener = object : LyricDataListener {
        override fun onCoverChanged(cover: Bitmap?) {
            val song = LyricDataHub.currentSong
            val session = CoverColorHelper.updateSession(song?.let { "${it.name}|${it.artist}|${it.id}" }, cover) ?: return
            applyWaveColor(session.key, session, CoverColorHelper.ArtworkRequest(session.key, cover!!))
        }
    }

    private fun style(): Int = HookEntry.instance?.prefs?.getInt(KEY_STYLE, 0) ?: 0

    /** Takes the colours of a cover and hands them to the waves (WaveColorTask). */
    @JvmStatic
    fun applyWaveColor(key: String, session: CoverColorHelper.ColorSession, request: CoverColorHelper.ArtworkRequest): Any {
        val gradient = style() == 2
        val colors = (CoverColorHelper.getCachedColors(gradient, request) ?: CoverColorHelper.getCachedColors(gradient, session))
            ?.first ?: return Unit
        currentKey = key
        return WaveColorTask().apply { this.key = key; this.colors = WaveColors(colors); index = -1 }.invoke() ?: Unit
    }

    /**
     * Puts [colors] on the waves: layer [index], or every layer for -1. Colours of a cover that is
     * no longer the current one are dropped.
     */
    @JvmStatic
    fun applyWaveColors(key: String?, colors: WaveColors, index: Int): Any {
        if (key != currentKey) return Unit
        current = colors
        val style = style()
        if (style == 0) return Unit
        for ((view, layers) in synchronized(waves) { waves.toList() }) {
            val range = if (index < 0) 0 until layers else index..index
            for (layer in range) paint(view, layer, colors, style)
        }
        return Unit
    }

    private fun paint(view: View, layer: Int, colors: WaveColors, style: Int) {
        val c = colors.colors
        if (c.isEmpty()) return
        val color = if (style == 2) c[layer % c.size] else c[0]
        runCatching {
            view.javaClass.getMethod("setLayerColor", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                .invoke(view, layer, color)
        }.onFailure { HookLogger.w(TAG, "setLayerColor failed: ${it.message}") }
    }

    /** After SystemUI's callback of a layer: the wave is known and the layer takes the cover colour. */
    object RegisterLottieCallbackHook : XposedInterface.Hooker {
        override fun intercept(chain: XposedInterface.Chain): Any? {
            val result = chain.proceed()
            val view = chain.thisObject as? View ?: return result
            val layer = chain.args.firstOrNull() as? Int ?: return result
            waves[view] = maxOf(waves[view] ?: 0, layer + 1)
            RegisterLottieCallbackTask().apply { value = layer }.invoke()
            return result
        }

        /** Paints [value] (a layer) of the known waves with the current cover colours. */
        @JvmStatic
        fun handleCallback(value: Int): Any {
            val colors = current ?: return Unit
            return applyWaveColors(currentKey, colors, value)
        }
    }
}
