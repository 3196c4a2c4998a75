/*
 * Removes the last count slots of the group at state.v, where count comes from buffer.c(0). Each
 * removed value is first passed to rememberManager.f if it is a qs1, or has its own c() called if
 * it is an ir1. state.J then drops the range, and state.i moves back by count when it sits at or
 * after the group's first slot.
 */
package unnamed;

public final class RemoveSlotOp extends wi1 {
    public static final RemoveSlotOp REMOVE_SLOT = new RemoveSlotOp(1, 0, 2);

    @Override
    public final void a(gk0 buffer, gb applier, q62 state, os1 rememberManager, xi1 nodeMgr) {
        int count = buffer.c(0);
        int currentGroup = state.v;
        int group = state.N(state.b, state.r(currentGroup));
        int groupEnd = state.h(state.b, state.r(currentGroup+1));
        
        // notify the values of the trailing slots that are about to be removed
        for (int slot = Math.max(group, groupEnd-count); slot < groupEnd; ++slot) {
            int index = state.i(slot);
            Object value = state.c[index];
            if (value instanceof qs1) {
                rememberManager.f((qs1)value);
            }
            else if (value instanceof ir1) {
                ((ir1)value).c();
            }
        }

        if (!(count > 0)) {
            np.a("Check failed");
        }
        int parent = state.v;
        int n = state.N(state.b, state.r(parent));
        int removeStart = state.h(state.b, state.r(parent+1)) - count;
        // The range may not start before the group's first slot; a count of 8 there gives 7 and
        // goes to np.a.
        if (removeStart < n) {
            np.a("Check failed");
        }
        state.J(removeStart, count, parent);
        int currentG = state.i;
        if (currentG >= n) {
            state.i = currentG-count;
        }
    }

    public RemoveSlotOp(int i, int i2, int i3) {
        super(i, i2, i3);
    }
}
