/*
 * Pairs a source b22 with a non-negative count. a(i) lowers the count only when i is smaller, and
 * iterator hands source's iterator and the count to a new aq0.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Iterator;

public final class TakeSequence implements b22, yb0 {

    public final b22 source;
    public final int count;

    public TakeSequence(b22 sequence, int i) {
        this.source = sequence;
        this.count = i;
        // The exception aborts construction, so every instance that exists holds count >= 0.
        if (i < 0) {
            throw new IllegalArgumentException("count must be non-negative, but was " + i + ".");
        }
    }

    @Override
    public final b22 a(int i) {
        // For example, with count 5, a(7) returns this same instance, while a(3) builds a new one
        // over the same source with count 3.
        if (i >= this.count) {
            return this;
        }
        return new TakeSequence(this.source, i);
    }

    @Override
    public final Iterator iterator() {
        aq0 indexedIterator = new aq0(1);
        indexedIterator.e = this.count;
        indexedIterator.f = this.source.iterator();
        VarHandle.storeStoreFence();
        return indexedIterator;
    }
}
