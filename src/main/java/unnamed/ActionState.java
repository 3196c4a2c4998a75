/*
 * Describes an action node by target, callback and key. create builds a fresh ActionNodeState from
 * the target and callback, and update copies them onto an existing one. Equality and hashing look
 * only at target identity and key, so two instances that differ only in callback compare equal.
 */
package unnamed;

final class ActionState extends NodeBase {
    public final Target target;
    public final BinaryFunction callback;
    public final Object key;

    @Override
    public final NodeState create() {
        ActionNodeState node = new ActionNodeState();
        node.target = target;
        node.callback = callback;
        return node;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ActionState.class != o.getClass()) {
            return false;
        }
        // The target is compared by reference and the key with equals, so key must not be null.
        if (target != ((ActionState) o).target || !key.equals(((ActionState) o).key)) {
            return false;
        }
        return true;
    }

    @Override
    public final void update(NodeState element) {
        ActionNodeState node = (ActionNodeState) element;
        node.target = target;
        node.callback = callback;
    }

    @Override
    public final int hashCode() {
        // The callback is left out of the hash as well, which keeps hashCode consistent with
        // equals.
        return key.hashCode() + ComposerHelpers.mixHash(false, (target.hashCode() * 31), 31);
    }

    public ActionState(Target target, BinaryFunction callback, Object key) {
        this.target = target;
        this.callback = callback;
        this.key = key;
    }
}
