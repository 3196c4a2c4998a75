/*
 * Modifier element that creates a WeightNode holding its HorizontalBias and overwrites that bias
 * on every update without checking for change. Equality compares the bias objects, while hashCode
 * reads only their float bias, so value must be non-null when hashed.
 */
package unnamed;

public final class WeightElement extends ModifierNodeElement {
    public HorizontalBias value;

    @Override // unnamed.ModifierNodeElement
    public final ViewNode create() {
        WeightNode node = new WeightNode();
        node.horizontalBias = this.value;
        return node;
    }

    @Override // unnamed.ModifierNodeElement
    public final boolean equals(Object other) {
        WeightElement weightElement;
        if (this == other) {
            return true;
        }
        // Any other type leaves weightElement null and falls through to false.
        if (other instanceof WeightElement) {
            weightElement = (WeightElement) other;
        } else {
            weightElement = null;
        }
        if (weightElement != null) {
            return CollectionUtils.areEqual(this.value, weightElement.value);
        }
        return false;
    }

    @Override // unnamed.ModifierNodeElement
    public final void update(ViewNode node) {
        ((WeightNode) node).horizontalBias = this.value;
    }

    @Override // unnamed.ModifierNodeElement
    public final int hashCode() {
        return Float.hashCode(this.value.bias);
    }
}
