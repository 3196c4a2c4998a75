/*
 * A baseline insets object wrapping one InsetsValue, which getInsets, getStableInsets and
 * getSystemInsets all return. Most other methods do nothing, or return empty or fixed values.
 * CONSUMED is computed once at class load: a builder is picked by SDK level, built, and read down
 * through its insets. Equality and hashing use roundness, visibility, gesture and tappable insets
 * and the cutout, and not the wrapped value. In this class those are constants, so any two
 * instances compare equal.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class InsetsCompat {

    /**
     * Level 36 and up uses Api36Impl, 35 uses Api35Impl, 34 uses Api34Impl, and anything lower
     * uses Impl. The built object's impl is then followed three times, down to its system insets.
     */
    public static final InsetsValue CONSUMED = (Build.VERSION.SDK_INT >= 36
            ? new Api36Impl()
            : Build.VERSION.SDK_INT >= 35
            ? new Api35Impl()
            : Build.VERSION.SDK_INT >= 34
            ? new Api34Impl()
            : new Impl())
            .build()
            .impl
            .getInsets()
            .impl
            .getStableInsets()
            .impl
            .getSystemInsets();

    public final InsetsValue insets;

    public InsetsCompat(InsetsValue insets) {
        this.insets = insets;
    }

    public void applyToView(View view) {
    }

    public void clearCache() {
    }

    /**
     * The four amounts are ignored, and CONSUMED is returned for any input.
     */
    public InsetsValue inset(int left, int top, int right, int bottom) {
        return CONSUMED;
    }

    public boolean isVisible() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    /**
     * Reports every type as visible, while isVisible reports false.
     */
    public boolean isTypeVisible(int type) {
        return true;
    }

    public void setListener(InsetsListener listener) {
    }

    public void setInsetsForTypes(ImmutableInsets[] typeInsetsMap) {
    }

    public void setRootInsets(InsetsValue extraInsets) {
    }

    public void setSystemUiVisibility(int singleInt) {
    }

    public void setBoundingRects(Rect[][] rects) {
    }

    public void setNonOverlappingRects(Rect[][] rects) {
    }

    public List<Rect> getBoundingRects(int boundingRectHint) {
        return Collections.emptyList();
    }

    public List<Rect> getNonOverlappingRects(int boundingRectHint) {
        return Collections.emptyList();
    }

    public DisplayCutoutValue getDisplayCutout() {
        return null;
    }

    public ImmutableInsets getInsetsForType(int type) {
        return ImmutableInsets.empty;
    }

    /**
     * Example: type 8 or 9 takes the failure path through Errors.fail, and null comes back only if
     * that call returns; type 7 gets the empty insets.
     */
    public ImmutableInsets getMaxInsetsForType(int type) {
        // 8 is the IME type bit
        if ((type & 8) != 0) {
            Errors.fail("Unable to query the maximum insets for IME");
            return null;
        }

        return ImmutableInsets.empty;
    }

    public ImmutableInsets getTappableInsets() {
        return ImmutableInsets.empty;
    }

    public ImmutableInsets getMandatorySystemGestureInsets() {
        return ImmutableInsets.empty;
    }

    public InsetsValue getInsets() {
        return insets;
    }

    /**
     * Stable and system insets are the same object as getInsets, with no separate computation.
     */
    public InsetsValue getStableInsets() {
        return this.insets;
    }

    public InsetsValue getSystemInsets() {
        return this.insets;
    }

    public void removeFromView(View view) {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (!(o instanceof InsetsCompat)){
            return false;
        }
        InsetsCompat that = (InsetsCompat) o;
        // The wrapped insets are not compared, only the five reported properties.
        return isRound() == that.isRound()
                && isVisible() == that.isVisible()
                && Objects.equals(getMandatorySystemGestureInsets(), that.getMandatorySystemGestureInsets())
                && Objects.equals(getTappableInsets(), that.getTappableInsets())
                && Objects.equals(getDisplayCutout(), that.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        // Hashes the same five properties that equals compares, so equal objects hash alike.
        return Objects.hash(
                isRound(),
                isVisible(),
                getMandatorySystemGestureInsets(),
                getTappableInsets(),
                getDisplayCutout());
    }
}
