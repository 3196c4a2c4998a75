/*
 * Spec provider holding a min/max pair and a dispatcher. build ignores its context and makes a
 * fresh SpecImpl each call, whose flow comes from a SpecBuilder with both bounds scaled by one
 * million. Equality and hashing cover all three fields.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class RangeSpec implements SpecProvider {
    public final int minSeconds;
    public final int maxSeconds;
    public final Dispatcher dispatcher;

    /**
     * Bit 4 of mask swaps in the default dispatcher; the max is always 0 on this path.
     */
    public RangeSpec(int i, Dispatcher dispatcher, int mask) {
        this(i, 0, (mask & 4) != 0 ? DispatcherDefaults.DEFAULT : dispatcher);
    }

    @Override // unnamed.SpecProvider
    public final Spec build(BuildContext buildContext) {
        return buildSpec();
    }

    public final boolean equals(Object other) {
        if (!(other instanceof RangeSpec rangeSpec)) {
            return false;
        }
        return rangeSpec.minSeconds == this.minSeconds && rangeSpec.maxSeconds == this.maxSeconds && CollectionUtils.areEqual(rangeSpec.dispatcher, this.dispatcher);
    }

    public final SpecImpl buildSpec() {
        SpecImpl node = new SpecImpl();
        int min = this.minSeconds;
        node.min = min;
        int max = this.maxSeconds;
        node.max = max;
        SpecBuilder builder = new SpecBuilder();
        builder.min = min;
        builder.dispatcher = this.dispatcher;
        // The long literal makes the product long: 3000 gives 3,000,000,000, which would overflow
        // int arithmetic.
        builder.minNanos = min * 1000000L;
        builder.maxNanos = max * 1000000L;
        // The first fence orders the builder's writes before SpecFlow captures it; the second
        // orders the node's writes before it is returned.
        VarHandle.storeStoreFence();
        node.flow = new SpecFlow(builder);
        VarHandle.storeStoreFence();
        return node;
    }

    public final int hashCode() {
        // Example: dispatcher hash 10, min 2, max 5 gives (10 + 62) * 31 + 5 = 2237.
        return (this.dispatcher.hashCode() + this.minSeconds * 31) * 31 + this.maxSeconds;
    }

    public RangeSpec(int minSeconds, int maxSeconds, Dispatcher dispatcher) {
        this.minSeconds = minSeconds;
        this.maxSeconds = maxSeconds;
        this.dispatcher = dispatcher;
    }
}
