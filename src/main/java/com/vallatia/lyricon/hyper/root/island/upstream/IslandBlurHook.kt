package com.vallatia.lyricon.hyper.root.island.upstream

import android.view.View
import android.view.ViewTreeObserver
import com.vallatia.lyricon.hyper.root.island.effects.blur.BlurConfig
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandBackgroundBlurHooker
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandMaterialConfigReader
import com.vallatia.lyricon.hyper.root.island.effects.blur.IslandType
import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.HookEntry
import com.vallatia.lyricon.hyper.root.utils.HookLogger
import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule
import unnamed.BlurHookInterceptor
import unnamed.BlurHookInterceptor2
import unnamed.BlurHookInterceptor3
import unnamed.BlurHookInvoker
import unnamed.BlurHookInvoker2
import unnamed.BlurHookInvoker3
import unnamed.BlurPreDrawListener2
import unnamed.IslandBlurTask
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Collections
import java.util.WeakHashMap

/**
 * The upstream glass material: instead of laying its own blur over the island, the module works
 * inside SystemUI's own background pipeline of the island pill ([BG_CLASS]): SystemUI's blur
 * drawable (field `mBlurDrawable`) becomes the window blur drawable of GlassStateBlurController with
 * the material's radius, corner and tint; SystemUI's radius (`mBlurRadius`) follows the material,
 * its shadow (`mShadowEnabled`) goes, its corner (`mCornerRadius`) stays the island's; each refresh
 * of SystemUI's (`updateBackgroundBlur`) keeps the material, a pre-draw check puts it back when
 * SystemUI swapped it. On while `pref_island_glass_enabled` and the material page
 * (`pref_island_material_enabled`) are on; the module's own background blur then stands aside
 * (IslandBackgroundBlurHooker.setSupersededByUpstream). After a preference change or screen-on
 * (onConfigChanged) the attached pills get the material again, or lose it when it went off.
 */
object IslandBlurHook {
    private const val TAG = "HyperIsland[UpstreamBlur]"
    const val BG_CLASS = "miui.systemui.dynamicisland.DynamicIslandBackgroundView"
    const val KEY_GLASS = "pref_island_glass_enabled"
    private const val LISTENER_TAG = 0x7f0b_1a55

    @Volatile
    private var installed = false

    fun isOn(): Boolean = UpstreamConfig.getBoolean(KEY_GLASS, false) && UpstreamConfig.getBoolean("pref_island_material_enabled", false)

    /** The material of an island form, from the material pages. */
    fun materialFor(type: IslandType): BlurConfig {
        val reader = IslandMaterialConfigReader()
        HookEntry.instance?.prefs?.let(reader::reload)
        return reader.blurFor(type)
    }

    fun hook(module: XposedModule, loader: ClassLoader) {
        if (installed) return
        val bg = runCatching { loader.loadClass(BG_CLASS) }.getOrNull() ?: return
        val reflection = SystemUiReflection.INSTANCE
        val radius = reflection.findField(bg, "mBlurRadius")
        val blur = reflection.findField(bg, "mBlurDrawable")
        val corner = reflection.findField(bg, "mCornerRadius")
        val shadow = reflection.findField(bg, "mShadowEnabled")
        val refresh = reflection.findMethod(bg, "updateBackgroundBlur")
        if (radius == null || blur == null || corner == null || shadow == null || refresh == null) {
            HookLogger.w(TAG, "$BG_CLASS: blur fields not found, upstream glass off")
            return
        }
        fun hookOn(method: Method?, hooker: (Any?) -> Any?) {
            if (method == null) return
            runCatching { module.deoptimize(method) }
            module.hook(method).intercept { chain -> hooker(chain) }
        }
        hookOn(reflection.findMethod(bg, "onAttachedToWindow"),
            BlurHookInvoker3().apply { field = refresh; fieldA = radius; fieldB = corner; fieldC = shadow }::invoke)
        hookOn(reflection.findMethod(bg, "onDetachedFromWindow"), BlurHookInterceptor().apply { field = blur }::invoke)
        hookOn(reflection.findMethod(bg, "setBlurRadius", Int::class.javaPrimitiveType!!), BlurHookInterceptor3().apply { hookField = radius }::invoke)
        hookOn(reflection.findMethod(bg, "setCornerRadius", Float::class.javaPrimitiveType!!), BlurHookInterceptor2().apply { field = corner }::invoke)
        hookOn(reflection.findMethod(bg, "setShadowEnabled", Boolean::class.javaPrimitiveType!!), BlurHookInvoker2().apply { hookField = shadow }::invoke)
        hookOn(refresh, BlurHookInvoker().apply { method = refresh }::invoke)
        blurField = blur
        fields = arrayOf(radius, corner, shadow)
        refreshMethod = refresh
        IslandBackgroundBlurHooker.setSupersededByUpstream(isOn())
        installed = true
        HookLogger.i(TAG, "upstream glass hooked: ${bg.name}")
    }

    @Volatile
    private var blurField: Field? = null

    /** SystemUI's radius, corner and shadow fields, and its refresh, for onConfigChanged. */
    @Volatile
    private var fields: Array<Field>? = null

    @Volatile
    private var refreshMethod: Method? = null

    /** The pills attached now (attach adds, detach removes). */
    private val pills: MutableSet<View> = Collections.newSetFromMap(Collections.synchronizedMap(WeakHashMap()))

    /** Preference change or screen-on: the material goes on the attached pills again, or off them. */
    fun onConfigChanged() {
        IslandBackgroundBlurHooker.setSupersededByUpstream(isOn())
        val blur = blurField ?: return
        val (radius, corner, shadow) = fields ?: return
        val refresh = refreshMethod ?: return
        for (view in synchronized(pills) { pills.toList() }) {
            if (isOn()) {
                applyMaterial(view, IslandType.BIG, blur, corner, shadow, materialFor(IslandType.BIG), refresh)
                watch(view, radius, blur)
            } else if (view.getTag(LISTENER_TAG) != null) takeOff(view, blur)
        }
    }

    /** Attach: SystemUI sets up its background; then the material goes on (posted) and the pre-draw check. */
    @JvmStatic
    fun interceptBlur(refresh: Method, radius: Field, corner: Field, shadow: Field, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        pills.add(view)
        IslandBackgroundBlurHooker.setSupersededByUpstream(isOn())
        if (!isOn()) return result
        val blur = blurField ?: return result
        view.post(IslandBlurTask().apply {
            this.chain = chain; backgroundField = blur; cornerField = corner; shadowField = shadow
            materialConfig = materialFor(IslandType.BIG); islandType = IslandType.BIG; refreshMethod = refresh
        })
        watch(view, radius, blur)
        return result
    }

    /** The pre-draw check on [view], once. */
    private fun watch(view: View, radius: Field, blur: Field) {
        if (view.getTag(LISTENER_TAG) == null) {
            val listener = BlurPreDrawListener2().apply { viewRef = WeakReference(view); islandType = IslandType.BIG; radiusField = radius; blurField = blur }
            view.setTag(LISTENER_TAG, listener)
            view.viewTreeObserver.addOnPreDrawListener(listener)
        }
    }

    /** Puts the material on the pill: the glass drawable as SystemUI's blur drawable, its radius, no shadow. */
    @JvmStatic
    fun applyMaterial(chain: XposedInterface.Chain, type: IslandType, background: Field, corner: Field, shadow: Field, config: BlurConfig, refresh: Method) {
        val view = chain.thisObject as? View ?: return
        applyMaterial(view, type, background, corner, shadow, config, refresh)
    }

    private fun applyMaterial(view: View, type: IslandType, background: Field, corner: Field, shadow: Field, config: BlurConfig, refresh: Method) {
        if (!isOn() || !config.isActive) return
        val cornerPx = GlassStateBlurController.resolveCornerRadius(view).coerceAtMost(view.height / 2f).takeIf { it > 0f }
            ?: GlassStateBlurController.resolveCornerRadius(view)
        runCatching {
            corner.setFloat(view, cornerPx)
            shadow.setBoolean(view, false)
            blurFieldOwner(view)?.let { radiusField -> radiusField.setInt(view, config.radius) }
        }
        val density = view.resources.displayMetrics.density
        if (GlassStateBlurController.applyToStateView(view, config.radius, cornerPx / density, config.blendColor)) {
            applyBlurField(view, background)
            runCatching { refresh.invoke(view) }
        }
        HookLogger.d(TAG, "material $type on ${view.javaClass.simpleName}: radius=${config.radius} glass=${view.background}")
    }

    private fun blurFieldOwner(view: View): Field? = SystemUiReflection.INSTANCE.findField(view.javaClass, "mBlurRadius")

    /** SystemUI's blur drawable field takes the glass drawable now on the view. */
    @JvmStatic
    fun applyBlurField(target: Any?, field: Field) {
        val view = target as? View ?: return
        runCatching { field.set(view, view.background) }
    }

    /** SystemUI changed its radius: the material's stays. */
    @JvmStatic
    fun interceptBlur(field: Field, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        if (isOn()) runCatching { field.setInt(view, materialFor(IslandType.BIG).radius) }
        return result
    }

    /** SystemUI changed the corner: the glass follows it. */
    @JvmStatic
    fun interceptChain(field: Field, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        if (!isOn()) return result
        val config = materialFor(IslandType.BIG)
        val corner = runCatching { field.getFloat(view) }.getOrDefault(0f)
        GlassStateBlurController.applyToStateView(view, config.radius, corner / view.resources.displayMetrics.density, config.blendColor)
        return result
    }

    /** SystemUI turns its shadow on: not under the glass. */
    @JvmStatic
    fun applyBlurHook(field: Field, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        if (isOn()) runCatching { field.setBoolean(chain.thisObject, false) }
        return result
    }

    /** SystemUI's refresh set its own drawable back: the glass drawable goes back in. */
    @JvmStatic
    fun interceptInvoke(method: Method, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        val blur = blurField ?: return result
        val config = materialFor(IslandType.BIG)
        if (isOn() && GlassStateBlurController.applyToStateView(view, config.radius, GlassStateBlurController.resolveCornerRadius(view) / view.resources.displayMetrics.density, config.blendColor)) {
            applyBlurField(view, blur)
        }
        return result
    }

    /** Detach: the glass comes off and SystemUI's blur drawable field is emptied. */
    @JvmStatic
    fun interceptBlurChain(field: Field, chain: XposedInterface.Chain): Any? {
        val result = chain.proceed()
        val view = chain.thisObject as? View ?: return result
        pills.remove(view)
        takeOff(view, field)
        return result
    }

    private fun takeOff(view: View, field: Field) {
        GlassStateBlurController.removeStateView(view)
        runCatching { field.set(view, null) }
        (view.getTag(LISTENER_TAG) as? ViewTreeObserver.OnPreDrawListener)?.let {
            view.viewTreeObserver.removeOnPreDrawListener(it)
            view.setTag(LISTENER_TAG, null)
        }
    }

    /** Before each frame: SystemUI's drawable swapped in (or the glass switched off) is put right. */
    @JvmStatic
    fun handlePreDraw(viewRef: WeakReference<*>, type: IslandType, radius: Field, blur: Field): Boolean {
        val view = viewRef.get() as? View ?: return true
        if (!isOn()) return true
        val current = runCatching { blur.get(view) }.getOrNull()
        if (current !== view.background && view.background != null) applyBlurField(view, blur)
        val want = materialFor(type).radius
        if (runCatching { radius.getInt(view) }.getOrDefault(want) != want) runCatching { radius.setInt(view, want) }
        return true
    }
}
