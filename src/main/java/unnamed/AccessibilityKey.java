/*
 * Holds a named key with an enabled flag and a BinaryFunction factory. The constructors chain: the
 * name-only form supplies DefaultFactory(26), the (name, int) form also sets enabled to true, and
 * toString prefixes the name.
 */
package unnamed;

public final class AccessibilityKey {
    public boolean enabled;
    public final String name;
    public final BinaryFunction factory;

    public AccessibilityKey(String name, BinaryFunction factory) {
        this.name = name;
        this.factory = factory;
    }

    public AccessibilityKey(String name) {
        this(name, new DefaultFactory(26));
    }

    public AccessibilityKey(String name, int flags) {
        this(name);
        this.enabled = true;
    }

    public AccessibilityKey(String name, boolean enabled, BinaryFunction factory) {
        this(name, factory);
        this.enabled = enabled;
    }

    @Override
    public final String toString() {
        return HashUtils.prefixed("AccessibilityKey: ", this.name);
    }
}
