/*
 * Forwards each ValueAnimator frame to a static handler on StatusBarLyricMediaPanel.FlowLightView,
 * passing whichever view flowLightView holds when that frame fires.
 */
package com.vallatia.lyricon.hyper.root.statusbar;

import android.animation.ValueAnimator;

/**
 * 把动画帧更新转交给 FlowLightView.
 */
public final class FlowLightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public StatusBarLyricMediaPanel.FlowLightView flowLightView;

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        StatusBarLyricMediaPanel.FlowLightView.onAnimatorUpdate(flowLightView, animator);
    }
}
