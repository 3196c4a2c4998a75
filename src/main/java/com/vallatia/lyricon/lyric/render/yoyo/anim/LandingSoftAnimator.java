/*
 * View animator for a landing effect: the target shrinks from 1.2 to 1.0 scale on both axes while
 * its alpha goes from 0 to 1, all with quintic ease-out over the animator's duration.
 */
package com.vallatia.lyricon.lyric.render.yoyo.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;
import com.daimajia.easing.Glider;
import com.daimajia.easing.Skill;

import androidx.annotation.Keep;

@Keep
public final class LandingSoftAnimator extends BaseViewAnimator {
    @Override
    public void prepare(View target) {
        target.getClass();
        // The three animators start together and share one duration, so scale and fade finish at
        // the same moment.
        getAnimatorAgent().playTogether(
                Glider.glide(Skill.QuintEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleX", new float[]{1.2f, 1.0f})),
                Glider.glide(Skill.QuintEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "scaleY", new float[]{1.2f, 1.0f})),
                Glider.glide(Skill.QuintEaseOut, getDuration(), ObjectAnimator.ofFloat(target, "alpha", new float[]{0.0f, 1.0f}))
        );
    }
}
