/*
 * Abstract Set base whose size() forwards to the subclass's sizeImpl. Both constructors are empty,
 * and the int one ignores its argument.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Set;

public abstract class FixedSizeSet extends AbstractSet implements Set, ReadOnlyMarker {
    public FixedSizeSet() {}

    @Override // java.util.Set, java.util.Collection
    public final int size() {
        return sizeImpl();
    }

    public abstract int sizeImpl();

    public FixedSizeSet(int i) {}
}
