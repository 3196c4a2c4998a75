/*
 * Holds one animation setup: the animator to run, its duration and its interpolator, compared and
 * copied as a data class.
 */
package com.vallatia.lyricon.lyric.render.yoyo

import android.view.animation.Interpolator
import com.daimajia.androidanimations.library.BaseViewAnimator
import com.daimajia.androidanimations.library.Techniques
import com.vallatia.lyricon.lyric.render.yoyo.anim.MyTechniques

data class AnimConfig(
    val technique: BaseViewAnimator,
    val duration: Long,
    val interpolator: Interpolator
) {
    /**
     * Both secondary constructors unwrap the enum entry's animator property, so callers can pass a
     * Techniques or MyTechniques entry directly.
     */
    constructor(techniques: Techniques, duration: Long, interpolator: Interpolator) : this(
        techniques.animator,
        duration,
        interpolator
    )

    constructor(techniques: MyTechniques, duration: Long, interpolator: Interpolator) : this(
        techniques.animator,
        duration,
        interpolator
    )
}
