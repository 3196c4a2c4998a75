/*
 * Captures the arguments of HomeThemesKt.spectrum16Board and calls it when invoked, passing the
 * composer and the Integer change flags.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.HomeThemesKt;

public final class ThemeInvoker implements BinaryFunction {
    public long timestamp;
    public boolean isDark;
    public int widthDp;
    public int heightDp;
    public int paddingDp;

    @Override
    public final Object invoke(Object o, Object o1) {
        return HomeThemesKt.spectrum16Board(this.timestamp, this.isDark, this.widthDp, this.heightDp, this.paddingDp, (Composer2) o, (Integer) o1);
    }
}
