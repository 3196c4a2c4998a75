/*
 * Writes each float frame of a ValueAnimator into a shared AnimatorHolder: kind 0 sets primary,
 * and any other kind sets secondary. target must be assigned before the first update, because
 * every frame reads it.
 */
package unnamed;

import android.animation.ValueAnimator;

public final class AnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public AnimatorHolder target;
    public final int kind;

    public AnimatorUpdater(int i) {
        this.kind = i;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        int k = this.kind;
        AnimatorHolder st = this.target;
        switch (k) {
            case 0: {
                Object v = animator.getAnimatedValue();
                // getClass() throws NullPointerException when there is no animated value, before
                // the Float cast runs.
                v.getClass();
                st.primary.setValue(((Float) v).floatValue());
                return;
            }
            default: {
                Object v = animator.getAnimatedValue();
                v.getClass();
                st.secondary.setValue(((Float) v).floatValue());
                return;
            }
        }
    }
}
