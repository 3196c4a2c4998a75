/*
 * Wraps a spring animation built on the holder's FloatHolder and SpringForceModel, keeping the
 * damping ratio, value range and per-run callbacks between runs. startAnimation$default configures
 * and starts a run and marks the animation for rebuilding. restart clears the callbacks, rebuilds
 * the animation when it is marked, and zeroes currentValue. setStartValue restarts before writing
 * the new start value.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;

public final class SpringAnimationHolder {
    public final float dampingRatio;
    public final Invokable dispatcher;
    public a92 springAnimation;
    public final FloatHolder springConfig;
    public final SpringForceModel springForce;
    /**
     * The lowest finite float, so together with maxValue the default range is every finite value.
     */
    public float minValue = -3.4028235E38f;
    public float maxValue = Float.MAX_VALUE;
    public Invokable updateCallback;
    public oj0 endCallback;
    public float currentValue;
    public boolean needsReset;

    /**
     * Bit 4 of i replaces the dispatcher with a DefaultSpringDispatcher and bit 2 replaces f2 with
     * a damping ratio of 1.0; f seeds both the config holder and the force model.
     */
    public SpringAnimationHolder(float f, float f2, SpringDispatcher dispatcher, int i) {
        Invokable resolvedDispatcher = (i & 4) != 0 ? new DefaultSpringDispatcher(26) : dispatcher;
        f2 = (i & 2) != 0 ? 1.0f : f2;
        this.dampingRatio = f2;
        this.dispatcher = resolvedDispatcher;
        this.springConfig = new FloatHolder(f);
        this.springForce = new SpringForceModel(f);
        this.springAnimation = createSpringAnimation();
    }

    public final a92 createSpringAnimation() {
        FloatHolder floatHolder = this.springConfig;
        a92 springAnimation = new a92(floatHolder);
        springAnimation.l = new c92(floatHolder.value);
        springAnimation.f(this.dampingRatio);
        UpdateListener updateListener = new UpdateListener(2);
        updateListener.holder = this;
        // Each fence orders the holder write before the listener is handed to the animation.
        VarHandle.storeStoreFence();
        springAnimation.a(updateListener);
        EndListener endListener = new EndListener();
        endListener.holder = this;
        VarHandle.storeStoreFence();
        ArrayList endListeners = springAnimation.j;
        // The contains check keeps the end listener from being added twice.
        if (!endListeners.contains(endListener)) {
            endListeners.add(endListener);
        }
        return springAnimation;
    }

    public final void reset() {
        this.endCallback = null;
        this.updateCallback = null;
        this.springAnimation.c();
    }

    public final void restart() {
        reset();
        // The animation is rebuilt only after a run has been started, so repeated restarts reuse
        // the same one.
        if (this.needsReset) {
            this.springAnimation = createSpringAnimation();
            this.needsReset = false;
        }
        this.currentValue = 0.0f;
    }

    public final void setValueRange(float f, float f2) {
        // Both bounds must be finite and ordered: (0, 1) passes, (1, 0) fails, and an infinity or
        // NaN fails the magnitude checks.
        if (!(Math.abs(f) <= Float.MAX_VALUE && Math.abs(f2) <= Float.MAX_VALUE && f <= f2)) {
            Errors.throwIllegalArgument("Failed requirement.");
            return;
        }
        this.minValue = f;
        this.maxValue = f2;
    }

    public final void setStartValue(float f) {
        restart();
        this.springConfig.value = f;
        this.springForce.setFloatValue(f);
    }

    /**
     * Mask bits 4, 8, 16, 32 and 64 select defaults: f3 becomes 0, f4 the holder's damping ratio,
     * and f5, function1 and invokable become null.
     */
    public static void startAnimation$default(SpringAnimationHolder springAnimationHolder, float f, float f2, float f3, float f4, Float f5, oj0 function1, Invokable invokable, int i) {
        if ((i & 4) != 0) {
            f3 = 0.0f;
        }
        if ((i & 8) != 0) {
            f4 = springAnimationHolder.dampingRatio;
        }
        if ((i & 16) != 0) {
            f5 = null;
        }
        Invokable invokable2 = (i & 64) != 0 ? null : invokable;
        oj0 function12 = (i & 32) != 0 ? null : function1;
        springAnimationHolder.endCallback = function12;
        springAnimationHolder.updateCallback = invokable2;
        springAnimationHolder.needsReset = true;
        springAnimationHolder.springAnimation.l.a(1.0f - f3);
        c92 spring = springAnimationHolder.springAnimation.l;
        // stiffness is the squared angular frequency of the given period
        double angularFrequency = 6.283185307179586d / f2;
        // Example: a period f2 of 0.5 gives 2π / 0.5 ≈ 12.57 and a stiffness of about 157.9.
        spring.b((float) (angularFrequency * angularFrequency));
        springAnimationHolder.springAnimation.f(f4);
        a92 springAnimation = springAnimationHolder.springAnimation;
        springAnimation.g = springAnimationHolder.minValue;
        springAnimation.f = springAnimationHolder.maxValue;
        if (!springAnimation.e) {
            springAnimation.b = hb.k(springAnimationHolder.springForce.getFloatValue(), springAnimationHolder.minValue, springAnimationHolder.maxValue);
            springAnimation.c = true;
        }
        // A non-null f5 is stored as both currentValue and the animation's a before the run
        // starts.
        if (f5 != null) {
            float fFloatValue = f5.floatValue();
            springAnimationHolder.currentValue = fFloatValue;
            springAnimationHolder.springAnimation.a = fFloatValue;
        }
        springAnimationHolder.springAnimation.b(f);
    }
}
