/*
 * Node that answers only LocalKeys.stateKey and resolves to the current value of state, calling
 * CheckFailures.illegalState first unless ObjectUtils.currentKey is that key.
 */
package unnamed;

public final class StateBackedNode extends BaseNode {
    public LazyValue2 state;

    @Override
    public final Object resolveValue() {
        if (ObjectUtils.currentKey != LocalKeys.stateKey) {
            CheckFailures.illegalState("Check failed.");
        }

        Object state = this.state.getValue();
        if (state == null) {
            return null;
        }
        return state;
    }

    @Override
    public final boolean accepts(LocalKey key) {
        return key == LocalKeys.stateKey;
    }
}
