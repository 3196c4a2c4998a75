/*
 * getValue returns the value field as-is, whatever isSet holds.
 */
package unnamed;

public final class ValueHolder implements ValueSource {
    public Object value;
    public boolean isSet;

    @Override // unnamed.ValueSource
    public final Object getValue() {
        return this.value;
    }
}
