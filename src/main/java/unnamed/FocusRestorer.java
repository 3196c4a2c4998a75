/*
 * Change operation that acts only while its recompose scope argument is still tracked in the
 * state's scope map. It pops the last pending frame back into current and then stops tracking that
 * scope.
 */
package unnamed;

import java.util.ArrayList;

public final class FocusRestorer extends ChangeOperation {
    public static final FocusRestorer CLEAR_FOCUS = new FocusRestorer(0, 1, 1);

    public FocusRestorer(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override
    public final void execute(OperationArgs args, NodeApplier applier, SlotWriter writer, CompositionState state, RememberObserver observer) {
        RecomposeScope scope = (RecomposeScope) args.getObject(0);
        ObjectMap scopes = state.scopeMap;
        // A missing map or an untracked scope leaves the state untouched.
        if (scopes != null && scopes.get(scope) != null) {
            ArrayList arrayList = state.pendingStack;
            if (arrayList != null) {
                // restore the most recently pushed frame
                MutableVector frame = (MutableVector) arrayList.remove(arrayList.size() - 1);
                // A null frame on the stack is still removed, but current keeps its value.
                if (frame != null) {
                    state.current = frame;
                }
            }
            scopes.remove(scope);
        }
    }
}
