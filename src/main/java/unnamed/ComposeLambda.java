/*
 * Provides two composable bodies for a call taking a composer and an int of changed flags, chosen
 * by switchId, with both reading the shared context and theme fields. Case 0 provides Boolean.TRUE
 * through LocalHolder.BOOLEAN. It then hands a new ComposeLambda(1), carrying the same two fields,
 * to ImageComposable.provide, so it wraps the other body. Any other switchId emits one layout node
 * whose modifier and alpha depend on the positionable, and whose children come from the function
 * held in the theme state. Both paths return UnitValue.INSTANCE whether or not they composed
 * anything.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ComposeLambda implements BinaryFunction {
    /**
     * Read by both bodies. The node body calls getCanCalculatePosition on it, so it must be set
     * before invoke runs or a NullPointerException follows.
     */
    public Positionable context;

    /**
     * Its value must be a BinaryFunction, because the node body casts getValue() to one and
     * invokes it as the node's content.
     */
    public MutableDelegatedState theme;

    /**
     * 0 selects the wrapper body; every other value selects the node body.
     */
    public final int switchId;

    public ComposeLambda(int i) {
        this.switchId = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int switchId = this.switchId;
        UnitValue unitValue = UnitValue.INSTANCE;
        switch (switchId) {
            case 0:
                {
                    Positionable positionable = this.context;
                    MutableDelegatedState mutableState = this.theme;
                    ComposerApi composer = (ComposerApi) obj;
                    int changedFlags = (Integer) obj2;
                    // Only the low two bits decide: flags 2 give shouldCompose false, while 0, 1
                    // or 3 give true. Bit 0 alone is passed on as the force flag.
                    boolean shouldCompose = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    Composer2 composer2 = (Composer2) composer;
                    // When shouldStart returns false, nothing is emitted and skipToGroupEnd is
                    // called instead.
                    if (composer2.shouldStart(forceFlag, shouldCompose)) {
                        ProvidedLocal provided = LocalHolder.BOOLEAN.provide(Boolean.TRUE);
                        ComposeLambda content = new ComposeLambda(1);
                        content.context = positionable;
                        content.theme = mutableState;
                        // Keeps the two field stores ordered before the store that passes content
                        // on, so a reader of content sees context and theme already set.
                        VarHandle.storeStoreFence();
                        // The child ComposeLambda(1) runs the node body below while Boolean.TRUE
                        // is provided.
                        ImageComposable.provide(provided, ComposableLambda2.composableLambda(1022273628, content, composer), composer, 56);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return unitValue;
                }
            default:
                {
                    Positionable positionable = this.context;
                    DelegatedState delegatedState = this.theme;
                    ComposerApi composer = (ComposerApi) obj;
                    int changedFlags = (Integer) obj2;
                    boolean shouldCompose = (changedFlags & 3) != 2;
                    int forceFlag = changedFlags & 1;
                    Composer2 composer2 = (Composer2) composer;
                    if (composer2.shouldStart(forceFlag, shouldCompose)) {
                        // A DispatchFunction(9) is created only while the slot still holds the
                        // EMPTY marker; after updateValue stores it, later passes read back the
                        // same instance.
                        Object functionSlot = composer2.nextSlot();
                        EmptyMarker emptyMarker = Composables.EMPTY;
                        if (functionSlot == emptyMarker) {
                            functionSlot = new DispatchFunction(9);
                            composer2.updateValue(functionSlot);
                        }
                        UnaryFunction function = (UnaryFunction) functionSlot;
                        UiModifier baseModifier = ModifierFactory.create(EmptyModifier.INSTANCE, false, function);
                        // The three nextSlot reads (function, callback, measure policy) run in the
                        // same order on each pass, and each result is cast to the type stored
                        // there. Reordering or skipping one would hand a value to the wrong cast.
                        boolean positionableChanged = composer2.changed(positionable);
                        Object callbackSlot = composer2.nextSlot();
                        // Recreate the callback whenever the positionable changes
                        if (positionableChanged || callbackSlot == emptyMarker) {
                            PositionableLambda callback = new PositionableLambda(0);
                            callbackSlot = callback;
                            callback.positionable = positionable;
                            VarHandle.storeStoreFence();
                            composer2.updateValue(callbackSlot);
                        }
                        // Alpha is 1.0 when the positionable can calculate its position and 0.0
                        // otherwise, so the node's alpha stays zero until a position is available.
                        UiModifier modifier = BackgroundModifiers.alpha(AlignmentCompanion.modifier(baseModifier, (UnaryFunction) callbackSlot), positionable.getCanCalculatePosition() ? 1.0F : 0.0F);
                        BinaryFunction content = (BinaryFunction) delegatedState.getValue();
                        Object policySlot = composer2.nextSlot();
                        if (policySlot == emptyMarker) {
                            // The column policy is stored once on the first pass and reused
                            // afterwards.
                            policySlot = PresetMeasurePolicy.COLUMN;
                            composer2.updateValue(policySlot);
                        }
                        BoxMeasurePolicy measurePolicy = (BoxMeasurePolicy) policySlot;
                        // Long.hashCode folds the 64-bit key as (int)(key ^ (key >>> 32)); a key
                        // of 0x1_00000002 gives 1 ^ 2 = 3.
                        int hashCode = Long.hashCode(composer2.compositionKey);
                        LocalsMap locals = composer2.compositionContext();
                        UiModifier materialized = ComposedModifiers.materialize(composer, modifier);
                        ComposeNodeFactory.INSTANCE.getClass();
                        composer2.startNode();
                        // While inserting, a new node is built with the constructor; otherwise the
                        // node already at this position is reused.
                        if (composer2.inserting) {
                            composer2.createNode(ComposeNodeFactories.CONSTRUCTOR);
                        } else {
                            composer2.useNode();
                        }
                        // The four properties are applied after the node is created or reused and
                        // before content runs, so children are composed under a node that already
                        // carries its policy, locals, key hash and modifier.
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, measurePolicy);
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, locals);
                        Integer integer = hashCode;
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, integer);
                        UiUtils.emitEmptyEvent(composer);
                        UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, materialized);
                        // content runs with flags 0 between startNode and endNode(true), so
                        // whatever it emits becomes children of this node.
                        content.invoke(composer, 0);
                        composer2.endNode(true);
                    } else {
                        composer2.skipToGroupEnd();
                    }
                    return unitValue;
                }
        }
    }
}
