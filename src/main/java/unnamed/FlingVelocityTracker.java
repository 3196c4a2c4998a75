/*
 * Wraps a two-axis velocity tracker whose x and y components each keep their own offset buffer,
 * and turns them into one packed two-float velocity. calculateMaxVelocity checks that both limits
 * are positive, then asks each axis buffer for its velocity under that axis's limit and packs the
 * two results.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class FlingVelocityTracker {
    public final Scroller tracker;

    public FlingVelocityTracker() {
        Scroller scroller = new Scroller();
        VelocityStrategy strategy = VelocityStrategy.Lsq2;
        scroller.xTracker = new OffsetBuffer();
        scroller.yTracker = new OffsetBuffer();
        // Fences the buffer assignments so that they are ordered before the tracker is published
        // through the final field.
        VarHandle.storeStoreFence();
        this.tracker = scroller;
    }

    public final long calculateMaxVelocity(long velocity) {
        Scroller tracker = this.tracker;
        // Both components must be strictly positive; a zero, negative or NaN component fails the
        // check, because every comparison with NaN is false.
        if (!(FloatUtils2.getX(velocity) > 0.0F) || !(FloatUtils2.getY(velocity) > 0.0F)) {
            Requirements.fail("maximumVelocity should be a positive value. You specified=".concat(FloatUtils2.describe(velocity)));
        }

        return UiUtils.packFloats(tracker.xTracker.calculateVelocity(FloatUtils2.getX(velocity)), tracker.yTracker.calculateVelocity(FloatUtils2.getY(velocity)));
    }
}
