/*
 * Creates and updates SharedStateNode instances that point at the SectionCardArgs held in state.
 * create builds a node with two state holders set to null. It then delegates the node to a
 * UnitTask that wraps a HolderLambda capturing the node. update only swaps the node's state.
 */
package unnamed;

import java.lang.invoke.VarHandle;

final class SharedStateFactory extends NodeFactory {
    public SectionCardArgs state;

    @Override
    public final ViewNode create() {
        SectionCardArgs cardArgs = this.state;
        SharedStateNode node = new SharedStateNode();
        node.state = cardArgs;
        node.firstHolder = Extensions.mutableStateOf(null);
        node.secondHolder = Extensions.mutableStateOf(null);
        HolderLambda holderLambda = new HolderLambda(2);
        holderLambda.first = node;
        VarHandle.storeStoreFence();
        UnitTask task = new UnitTask();
        task.holder = holderLambda;
        node.delegate(task);
        VarHandle.storeStoreFence();
        return node;
    }

    @Override
    public final void update(final ViewNode viewNode) {
        final SharedStateNode stateNode = (SharedStateNode) viewNode;
        SectionCardArgs cardArgs = this.state;
        stateNode.state = cardArgs;
    }

    @Override
    public final int hashCode() {
        // state must be non-null here, because calling hashCode on null throws
        // NullPointerException.
        return this.state.hashCode();
    }

    @Override
    public final boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Equality is by identity of state, so two factories holding equal but distinct
        // SectionCardArgs compare unequal; identical state gives matching hashes.
        return other instanceof SharedStateFactory && this.state == ((SharedStateFactory) other).state;
    }

    public SharedStateFactory() {}
}
