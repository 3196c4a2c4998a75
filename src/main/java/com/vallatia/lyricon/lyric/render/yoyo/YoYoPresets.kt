package com.vallatia.lyricon.lyric.render.yoyo

import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import com.daimajia.androidanimations.library.Techniques
import com.vallatia.lyricon.lyric.render.yoyo.anim.MyTechniques

/**
 * The line-switch presets of [YoYoPresetCatalog]: for each id a pair (exit of the old line, entry
 * of the new one) as the catalogue's labels name them, e.g. "fade_out_left_landing" (左淡出·落地弹入)
 * is FadeOutLeft then the soft landing. Exits accelerate away, entries decelerate in.
 */
object YoYoPresets {
    private const val EXIT_MS = 220L
    private const val ENTER_MS = 360L

    private class Preset(val exit: Any, val enter: Any)

    private val presets: Map<String, Preset> = mapOf(
        "default" to Preset(Techniques.FadeOutLeft, Techniques.FadeInRight),
        "fade_out_fade_in" to Preset(Techniques.FadeOut, Techniques.FadeIn),
        "fade_out_up_fade_in_up" to Preset(Techniques.FadeOutUp, Techniques.FadeInUp),
        "fade_out_down_fade_in_down" to Preset(Techniques.FadeOutDown, Techniques.FadeInDown),
        "fade_out_left_zoom_in" to Preset(Techniques.FadeOutLeft, Techniques.ZoomIn),
        "fade_out_left_landing" to Preset(Techniques.FadeOutLeft, MyTechniques.LandingSoft),
        "fade_out_right_fade_in_left" to Preset(Techniques.FadeOutRight, Techniques.FadeInLeft),
        "slide_out_left_slide_in_right" to Preset(Techniques.SlideOutLeft, Techniques.SlideInRight),
        "slide_out_left_zoom_in" to Preset(Techniques.SlideOutLeft, Techniques.ZoomIn),
        "slide_out_right_slide_in_left" to Preset(Techniques.SlideOutRight, Techniques.SlideInLeft),
        "flip_out_x_flip_in_x" to Preset(Techniques.FlipOutX, Techniques.FlipInX),
        "flip_out_y_flip_in_y" to Preset(Techniques.FlipOutY, Techniques.FlipInY),
        "rotate_out_rotate_in" to Preset(Techniques.RotateOut, Techniques.RotateIn),
        "fade_out_left_zoom_in_right" to Preset(Techniques.FadeOutLeft, Techniques.ZoomInRight),
        "fade_out_right_zoom_in_left" to Preset(Techniques.FadeOutRight, Techniques.ZoomInLeft),
    )

    fun ids(): Set<String> = presets.keys

    /** (exit, entry) of preset [id] at [speed]; null for an unknown id. Each call makes new animators. */
    fun getById(id: String, speed: AnimSpeed): Pair<AnimConfig, AnimConfig>? {
        val preset = presets[id] ?: return null
        return config(preset.exit, speed.scale(EXIT_MS), AccelerateInterpolator()) to
            config(preset.enter, speed.scale(ENTER_MS), DecelerateInterpolator())
    }

    private fun config(technique: Any, duration: Long, interpolator: Interpolator): AnimConfig = when (technique) {
        is Techniques -> AnimConfig(technique, duration, interpolator)
        is MyTechniques -> AnimConfig(technique, duration, interpolator)
        else -> error("not a technique: $technique")
    }
}
