/*
 * Serializable mutable int box whose string form is just the number.
 */
package unnamed;

import java.io.Serializable;

public final class ArgHolder implements Serializable {
    public int value;

    public ArgHolder() {}

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Ignores i, so value stays 0.
     */
    public ArgHolder(int i) {}
}
