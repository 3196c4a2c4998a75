/*
 * Captures two color longs, a dark flag and three ints, and on invoke passes them with the
 * Composer2 and Integer arguments to HomeThemesKt.ShimmerLineDraw, returning its result; the
 * fields must be set first.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.HomeThemesKt;

public final class ThemeParamsFunction implements BinaryFunction {
    public long primaryColor;
    public long secondaryColor;
    public boolean isDark;
    public int styleA;
    public int styleB;
    public int variant;

    @Override
    public final Object invoke(final Object first, final Object second) {
        return HomeThemesKt.ShimmerLineDraw(
                this.primaryColor,
                this.secondaryColor,
                this.isDark,
                this.styleA,
                this.styleB,
                this.variant,
                (Composer2) first,
                (Integer) second
        );
    }
}
