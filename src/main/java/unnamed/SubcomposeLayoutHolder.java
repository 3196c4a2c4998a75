/*
 * Holds the subcompose state plus three SlotHolder instances, built with ids 0, 1 and 2, that each
 * point back to this holder. attachedLayout starts null and is assigned from outside;
 * requireLayout is the checked way to read it.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class SubcomposeLayoutHolder {
    public SubcomposeLayoutImpl attachedLayout;
    public final SubcomposeState state;
    public final SlotHolder mainSlots;
    public final SlotHolder prefetchSlots;
    public final SlotHolder reusableSlots;

    public SubcomposeLayoutHolder(SubcomposeState subcomposeState) {
        this.state = subcomposeState;
        SlotHolder slotHolder = new SlotHolder(0);
        slotHolder.owner = this;
        // Each fence orders the owner write before the holder is stored in its final field.
        VarHandle.storeStoreFence();
        this.mainSlots = slotHolder;
        SlotHolder slotHolder2 = new SlotHolder(1);
        slotHolder2.owner = this;
        VarHandle.storeStoreFence();
        this.prefetchSlots = slotHolder2;
        SlotHolder slotHolder3 = new SlotHolder(2);
        slotHolder3.owner = this;
        VarHandle.storeStoreFence();
        this.reusableSlots = slotHolder3;
    }

    public final SubcomposeLayoutImpl requireLayout() {
        SubcomposeLayoutImpl subcomposeLayoutImpl = this.attachedLayout;
        if (subcomposeLayoutImpl != null) {
            return subcomposeLayoutImpl;
        }
        // When nothing is attached, the error is reported and null is returned if reportError
        // returns.
        Errors.reportError("SubcomposeLayoutState is not attached to SubcomposeLayout");
        return null;
    }
}
