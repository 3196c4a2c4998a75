/*
 * Singleton b22: a(int) returns EMPTY for any argument, and iterator always hands out the shared
 * sd0.d.
 */
package unnamed;

import java.util.Iterator;

public final class EmptySequence implements b22, yb0 {

    public static final EmptySequence EMPTY = new EmptySequence();

    @Override
    public final b22 a(int i) {
        return EMPTY;
    }

    @Override
    public final Iterator iterator() {
        return sd0.d;
    }
}
