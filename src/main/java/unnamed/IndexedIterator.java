/*
 * Iterator wrapper with two behaviours picked by mode: mode 0 pairs each element of source with a
 * running index, while any other mode yields at most index elements from source and then stops.
 * Both need source and index set before the first call, and neither supports remove.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Iterator;

public final class IndexedIterator implements Iterator, LineSource {

    public int index;
    public Iterator source;
    public final int mode;

    public IndexedIterator(final int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean hasNext() {
        switch (this.mode) {
            case 0:
                return this.source.hasNext();
            default:
                // index counts the elements still allowed, so a starting index of 2 ends iteration
                // after two elements even if source has more.
                return this.index > 0 && this.source.hasNext();
        }
    }

    @Override
    public final Object next() {
        final int mode = this.mode;
        Object result = null;
        switch (mode) {
            case 0: {
                final int index = this.index;
                this.index = index + 1;
                // index is read before the increment, so the first element gets the starting
                // value; once the counter wraps past Integer.MAX_VALUE it turns negative and next
                // fails rather than handing out a negative index.
                if (index < 0) {
                    ArraysKt.throwIndexOverflow();
                    throw null;
                }
                final Object value = this.source.next();
                final IndexedValue indexed = new IndexedValue();
                indexed.index = index;
                indexed.value = value;
                // The fence orders the stores to index and value before the new IndexedValue is
                // returned to the caller.
                VarHandle.storeStoreFence();
                return indexed;
            }
            default: {
                final int index = this.index;
                if (index != 0) {
                    this.index = index - 1;
                    result = this.source.next();
                } else {
                    // Asking for more than the limit throws instead of reading further from
                    // source.
                    Errors.throwNoSuchElement();
                }
                return result;
            }
        }
    }

    @Override
    public final void remove() {
        switch (this.mode) {
            case 0:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            default:
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }
}
