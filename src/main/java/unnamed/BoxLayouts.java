/*
 * BoxKt (Box(modifier), the cached box measure policy).
 */
package unnamed;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;

/**
 * Static-only holder for Box layout calls; the private constructor blocks instances.
 */
public final class BoxLayouts {
    private BoxLayouts() {
    }

    /**
     * The changed argument is ignored; BoxKt.Box always receives 0.
     */
    public static void box(Modifier modifier, Composer composer, int changed) {
        BoxKt.Box(modifier, composer, 0);
    }

    /**
     * Forwards both arguments unchanged to BoxKt's cached measure policy lookup.
     */
    public static MeasurePolicy boxMeasurePolicy(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
