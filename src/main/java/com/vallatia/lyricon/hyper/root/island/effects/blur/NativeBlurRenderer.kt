package com.vallatia.lyricon.hyper.root.island.effects.blur

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.vallatia.lyricon.hyper.root.utils.HookLogger

/**
 * The Gaussian island background: the window's own blur drawable (hidden
 * `ViewRootImpl.createBackgroundBlurDrawable()`, reached through `View.getViewRootImpl()`), wrapped in
 * a [ClippedBlurDrawable] with the optional picture and the tint overlay. Without that hidden API
 * (no window, or a platform without it) [create] gives null and the island keeps its own background.
 */
class NativeBlurRenderer {
    private companion object {
        const val TAG = "NativeBlurRenderer"
    }

    fun create(view: View, type: IslandType, material: MaterialType, picture: Bitmap?): OwnedBlur? {
        val system = createSystemBlur(view) ?: return null
        val methods = BlurDrawableMethods.of(system) ?: run {
            HookLogger.w(TAG, "blur drawable ${system.javaClass.name} lacks its setters")
            return null
        }
        val overlay = GradientDrawable().apply { setColor(Color.TRANSPARENT) }
        val clipped = ClippedBlurDrawable(system, overlay, picture)
        clipped.callback = WeakViewDrawableCallback(view)
        return OwnedBlur(clipped, system, clipped, type, methods, false, material, overlay, picture)
    }

    /**
     * Applies a config: the radius and tint go to the system drawable (only when changed), the
     * corner follows the view's height (a pill), the tint also colours the overlay over a picture.
     */
    fun update(view: View, blur: OwnedBlur, config: BlurConfig) {
        val methods = blur.`getMethods$xposed`()
        if (blur.blurRadius != config.radius) {
            runCatching { blur.updateEffectRadius(config.radius) }
                .onFailure { HookLogger.w(TAG, "setBlurRadius failed: ${it.message}") }
        }
        val corner = view.height / 2f
        if (blur.cornerRadius != corner) {
            runCatching { methods.setCornerRadius.invoke(blur.systemDrawable, corner) }
            blur.clippedDrawable.cornerRadius = corner
            blur.cornerRadius = corner
        }
        if (blur.blendColor != config.blendColor) {
            runCatching { methods.setColor.invoke(blur.systemDrawable, config.blendColor) }
            // Over a picture the tint is laid on top, otherwise the blur drawable carries it.
            blur.overlayDrawable?.setColor(if (blur.bgBitmap != null) config.blendColor else Color.TRANSPARENT)
            blur.blendColor = config.blendColor
        }
        blur.materialType = config.materialType
        blur.drawable.invalidateSelf()
    }

    private fun createSystemBlur(view: View): Drawable? = runCatching {
        val root = View::class.java.getMethod("getViewRootImpl").invoke(view) ?: return null
        root.javaClass.getMethod("createBackgroundBlurDrawable").invoke(root) as? Drawable
    }.onFailure { HookLogger.w(TAG, "window blur unavailable: ${it.message}") }.getOrNull()
}
