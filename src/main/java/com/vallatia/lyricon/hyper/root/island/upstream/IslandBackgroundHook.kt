package com.vallatia.lyricon.hyper.root.island.upstream

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundImage
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import unnamed.BackgroundHookInvoker
import unnamed.HookChainInvoker
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap

/**
 * The upstream background layer: while the upstream glass is on (IslandBlurHook.isOn, the module's
 * own background stands aside), the island pill's own background layer (SystemUI's field
 * `mBackgroundLayer`, read and written through `getBackgroundLayer` / `setBackgroundLayer`) holds
 * the module's managed layer: the custom picture (`pref_island_bg_big_path`) or the song's cover
 * (`island_cover_bg_enabled`). SystemUI's own layer is kept aside and comes back on detach or when
 * the module has none. After a preference change or screen-on (onConfigChanged) the pills attached
 * now get the module's layer again, or SystemUI's own back.
 */
object IslandBackgroundHook {
    private const val TAG = "HyperIsland[UpstreamBg]"
    const val LAYER_FIELD = "mBackgroundLayer"

    /** The module's layer per pill, and SystemUI's own layer kept aside. */
    class ManagedLayerAccess {
        private val native: MutableMap<View, Any?> = Collections.synchronizedMap(WeakHashMap())
        private val made: MutableMap<Drawable, Boolean> = Collections.synchronizedMap(WeakHashMap())
        private val pills: MutableSet<View> = Collections.newSetFromMap(Collections.synchronizedMap(WeakHashMap()))

        @Volatile
        private var cached: IslandCoverBackgroundController.CoverDrawable? = null

        @Volatile
        private var cachedKey: String? = null

        /** The module's layer for [view] now, or null (SystemUI's own layer shows). */
        fun managedLayer(view: View): Drawable? {
            if (!IslandBlurHook.isOn()) return null
            val prefs = HookEntry.instance?.prefs ?: return null
            val path = prefs.getString("pref_island_bg_big_path", "").orEmpty()
            val file = File(path)
            val bitmap: Bitmap? = if (path.isNotBlank() && file.canRead()) {
                // The picture is decoded once per file version.
                val key = "$path|${file.lastModified()}|${file.length()}"
                if (key == cachedKey) return cached
                IslandBackgroundImage.INSTANCE.load(prefs, "pref_island_bg_big_path").also { cachedKey = key; if (it == null) cached = null }
            } else if (prefs.getBoolean("island_cover_bg_enabled", false)) {
                cachedKey = null
                IslandCoverBackgroundController.resolveCurrentCover(view.context)
            } else null
            if (bitmap == null) return null
            cached?.takeIf { it.bitmap === bitmap || it.bitmap.sameAs(bitmap) }?.let { return it }
            return IslandCoverBackgroundController.CoverDrawable(bitmap).also { cached = it; made[it] = true }
        }

        fun isManaged(value: Any?): Boolean = value is Drawable && made.containsKey(value)

        fun rememberNative(view: View, value: Any?) {
            if (!isManaged(value)) native[view] = value
        }

        fun nativeOf(view: View): Any? = native[view]

        /** The pills attached now (attach adds, detach removes). */
        fun track(view: View, attached: Boolean) {
            if (attached) pills.add(view) else pills.remove(view)
        }

        fun attachedPills(): List<View> = synchronized(pills) { pills.toList() }
    }

    @JvmField
    val access = ManagedLayerAccess()

    @Volatile
    private var installed = false

    @Volatile
    private var layerField: Field? = null

    fun hook(module: XposedModule, loader: ClassLoader) {
        if (installed) return
        val bg = runCatching { loader.loadClass(IslandBlurHook.BG_CLASS) }.getOrNull() ?: return
        val reflection = SystemUiReflection.INSTANCE
        val field = reflection.findField(bg, LAYER_FIELD)
        val getter = reflection.findMethod(bg, "getBackgroundLayer")
        val setter = reflection.findMethod(bg, "setBackgroundLayer", Drawable::class.java)
        if (field == null || getter == null || setter == null) {
            HookLogger.w(TAG, "${bg.name}: background layer not found")
            return
        }
        fun hookOn(method: Method?, hooker: (Any?) -> Any?) {
            if (method == null) return
            runCatching { module.deoptimize(method) }
            module.hook(method).intercept { chain -> hooker(chain) }
        }
        hookOn(getter, FieldGetInvoker().apply { this.access = IslandBackgroundHook.access; this.field = field }::invoke)
        hookOn(setter, FieldSetInvoker().apply { this.access = IslandBackgroundHook.access; this.field = field }::invoke)
        hookOn(reflection.findMethod(bg, "onAttachedToWindow"), BackgroundHookInvoker().apply { hookMethod = setter; baseMethod = getter }::invoke)
        hookOn(reflection.findMethod(bg, "onDetachedFromWindow"),
            HookChainInvoker().apply { isStatic = false; hookMethod = setter; fallbackMethod = reflection.findMethod(bg, "invalidate") }::invoke)
        layerField = field
        installed = true
        HookLogger.i(TAG, "upstream background layer hooked: ${bg.name}")
    }

    /** SystemUI reads its layer: the module's while it has one. */
    @JvmStatic
    fun handleFieldGet(access: ManagedLayerAccess, field: Field, chain: XposedInterface.Chain): Any? {
        val view = chain.thisObject as? View ?: return chain.proceed()
        val managed = access.managedLayer(view) ?: return chain.proceed()
        runCatching {
            val current = field.get(view)
            access.rememberNative(view, current)
            if (current !== managed) field.set(view, managed)
        }
        return managed
    }

    /** SystemUI sets its layer: kept aside, the module's stays in the field while it has one. */
    @JvmStatic
    fun handleFieldSet(access: ManagedLayerAccess, field: Field, chain: XposedInterface.Chain): Any? {
        val view = chain.thisObject as? View ?: return chain.proceed()
        access.rememberNative(view, chain.args.firstOrNull())
        val result = chain.proceed()
        access.managedLayer(view)?.let { managed ->
            runCatching { field.set(view, managed) }
            view.invalidate()
        }
        return result
    }

    /** Attach: the pill's layer becomes the module's (SystemUI's own kept aside). */
    @JvmStatic
    fun interceptBackground(hookMethod: Method, baseMethod: Method, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        access.track(view, true)
        val managed = access.managedLayer(view) ?: return result
        runCatching {
            access.rememberNative(view, baseMethod.invoke(view))
            hookMethod.invoke(view, managed)
        }.onFailure { HookLogger.w(TAG, "layer not set: ${it.message}") }
        return result
    }

    /** Detach: SystemUI's own layer goes back into the field (else through [hookMethod], else [fallbackMethod] redraws). */
    @JvmStatic
    fun interceptChain(isStatic: Boolean, hookMethod: Method?, fallbackMethod: Method?, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = (if (isStatic) chain.args.firstOrNull() else chain.thisObject) as? View ?: return result
        access.track(view, false)
        runCatching {
            val field = layerField
            if (field != null) {
                if (access.isManaged(field.get(view))) field.set(view, access.nativeOf(view))
                view.invalidate()
            } else if (hookMethod != null) hookMethod.invoke(view, access.nativeOf(view) as? Drawable)
            else fallbackMethod?.invoke(view)
        }
        return result
    }

    /** Preference change or screen-on: each attached pill shows the module's layer now, or SystemUI's own. */
    fun onConfigChanged() {
        val field = layerField ?: return
        for (view in access.attachedPills()) {
            runCatching {
                val current = field.get(view)
                access.rememberNative(view, current)
                val managed = access.managedLayer(view)
                field.set(view, managed ?: if (access.isManaged(current)) access.nativeOf(view) else current)
            }.onFailure { HookLogger.w(TAG, "layer not refreshed: ${it.message}") }
            view.invalidate()
        }
    }
}
