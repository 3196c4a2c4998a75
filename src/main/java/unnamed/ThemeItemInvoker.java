/*
 * Calls out with the stored argument: modes 0 to 3 all return valueFor(argument) on a
 * TriDeviceScope2, and any other mode returns HomeThemesKt.boardTileIcon(argument, node).
 */
package unnamed;

import com.vallatia.lyricon.app.activity.HomeThemesKt;

public final class ThemeItemInvoker implements oj0 {
    public int argument;
    public final int mode;

    public ThemeItemInvoker(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        int i2 = this.argument;
        // obj must have the type the mode expects, or the cast throws.
        switch (i) {
            case 0:
                return ((TriDeviceScope2) obj).valueFor(i2);
            case 1:
                return ((TriDeviceScope2) obj).valueFor(i2);
            case 2:
                return ((TriDeviceScope2) obj).valueFor(i2);
            case 3:
                return ((TriDeviceScope2) obj).valueFor(i2);
            default:
                return HomeThemesKt.boardTileIcon(i2, (BoardTileIconPainterNode) obj);
        }
    }
}
