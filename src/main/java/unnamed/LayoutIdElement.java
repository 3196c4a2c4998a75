/*
 * Modifier element that carries a layout id string. create builds a LayoutIdNode with that id, and
 * update copies the id onto an existing node. Equality and hashing follow the id.
 */
package unnamed;

final class LayoutIdElement extends ModifierElement {
    public String layoutId;

    @Override
    public final ViewNode create() {
        LayoutIdNode layoutIdNode = new LayoutIdNode();
        layoutIdNode.layoutId = this.layoutId;
        return layoutIdNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof LayoutIdElement) {
                if (CollectionUtils.areEqual(this.layoutId, ((LayoutIdElement) obj).layoutId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final void update(ViewNode node) {
        ((LayoutIdNode) node).layoutId = this.layoutId;
    }

    @Override
    public final int hashCode() {
        // The layoutId must be non-null, or hashing throws.
        return this.layoutId.hashCode();
    }

    @Override
    public final String toString() {
        return "LayoutIdElement(layoutId=" + this.layoutId + ")";
    }

    public LayoutIdElement() {}
}
