/*
 * Zero-argument callback on a click-target node. Kind 0 reads the indication provided through
 * IndicationLocals and stores it as the node's factory. If that replaces a different, earlier
 * factory, it tears down the indication node and creates it again. Any other kind resets the press
 * state and returns true.
 */
package unnamed;

public final class IndicationLambda implements ComposableLambda {
    public final int kind;
    public ClickTargetNode node;

    public IndicationLambda(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ClickTargetNode clickNode = this.node;
                Object effectFactory = NodeUtils.currentValueOf(clickNode, IndicationLocals.indication);
                // Any value that is not an EffectFactory is reported through ErrorReporter.fail,
                // with the provided instance included in the message, before the cast below.
                if (!(effectFactory instanceof EffectFactory)) {
                    ErrorReporter.fail("clickable only supports IndicationNodeFactory instances provided to LocalIndication, but Indication was provided instead. Either migrate the Indication implementation to implement IndicationNodeFactory, or use the other clickable overload that takes an Indication parameter, and explicitly pass LocalIndication.current there. The Indication instance provided here was: " + effectFactory);
                }
                EffectFactory factory = (EffectFactory) effectFactory;
                // The new factory is stored before the comparison. A null previous factory means
                // this is the first assignment, so no rebuild happens.
                EffectFactory previous = clickNode.indicationFactory;
                clickNode.indicationFactory = factory;
                if (previous != null && !CollectionUtils.areEqual(factory, previous)) {
                    LifecycleCallbacks lifecycleCallbacks = clickNode.indicationNode;
                    // The node is rebuilt only when one already exists or indication is not lazy.
                    // When indication is lazy and no node exists yet, nothing is rebuilt.
                    if (lifecycleCallbacks != null || !clickNode.lazyIndication) {
                        if (lifecycleCallbacks != null) {
                            // The old node is undelegated before the field is cleared and
                            // initializeIndication runs.
                            clickNode.undelegate(lifecycleCallbacks);
                        }
                        clickNode.indicationNode = null;
                        clickNode.initializeIndication();
                    }
                }
                return UnitValue.INSTANCE;
            default:
                this.node.resetPressState();
                return Boolean.TRUE;
        }
    }
}
