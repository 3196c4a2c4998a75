/*
 * Three-argument composable callback whose target is chosen by kind. Kind 0 renders color dialog
 * content in a column scope from a list and an effect function. Any other kind renders a top bar
 * entry from two mutable state holders.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.ListenRecordsScreenKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

import java.util.List;

public final class ScreenLambda3 implements ItemRowContent {

    public final int kind;

    public Object primary;
    public Object secondary;

    public ComposableLambda state;


    public ScreenLambda3(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object $composer, Object $changed) {
        switch (kind) {
            case 0: {
                return CouiSkinRowsKt.colorDialogContent((List) primary, (EffectFunction) secondary, state, (ColumnScope) scope, (Composer) $composer, (Integer) $changed);
            }
            // Every kind other than 0, negative values included, ends here. Here primary and
            // secondary must be MutableStateHolder instances, or the casts throw.
            default: {
                return ListenRecordsScreenKt.topBarEntry(state, (MutableStateHolder) primary, (MutableStateHolder) secondary, (TopBarScope) scope, (Composer) $composer, (Integer) $changed);
            }
        }
    }
}
