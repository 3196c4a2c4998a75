/*
 * Answers inset queries by turning each int type mask into the platform type and delegating to the
 * wrapped WindowInsets, converting results to ImmutableInsets. consumeView does nothing here.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class ApiInsetsCompat extends InsetsCompatBase {
    /**
     * Shared instance that wraps the platform's consumed insets, with no view attached.
     */
    public static final InsetsHolder CONSUMED = InsetsHolder.wrap(null, WindowInsets.CONSUMED);

    public ApiInsetsCompat(InsetsHolder insetsHolder, WindowInsets windowInsets) {
        super(insetsHolder, windowInsets);
    }

    @Override
    public ImmutableInsets getInsets(int i) {
        return ImmutableInsets.fromPlatform(this.platformInsets.getInsets(InsetsTypes.toPlatform(i)));
    }

    @Override
    public ImmutableInsets getInsetsIgnoringVisibility(int i) {
        return ImmutableInsets.fromPlatform(this.platformInsets.getInsetsIgnoringVisibility(InsetsTypes.toPlatform(i)));
    }

    @Override
    public void consumeView(View view) {
    }

    @Override
    public boolean isVisible(int i) {
        return this.platformInsets.isVisible(InsetsTypes.toPlatform(i));
    }
}
