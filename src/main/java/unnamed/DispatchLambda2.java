/*
 * Dispatches on a kind fixed in the constructor. Kind 0 emits a layout node whose modifier clips
 * to a shape and paints a background, then runs a body inside that node. Kind 1 forwards the
 * fields to an activity's composeApp, and any other kind forwards them to showPickerFooter. The
 * fields state, content and modifier are untyped and cast per kind, so callers must fill them to
 * match.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.IslandAppFilterSettingsKt;
import com.vallatia.lyricon.axis.entry.AxisEntryActivity;

public final class DispatchLambda2 implements BinaryFunction {
    public Object state;
    public long size;
    public Object content;
    public final int kind;
    public Object modifier;

    public DispatchLambda2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Shape shape = (Shape) this.state;
                long color = this.size;
                ComposableFunction3 body = (ComposableFunction3) this.content;
                ContentScope scope = (ContentScope) this.modifier;
                Composer2 composer2 = (Composer2) obj;
                int changed = (Integer) obj2;
                // The low two bits of changed feed the skip decision: for changed = 6, 6 & 3 = 2,
                // so shouldRender is false and skipBit is 0, and the composer may then skip the
                // group.
                boolean shouldRender = (changed & 3) != 2;
                int skipBit = changed & 1;
                Composer composer = (Composer) composer2;
                if (composer.shouldExecute(skipBit, shouldRender)) {
                    Modifier2 background = BackgroundModifiers.background(BackgroundModifiers.clip(SizeModifiers.fillMaxSize, shape), color, AlignmentCompanion.rectangle);
                    BoxMeasurePolicy measurePolicy = LayoutHelpers.boxMeasurePolicy(ComposeNodes.topStart, false);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    CompositionContext locals = composer.currentLocals();
                    Modifier2 materialized = ComposedModifiers.materialize(composer2, background);
                    // Order matters: the node is started, then created when inserting or reused
                    // otherwise. Measure policy, locals, key hash and modifier are applied before
                    // the body runs, and endNode closes the node last.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(NodeFactories.layoutNodeFactory);
                    } else {
                        composer.useNode();
                    }
                    UiUtils.updateIfChanged(composer2, ComposeNodes.setMeasurePolicy, measurePolicy);
                    UiUtils.updateIfChanged(composer2, ComposeNodes.setLocals, locals);
                    Integer keyHashValue = keyHash;
                    UiUtils.updateIfChanged(composer2, ComposeNodes.setCompositeKeyHash, keyHashValue);
                    UiUtils.emitEmptyEvent(composer2);
                    UiUtils.updateIfChanged(composer2, ComposeNodes.setModifier, materialized);
                    body.invoke(scope, composer2, Integer.valueOf(6));
                    composer.endNode(true);
                } else {
                    // When skipping, the whole group is jumped over, so the node emitted earlier
                    // stays as it was.
                    composer.skipToGroupEnd();
                }
                return UnitValue.INSTANCE;
            }
            case 1:
                return AxisEntryActivity.composeApp((AxisEntryActivity) this.state, (String) this.content, (String) this.modifier, this.size, (Composer2) obj, (Integer) obj2);
            default:
                return IslandAppFilterSettingsKt.showPickerFooter((BinaryFunction) this.state, (String) this.content, (Invokable) this.modifier, this.size, (Composer2) obj, (Integer) obj2);
        }
    }
}
