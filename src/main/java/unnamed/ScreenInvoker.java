/*
 * A four-argument callback that passes the stored items and AxisState to ScreensKt.tapListContent,
 * along with the item scope, index, composer and changed flags cast from its arguments.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.AxisState;
import com.vallatia.lyricon.axis.ui.ScreensKt;

import java.util.List;

public final class ScreenInvoker implements Function4 {

    public List items;
    public AxisState state;

    @Override
    public final Object invoke(Object obj, Object index, Object composer, Object changed) {
        return ScreensKt.tapListContent(this.items, this.state, (ItemScope) obj, (Integer) index, (Composer2) composer, (Integer) changed);
    }
}
