/*
 * Appends one value to the slots of the group a buffered anchor points to, and needs state.n to be
 * zero. The value, if a qs1, is first passed to rememberManager.j. state.i and state.j are moved
 * to the write index, then restored.
 */
package unnamed;

public final class AppendSlotOp extends wi1 {
    public static final AppendSlotOp APPEND_SLOT = new AppendSlotOp(0, 2, 1);

    @Override
    public final void a(gk0 buffer, gb applier, q62 state, os1 rememberManager, xi1 nodeMgr) {
        fk0 anchor = (fk0)buffer.d(0);
        Object value = buffer.d(1);
        if (value instanceof qs1) {
            rememberManager.j((qs1)value);
        }
        if (state.n != 0) {
            np.a("Can only append a slot if not current inserting");
        }
        int currentGroup = state.i;
        int currentEnd = state.j;
        int containingGroup = state.d(anchor);
        // slot position right after the containing group's slots
        int i = state.h(state.b, state.r(containingGroup + 1));
        state.i = i;
        state.j = i;
        state.x(1, containingGroup);
        // Saved positions at or past i move up one; with i at 5, a saved 7 becomes 8.
        if (currentGroup >= i) {
            currentGroup++;
            currentEnd++;
        }
        state.c[i] = value;
        state.i = currentGroup;
        state.j = currentEnd;
    }

    public AppendSlotOp(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
