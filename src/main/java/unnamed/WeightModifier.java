/*
 * Modifier element carrying a stretch factor and a clip flag. create builds a WeightNode holding
 * them, and update copies them onto an existing node. Equality and hashing use both values, so
 * elements built with the same arguments compare equal.
 */
package unnamed;

public final class WeightModifier extends ModifierElement {
    public final float stretch;
    public final boolean clip;

    public WeightModifier(float f, boolean z) {
        this.stretch = f;
        this.clip = z;
    }

    @Override
    public ModifierNodeBase create() {
        WeightNode node = new WeightNode();
        node.stretch = this.stretch;
        node.clip = this.clip;
        return node;
    }

    @Override
    public void update(ModifierNodeBase node) {
        ((WeightNode) node).stretch = stretch;
        ((WeightNode) node).clip = clip;
    }

    @Override
    public boolean equals(Object o) {
        WeightModifier other = null;
        if (this == o)
            return true;
        if (o instanceof WeightModifier weightModifier)
            other = weightModifier;

        if ((other) == null)
            return false;

        // Distinct instances with the same stretch and clip are equal.
        return this.stretch == other.stretch && this.clip == other.clip;
    }

    @Override
    public int hashCode() {
        // Mixes the float hash with Boolean.hashCode, which is 1231 for true and 1237 for false.
        return (Float.hashCode(this.stretch) * 31) + Boolean.hashCode(this.clip);
    }
}
