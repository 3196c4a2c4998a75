/*
 * Base for a context element that acts as a one-element context set. Lookup, key removal and
 * combining are passed to static helpers in ContextFunctions, and fold applies the operation once,
 * to this element. The no-argument constructor sets the key to PaletteExtractor.TAG_06.
 */
package unnamed;

public abstract class AbstractContextElement implements ContextElement {
    public ContextKey key;

    public AbstractContextElement() {
        PaletteExtractor defaultKey = PaletteExtractor.TAG_06;
        this.key = defaultKey;
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }

    @Override
    public final ContextSet plus(ContextSet context) {
        return ContextFunctions.plusContext(this, context);
    }

    @Override
    public ContextElement get(ContextKey key) {
        return ContextFunctions.getElement(this, key);
    }

    @Override
    public final Object fold(BiInvokable operation, Object initial) {
        return operation.invoke(initial, this);
    }

    @Override
    public ContextSet minusKey(ContextKey key) {
        return ContextFunctions.minusKey(this, key);
    }

    // Leaves the key unset
    public AbstractContextElement(int unused) {}
}
