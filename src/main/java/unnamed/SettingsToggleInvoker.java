/*
 * A one-argument callback whose constructor mode selects the target. Mode 0 builds text button
 * colors and mode 1 icon button colors, each from the stored flag and a Boolean argument. Any
 * other mode draws a board switch, with the argument cast to BoardSwitchListener.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSettingsShellKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

public final class SettingsToggleInvoker implements Function1 {

    public final int mode;
    public boolean flag;

    public SettingsToggleInvoker(int i) {
        this.mode = i;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean flag = this.flag;
        switch (this.mode) {
            case 0:
                return CouiSettingsShellKt.textButtonColors(flag, (Boolean) obj);
            case 1:
                return CouiSettingsShellKt.iconButtonColors(flag, (Boolean) obj);
            default:
                return DesignKt.drawBoardSwitch(flag, (BoardSwitchListener) obj);
        }
    }
}
