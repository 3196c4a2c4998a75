/*
 * Modifier element that creates a LayoutModifierImpl whose measure block is the shape field. On
 * update it replaces the block on the existing node instead of building a new one.
 */
package unnamed;

final class TintNodeElement extends ModifierElement {
    public ItemRowContent shape;

    @Override
    public final ViewNode create() {
        ItemRowContent itemRowContent = this.shape;
        LayoutModifierImpl layoutModifierImpl = new LayoutModifierImpl();
        layoutModifierImpl.measureBlock = itemRowContent;
        return layoutModifierImpl;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TintNodeElement)) {
            return false;
        }
        // Equality compares shape by reference, while hashCode calls shape's own hashCode, which
        // throws when shape is null.
        return this.shape == ((TintNodeElement) obj).shape;
    }

    @Override
    public final int hashCode() {
        return this.shape.hashCode();
    }

    @Override
    public final void update(ViewNode viewNode) {
        ((LayoutModifierImpl) viewNode).measureBlock = this.shape;
    }

    public TintNodeElement() {}
}
