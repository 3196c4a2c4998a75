package com.vallatia.lyricon.hyper.root.island.effects.blur.softglass

import android.view.View
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap

/**
 * MIUI's "soft glass" island background, drawn by the system itself through SystemUI's blur helper
 * (`MiBlurCompat`): a view put into blur mode 1 with a blur radius and a list of blend colours.
 * [bindRuntime] finds the helper's statics once; without them (an older system) [apply] returns
 * false and the caller falls back to the Gaussian blur.
 */
object SoftGlassController {
    private const val TAG = "SoftGlassController"

    /** The helper's statics, found in SystemUI's class loader. */
    class RuntimeBinding(
        val contentClass: Class<*>,
        val setBlurMode: Method,
        val setBlurRadius: Method?,
        val setBlendColors: Method?,
        val clearBlendColor: Method?,
    )

    @Volatile
    private var binding: RuntimeBinding? = null

    /** Views soft glass is applied to, and whether they are rendering. */
    private val applied = Collections.synchronizedMap(WeakHashMap<View, Boolean>())

    fun isBound(): Boolean = binding != null

    fun isApplied(view: View): Boolean = applied.containsKey(view)

    fun bindRuntime(module: XposedModule, contentClass: Class<*>, miBlurCompat: Class<*>): Boolean {
        val mode = find(miBlurCompat, "setMiViewBlurModeCompat", View::class.java, Int::class.javaPrimitiveType!!) ?: return false
        binding = RuntimeBinding(
            contentClass,
            mode,
            find(miBlurCompat, "setMiBackgroundBlurRadius", View::class.java, Int::class.javaPrimitiveType!!),
            find(miBlurCompat, "setMiBackgroundBlendColors", View::class.java, IntArray::class.java, IntArray::class.java),
            find(miBlurCompat, "clearMiBackgroundBlendColorCompat", View::class.java),
        )
        return true
    }

    /** Puts the view into soft-glass mode; false when the runtime is not bound or a call fails. */
    fun apply(view: View, config: SoftGlassConfig): Boolean {
        val b = binding ?: return false
        return runCatching {
            b.setBlurMode.invoke(null, view, 1)
            b.setBlurRadius?.invoke(null, view, config.radius)
            b.setBlendColors?.invoke(null, view, config.blendColors, config.blendModes)
            applied[view] = false
            true
        }.onFailure { HookLogger.w(TAG, "soft glass apply failed: ${it.message}") }.getOrDefault(false)
    }

    /** Marks the view as rendering and asks for a frame. */
    fun beginRendering(view: View) {
        if (!applied.containsKey(view)) return
        applied[view] = true
        view.invalidate()
    }

    /** Takes the view out of soft-glass mode ([clearBlend]: also drop its blend colours). */
    fun release(view: View, clearBlend: Boolean) {
        if (applied.remove(view) == null) return
        val b = binding ?: return
        runCatching { b.setBlurMode.invoke(null, view, 0) }
        if (clearBlend) runCatching { b.clearBlendColor?.invoke(null, view) }
    }

    /** When the island window leaves the screen, the views under it leave soft-glass mode. */
    fun observeWindowLifecycle(module: XposedModule, windowClass: Class<*>) {
        val b = binding ?: return
        val detach = runCatching { windowClass.getDeclaredMethod("onDetachedFromWindow") }.getOrNull()
            ?: runCatching { View::class.java.getDeclaredMethod("onDetachedFromWindow") }.getOrNull() ?: return
        val invoker = SoftGlassChainInvoker().also { it.binding = b }
        runCatching { module.hook(detach).intercept { chain -> invoker.invoke(chain) } }
            .onFailure { HookLogger.w(TAG, "window lifecycle hook failed: ${it.message}") }
    }

    @JvmStatic
    fun interceptChain(binding: RuntimeBinding?, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val window = chain.thisObject as? View ?: return result
        if (binding == null) return result
        val gone = synchronized(applied) { applied.keys.filter { isUnder(it, window) } }
        gone.forEach { release(it, true) }
        return result
    }

    private fun isUnder(view: View, ancestor: View): Boolean {
        var v: Any? = view
        while (v is View) {
            if (v === ancestor) return true
            v = v.parent
        }
        return false
    }

    private fun find(type: Class<*>, name: String, vararg params: Class<*>): Method? =
        runCatching { type.getDeclaredMethod(name, *params).apply { isAccessible = true } }.getOrNull()
}
