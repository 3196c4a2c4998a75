/*
 * Modifier element that creates a LayoutModifier around source and, on update, copies source into
 * the node's layoutDirection, invalidating layout only when the value differs. Equality and
 * hashing use source, so hashCode needs it non-null.
 */
package unnamed;

final class StyleElement extends ModifierNodeElement {
    public Measurable source;

    @Override
    public final ViewNode create() {
        return new LayoutModifier(source);
    }

    @Override
    public final boolean equals(Object other) {
        return this == other || ((other instanceof StyleElement) && CollectionUtils.areEqual(((StyleElement) other).source, source));
    }

    @Override
    public final void update(ViewNode node) {
        LayoutModifier layoutModifier = (LayoutModifier) node;
        Measurable measurable = source;
        // Skipping equal values avoids an extra layout pass when nothing changed.
        if (!CollectionUtils.areEqual(measurable, layoutModifier.layoutDirection)) {
            layoutModifier.layoutDirection = measurable;
            layoutModifier.invalidateLayout();
        }
    }

    @Override
    public final int hashCode() {
        return source.hashCode();
    }

    public StyleElement() {}
}
