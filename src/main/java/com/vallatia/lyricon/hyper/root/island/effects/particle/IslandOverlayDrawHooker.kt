/*
 * Hooks SystemUI's island background so that, after its own onDraw, the same canvas gets the
 * particle and ring overlays along a path that fills the view as a pill. The path, rect and
 * PathMeasure are single shared instances, so each draw rebuilds all three under a lock on the
 * path. When either overlay reports that it is still animating, the view asks for another frame,
 * so redraws continue only while something moves.
 */
package com.vallatia.lyricon.hyper.root.island.effects.particle

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.view.View

import com.vallatia.lyricon.hyper.root.island.effects.blur.SystemUiReflection
import com.vallatia.lyricon.hyper.root.utils.HookLogger

import io.github.libxposed.api.XposedInterface
import io.github.libxposed.api.XposedModule

/**
 * 岛轮廓上的粒子与环绕光圈：hook SystemUI 岛背景 `DynamicIslandBackgroundView` 的 `onDraw`，
 * 原版画完药丸后，在同一画布上沿药丸轮廓（高的一半为圆角）画 [IslandParticleOverlay] 与
 * [IslandRingGlowOverlay]；任一效果仍在动时请求下一帧。两个开关都关时只多一次偏好读取。
 */
object IslandOverlayDrawHooker : XposedInterface.Hooker {
    private const val TAG = "IslandOverlayDraw"
    private const val BG_CLASS = "miui.systemui.dynamicisland.DynamicIslandBackgroundView"

    @Volatile
    private var installed = false
    private val outline = Path()
    private val bounds = RectF()
    private val measure = PathMeasure()

    fun hook(module: XposedModule, classLoader: ClassLoader) {
        // Repeated calls return early once the hook is in place.
        if (installed) return
        // The false flag loads SystemUI's class without running its static initialisers.
        val bg = runCatching { Class.forName(BG_CLASS, false, classLoader) }.getOrNull()
        if (bg == null) {
            HookLogger.w(TAG, "未找到岛背景类，粒子与光圈不挂载")
            return
        }
        val onDraw = SystemUiReflection.INSTANCE.findMethod(bg, "onDraw", Canvas::class.java)
        if (onDraw == null) {
            HookLogger.w(TAG, "岛背景无 onDraw(Canvas)")
            return
        }
        onDraw.isAccessible = true
        module.deoptimize(onDraw)
        module.hook(onDraw).intercept(this)
        installed = true
        HookLogger.i(TAG, "岛背景 onDraw 已 hook")
    }

    override fun intercept(chain: XposedInterface.Chain): Any? {
        // The original runs first, so the overlays paint on top of SystemUI's pill.
        val r = chain.proceed()
        val view = chain.thisObject as? View ?: return r
        val canvas = chain.args.getOrNull(0) as? Canvas ?: return r
        // A failing overlay is logged, and the original result is still returned.
        runCatching { drawOverlays(canvas, view) }
            .onFailure { HookLogger.e(TAG, "粒子/光圈绘制失败: ${it.message}", it) }
        return r
    }

    /** 沿 [view] 的药丸轮廓画两种效果；返回 true 表示还在动（已请求下一帧）。 */
    fun drawOverlays(canvas: Canvas, view: View): Boolean {
        val w = view.width.toFloat()
        val h = view.height.toFloat()
        // A view not yet laid out (zero width or height) draws nothing and requests no frame.
        if (w <= 0f || h <= 0f) return false
        val density = view.resources.displayMetrics.density
        val moving = synchronized(outline) {
            outline.reset()
            bounds.set(0f, 0f, w, h)
            // A corner radius of half the height makes a full pill: for example, 300 by 80 gives
            // 40-pixel ends.
            outline.addRoundRect(bounds, h / 2f, h / 2f, Path.Direction.CW)
            measure.setPath(outline, true)
            val particles = IslandParticleOverlay.INSTANCE.draw(canvas, view, outline, measure, density)
            val ring = IslandRingGlowOverlay.draw(canvas, view, outline, measure, density)
            // Both draw calls run before the or, so each overlay draws on every frame.
            particles || ring
        }
        if (moving) view.postInvalidateOnAnimation()
        return moving
    }
}
