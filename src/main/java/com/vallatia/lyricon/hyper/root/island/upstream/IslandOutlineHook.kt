package com.vallatia.lyricon.hyper.root.island.upstream

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedModule
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap

/**
 * The upstream outline: while the upstream glass is on (IslandBlurHook.isOn), the island pill
 * ([IslandBlurHook.BG_CLASS]) gets a rounded outline with the pill's corner (SystemUI's
 * `mCornerRadius`, else GlassStateBlurController's island radius, at most half the height) and
 * clips to it, so the glass drawable and the cover layer (IslandBackgroundHook) are cut to the pill.
 * SystemUI's own outline provider and clipping come back when the glass goes off or the pill
 * detaches; SystemUI's corner changes (`setCornerRadius`) rebuild the outline.
 */
object IslandOutlineHook {
    private const val TAG = "HyperIsland[UpstreamOutline]"

    /** SystemUI's own outline provider and clipping of a pill, kept while the module's is on. */
    private class Native(val provider: ViewOutlineProvider?, val clip: Boolean)

    private val native: MutableMap<View, Native> = Collections.synchronizedMap(WeakHashMap())

    /** The pills attached now (attach adds, detach removes). */
    private val pills: MutableSet<View> = Collections.newSetFromMap(Collections.synchronizedMap(WeakHashMap()))

    @Volatile
    private var installed = false

    @Volatile
    private var cornerField: Field? = null

    /** The pill's rounded outline. */
    @JvmField
    val pillOutline: ViewOutlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setRoundRect(0, 0, view.width, view.height, cornerOf(view))
        }
    }

    /** SystemUI's corner of the pill, else the island radius; at most half the height. */
    fun cornerOf(view: View): Float {
        val own = cornerField?.let { f -> runCatching { f.getFloat(view) }.getOrNull() } ?: 0f
        val corner = if (own > 0f) own else GlassStateBlurController.resolveCornerRadius(view)
        return corner.coerceAtMost(view.height / 2f)
    }

    fun hook(module: XposedModule, loader: ClassLoader) {
        if (installed) return
        val bg = runCatching { loader.loadClass(IslandBlurHook.BG_CLASS) }.getOrNull() ?: return
        val r = SystemUiReflection.INSTANCE
        fun hookAfter(method: Method?, after: (View) -> Unit) {
            if (method == null) return
            runCatching { module.deoptimize(method) }
            module.hook(method).intercept { chain ->
                val result = chain.proceed()
                (chain.thisObject as? View)?.let { view -> runCatching { after(view) } }
                result
            }
        }
        cornerField = r.findField(bg, "mCornerRadius")
        hookAfter(r.findMethod(bg, "onAttachedToWindow")) { pills.add(it); apply(it) }
        hookAfter(r.findMethod(bg, "onDetachedFromWindow")) { pills.remove(it); restore(it) }
        hookAfter(r.findMethod(bg, "setCornerRadius", Float::class.javaPrimitiveType!!)) {
            if (native.containsKey(it)) it.invalidateOutline()
        }
        installed = true
        HookLogger.i(TAG, "upstream outline hooked: ${bg.name}")
    }

    /** Preference change or screen-on: the attached pills get the outline, or SystemUI's back. */
    fun onConfigChanged() {
        for (view in synchronized(pills) { pills.toList() }) apply(view)
    }

    private fun apply(view: View) {
        if (!IslandBlurHook.isOn()) return restore(view)
        if (!native.containsKey(view)) native[view] = Native(view.outlineProvider, view.clipToOutline)
        view.outlineProvider = pillOutline
        view.clipToOutline = true
        view.invalidateOutline()
    }

    private fun restore(view: View) {
        val own = native.remove(view) ?: return
        view.outlineProvider = own.provider
        view.clipToOutline = own.clip
    }
}
