/*
 * Manages a growable array of subscriber slots under this object's lock. Subclasses supply the
 * array and slot factories. allocateSlot claims a slot and freeSlot returns it, and each reports a
 * change of +1 or -1 to the subscription count flow if one exists. getSubscriptionCountFlow
 * creates that flow lazily, seeded with the current count.
 */
package unnamed;

import java.util.Arrays;

public abstract class SharedFlowSlots {
    public SubscriptionFlow subscriptionCountFlow;
    public int nextIndex;
    public int allocatedCount;
    public Slot[] slots;

    public final Slot allocateSlot() {
        Slot slot;
        SubscriptionFlow subscriptions;
        synchronized(this) {
            Slot slots[] = this.slots;
            if (slots == null) {
                slots = createSlotArray();
                this.slots = slots;
            } else if (allocatedCount >= slots.length) {
                slots = (Slot[]) Arrays.copyOf(slots, slots.length * 2);
                this.slots = slots;
            }
            var index = this.nextIndex;
            Slot candidate;
            // Scans circularly from nextIndex, creating missing slots on the way, and stops at the
            // first slot whose tryAllocate succeeds. The next scan starts just after that slot.
            do {
                candidate = slots[index];
                if (candidate == null) {
                    candidate = createSlot();
                    slots[index] = candidate;
                }
                index++;
                if (index >= slots.length) index = 0;
            } while (!candidate.tryAllocate(this));
            this.nextIndex = index;
            allocatedCount++;
            slot = candidate;
            subscriptions = this.subscriptionCountFlow;
        }
        // The count update runs after the lock is released, so flow subscribers never run while
        // holding it.
        if (subscriptions != null) subscriptions.updateSubscriptionCount(1);
        return slot;
    }
    public abstract Slot[] createSlotArray();
    public abstract Slot createSlot();
    public final void freeSlot(final Slot slot) {
        SubscriptionFlow subscriptions;
        Continuation[] resumes;
        synchronized(this) {
            allocatedCount--;
            subscriptions = subscriptionCountFlow;
            // Once nothing is allocated, scanning starts again from the front.
            if (allocatedCount == 0) nextIndex = 0;
            resumes = slot.freeLocked(this);
        }
        // Continuations handed back by the slot are resumed with Unit outside the lock. Null
        // entries are skipped.
        for (var resume : resumes) if (resume != null) resume.resumeWith(UnitValue.INSTANCE);
        if (subscriptions != null) subscriptions.updateSubscriptionCount(-1);
    }
    public final SubscriptionFlow getSubscriptionCountFlow() {
        SubscriptionFlow flow;
        synchronized(this) {
            flow = subscriptionCountFlow;
            if (flow == null) {
                int count = allocatedCount;
                BufferOverflow bufferOverflow = BufferOverflow.DROP_OLDEST;
                var countFlow = new SubscriptionFlow(1, Integer.MAX_VALUE, bufferOverflow);
                // Seeds the new flow's replay with the current count, so the flow reflects slots
                // allocated before it existed.
                countFlow.setReplay(count);
                subscriptionCountFlow = countFlow;
                flow = countFlow;
            }
        }
        return flow;
    }
}
