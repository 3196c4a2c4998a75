/*
 * A NodeElement that holds a FloatValueSource. create makes a new FloatViewNode carrying it, and
 * update puts it on an existing node. Equality and hashing follow the held source.
 */
package unnamed;

final class ValueNodeElement extends NodeElement {
    public FloatValueSource value;

    @Override
    public ViewNode create() {
        FloatValueSource value = this.value;
        FloatViewNode node = new FloatViewNode();
        node.source = value;
        return node;
    }

    public boolean equals(Object other) {
        ValueNodeElement element;
        if (other instanceof ValueNodeElement) {
            element = (ValueNodeElement) other;
        } else {
            element = null;
        }
        if (element == null) {
            return false;
        }
        // Equality.areEqual compares the two sources, so two elements with equal values count as
        // equal.
        return Equality.areEqual(this.value, element.value);
    }

    @Override
    public void update(ViewNode node) {
        ((FloatViewNode) node).source = this.value;
    }

    public int hashCode() {
        // Calls hashCode on value directly, so a null value throws NullPointerException here.
        return this.value.hashCode();
    }

    public ValueNodeElement() {}
}
