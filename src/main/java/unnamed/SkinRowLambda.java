/*
 * Adapts one of five settings or store row composables to a two-argument call, chosen by kind. The
 * call takes the composer and a flags integer. The fields carry three values, an enabled flag, two
 * integers, a callback and content; all are set before invoke and cast per kind. Kinds 0 to 3
 * forward them in the same order, and the default kind reads them differently.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;
import com.vallatia.lyricon.app.store.StoreItem;
import com.vallatia.lyricon.app.store.StoreOperation;
import com.vallatia.lyricon.app.store.StoreScreenKt;

public final class SkinRowLambda implements BiInvokable {
    public final int kind; public Object text1; public Object text2; public Object text3 ; public boolean enabled; public int offsetX; public int offsetY;
    public AnyFunction onClick; public ComposableContent content;
    public SkinRowLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object a1, Object a2) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                String label = (String) this.text1;
                String summary = (String) this.text2;
                String value = (String) this.text3;
                boolean enabled = this.enabled;
                EffectFunction onValueChange = (EffectFunction) this.onClick;
                ComposableContent valueRange = this.content;
                // offsetX and offsetY are always passed as the last two values before the composer
                // and flags. Here content is handed over in the value-range position of the
                // stepper row.
                int offset = this.offsetX;
                int step = this.offsetY;
                return CouiSkinRowsKt.stepperRowWrapper(label, summary, value, onValueChange, valueRange, enabled, offset, step, (UiComposer) a1, (Integer) a2);
            }
            case 1: {
                String label = (String) this.text1;
                String summary = (String) this.text2;
                String value = (String) this.text3;
                boolean enabled = this.enabled;
                EffectFunction onValueChange = (EffectFunction) this.onClick;
                ComposableContent content = this.content;
                int offset = this.offsetX;
                int step = this.offsetY;
                return CouiSkinRowsKt.inputDialogEntry(label, summary, value, onValueChange, content, enabled, offset, step, (UiComposer) a1, (Integer) a2);
            }
            case 2: {
                String label = (String) this.text1;
                String summary = (String) this.text2;
                String value = (String) this.text3;
                boolean enabled = this.enabled;
                EffectFunction onClick = (EffectFunction) this.onClick;
                ComposableContent content = this.content;
                int offset = this.offsetX;
                int step = this.offsetY;
                return SettingsActivityKt.valueRow(label, summary, value, onClick, content, enabled, offset, step, (UiComposer) a1, (Integer) a2);
            }
            case 3: {
                String label = (String) this.text1;
                String summary = (String) this.text2;
                String value = (String) this.text3;
                boolean enabled = this.enabled;
                EffectFunction onClick = (EffectFunction) this.onClick;
                ComposableContent content = this.content;
                int offset = this.offsetX;
                int step = this.offsetY;
                return SettingsActivityKt.textRow(label, summary, value, onClick, content, enabled, offset, step, (UiComposer) a1, (Integer) a2);
            }
            default: {
                // The store row reads text1 and text2 as the item and its operation, text3 as the
                // click handler and the onClick field as the fetch handler. It passes enabled
                // before content, unlike the other kinds.
                StoreItem item = (StoreItem) this.text1;
                StoreOperation state = (StoreOperation) this.text2;
                boolean enabled = this.enabled;
                ComposableContent onFetch = (ComposableContent) this.onClick;
                ComposableContent onClick = (ComposableContent) this.text3;
                ComposableContent content = this.content;
                int offset = this.offsetX;
                int step = this.offsetY;
                return StoreScreenKt.showStoreRowItem(item, state, enabled, content, onClick, onFetch, offset, step, (UiComposer) a1, (Integer) a2);
            }
        }
    }
}
