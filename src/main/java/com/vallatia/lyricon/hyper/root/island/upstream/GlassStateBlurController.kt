/*
 * Attaches a background-blur drawable, obtained by reflection from a view's root, to a view, and
 * on each call sets that drawable's tint, corner radius and blur radius. The drawable is created
 * once per view and cached in a weak-keyed map. The reflected setters are cached per drawable, so
 * repeated applyToStateView calls reuse both. removeStateView and removeAll drop the view entries
 * and clear the background. Nothing is applied unless the material preference is on.
 */
package com.vallatia.lyricon.hyper.root.island.upstream

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View

import com.vallatia.lyricon.hyper.root.utils.HookLogger

import java.lang.reflect.Method

import java.util.Collections
import java.util.WeakHashMap

/** A weak-keyed map that callers also lock on. */
private fun <K, V> newMap(): MutableMap<K, V> = Collections.synchronizedMap(WeakHashMap())

object GlassStateBlurController {
    private const val TAG = "HyperIsland[GlassBlur]"

    // View to its blur drawable; an entry here means the view's background has already been set to
    // that drawable.
    private val attached = newMap<View, Drawable>()
    // Reflected setters per drawable, stored by createBlur only once all three are found.
    private val methodsMap = newMap<Drawable, Methods>()

    /** log-once 去重：每 view 首次成功后记一次 */
    private val logged = newMap<View, Boolean>()

    // cornerArity is 4 or 1 and decides whether setCorner is invoked with four radii or one.
    class Methods(
        val setRadius: Method,
        val setCorner: Method,
        val setColor: Method,
        val cornerArity: Int,
    )

    // Returns true only when all three setters were invoked without throwing. It returns false
    // when the preference is off, creation fails, the setters are missing or any invoke throws.
    fun applyToStateView(view: View, radius: Int, cornerRadius: Float, tintColor: Int, autoColor: Boolean = true): Boolean {
        if (!UpstreamConfig.getBoolean("pref_island_material_enabled", false)) return false

        // Creation failures cache nothing, so the next call tries to create the drawable again.
        val drawable = attached[view] ?: run {
            val created = createBlur(view) ?: return false
            attached[view] = created
            view.background = created  // 仅首次设置
            created
        }
        val m = methodsMap[drawable] ?: return false

        return runCatching {
            val density = view.resources.displayMetrics.density
            val maxRadius = view.height / 2f
            // Example: cornerRadius 32 at density 3 gives 96px, but a 60px-tall view caps it at
            // 30, giving fully round ends; before layout the height is 0, so cr is 0.
            val cr = (cornerRadius * density).coerceAtMost(maxRadius)

            // 深浅色自适应：mask 之上盖半透明黑/白
            val effectiveTint = if (autoColor && (tintColor == 0 || Color.alpha(tintColor) == 0)) {
                tintFor(view)
            } else {
                tintColor
            }

            m.setColor.invoke(drawable, effectiveTint)
            // The four-argument form receives the same radius for every corner.
            if (m.cornerArity == 4) {
                m.setCorner.invoke(drawable, cr, cr, cr, cr)
            } else {
                m.setCorner.invoke(drawable, cr)
            }
            m.setRadius.invoke(drawable, radius)

            // put returns null only on the first success for a view, or the first after
            // removeStateView, so each view logs once.
            if (logged.put(view, true) == null) {
                HookLogger.i(TAG, "glass blur setBackground on ${viewName(view)} corner=$cr radius=$radius tint=${Integer.toHexString(effectiveTint)}")
            }
            true
        }.onFailure {
            HookLogger.w(TAG, "apply failed on ${viewName(view)}: ${it.message}")
        }.getOrDefault(false)
    }

    fun removeAll(): List<View> {
        // Keys are copied under the map's lock because iterating a synchronized map's key set
        // needs it, and removeStateView then mutates the map.
        val views = synchronized(attached) { attached.keys.toList() }
        views.forEach { removeStateView(it) }
        return views
    }

    fun removeStateView(view: View) {
        attached.remove(view)
        logged.remove(view)
        // Any exception from clearing the background is ignored.
        runCatching { view.background = null }
    }

    private fun createBlur(view: View): Drawable? {
        // Class.methods lists only public methods, including inherited ones, and the lookup
        // matches by name alone.
        val getViewRootImpl = view.javaClass.methods.firstOrNull { it.name == "getViewRootImpl" }
            ?: return logCreateFailure(view, "no getViewRootImpl")
        val viewRoot = runCatching { getViewRootImpl.invoke(view) }.getOrNull()
            ?: return logCreateFailure(view, "viewRoot null")
        val create = viewRoot.javaClass.methods.firstOrNull { it.name == "createBackgroundBlurDrawable" }
            ?: return logCreateFailure(view, "no createBackgroundBlurDrawable")
        val drawable = runCatching { create.invoke(viewRoot) as? Drawable }.getOrNull()
            ?: return logCreateFailure(view, "createBlur returned null")

        val cls = drawable.javaClass
        val setRadius = cls.methods.firstOrNull { it.name == "setBlurRadius" }
        // The four-parameter setCornerRadius is preferred; the single-float one is the fallback.
        val setCorner4 = cls.methods.firstOrNull { it.name == "setCornerRadius" && it.parameterTypes.size == 4 }
        val setCorner1 = cls.methods.firstOrNull {
            it.name == "setCornerRadius" &&
            it.parameterTypes.size == 1 &&
            it.parameterTypes[0] == Float::class.javaPrimitiveType
        }
        val setCorner = setCorner4 ?: setCorner1
        val setColor = cls.methods.firstOrNull { it.name == "setColor" }

        // If any setter is missing, the drawable is dropped, so it never becomes the background.
        return if (setRadius == null || setCorner == null || setColor == null) {
            logCreateFailure(view, "missing radius/corner/color methods")
        } else {
            methodsMap[drawable] = Methods(setRadius, setCorner, setColor, if (setCorner4 != null) 4 else 1)
            HookLogger.i(TAG, "create OK on ${viewName(view)} arity=${if (setCorner4 != null) 4 else 1}")
            drawable
        }
    }

    /** 记录 [CREATE_FAIL] 及诊断上下文，始终返回 null */
    private fun logCreateFailure(view: View, reason: String): Drawable? {
        val name = viewName(view)
        HookLogger.w(TAG, "[CREATE_FAIL] $name attached=${view.isAttachedToWindow} w=${view.width} h=${view.height} : $reason")
        return null
    }

    private fun viewName(view: View): String = runCatching {
        // A view without a resolvable id throws here and falls back to its class's simple name.
        view.resources.getResourceEntryName(view.id) as? String
    }.getOrNull() ?: view.javaClass.simpleName

    private fun tintFor(view: View): Int {
        val uiMode = view.resources.configuration.uiMode
        // 深色模式：黑 40% 压暗；浅色模式：白 40% 提亮
        return if ((uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // Alpha 102 of 255 is 40% opacity.
            Color.argb(102, 0, 0, 0)
        } else {
            Color.argb(102, 255, 255, 255)
        }
    }

    fun resolveCornerRadius(view: View): Float {
        val fromRes = runCatching {
            // getIdentifier returns 0 when the dimen is absent; the fallback is 32dp, e.g. 96px at
            // density 3.
            val id = view.resources.getIdentifier("island_radius", "dimen", "com.android.systemui")
            if (id != 0) view.resources.getDimension(id) else null
        }.getOrNull()
        return fromRes
            ?: TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32f, view.resources.displayMetrics)
    }
}
