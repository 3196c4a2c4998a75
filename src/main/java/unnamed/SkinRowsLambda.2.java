/*
 * Three-argument composable lambda that renders option dialog content from the stored items,
 * callbacks, enabled flag, flags and seed. It casts its arguments to the column scope, the
 * composer and an Integer.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

import java.util.List;

public final class SkinRowsLambda implements TriInvokable {
    public List items;
    public EffectFunction onSelect;
    public ComposableLambda onAction;
    public boolean enabled;
    public int flags;
    public long seed;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        return CouiSkinRowsKt.optionDialogContent(this.items, this.onSelect, this.onAction, this.enabled, this.flags, this.seed, (ColumnScope) obj, (Composer) obj2, (Integer) obj3);
    }
}
