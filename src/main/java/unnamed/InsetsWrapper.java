/*
 * Adds stable insets and consume operations on top of the wrapped platform WindowInsets held by
 * the superclass. Stable insets are read from the platform once per instance and then served from
 * a cache. Each consume call returns a new compat wrapper around the consumed platform insets
 * instead of changing this object.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class InsetsWrapper extends InsetsImpl {
    /**
     * Lazily filled by getStableInsets; null means the insets are not yet read.
     */
    public ImmutableInsets insetsCache = null;

    @Override
    public boolean isInsetsConsumed() {
        return this.platformInsets.isConsumed();
    }

    @Override
    public final ImmutableInsets getStableInsets() {
        // Filled only on first call; later changes to what the platform insets report are not
        // reflected.
        if (this.insetsCache == null) {
            WindowInsets insets = this.platformInsets;
            int left = insets.getStableInsetLeft();
            int top = insets.getStableInsetTop();
            int right = insets.getStableInsetRight();
            int bottom = insets.getStableInsetBottom();
            this.insetsCache = ImmutableInsets.of(left, top, right, bottom);
        }

        return this.insetsCache;
    }

    @Override
    public InsetsCompat consumeStableInsets() {
        // The new wrapper is built with a null first argument, so it carries no link back to this
        // wrapper's compat owner.
        return InsetsCompat.wrap(null, this.platformInsets.consumeStableInsets());
    }

    @Override
    public InsetsCompat consumeSystemWindowInsets() {
        return InsetsCompat.wrap(null, this.platformInsets.consumeSystemWindowInsets());
    }

    public InsetsWrapper(InsetsCompat windowInsetsCompat, WindowInsets insets) {
        super(windowInsetsCompat, insets);
    }
}
