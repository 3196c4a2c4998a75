/*
 * Modifier element that creates, and later updates, a SharedTransitionRootNode holding its
 * sharedTransitionScope. create builds a fresh node, and update reassigns the scope on an existing
 * node. equals and hashCode both depend only on that scope, so elements with the same scope
 * compare as equal.
 */
package unnamed;

final class SharedTransitionScopeRootElement extends NodeElement {
    public TransitionHost sharedTransitionScope;

    @Override
    public final ElementNode create() {
        TransitionHost scope = this.sharedTransitionScope;
        SharedTransitionRootNode modifierNode = new SharedTransitionRootNode();
        modifierNode.scope = scope;
        return modifierNode;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SharedTransitionScopeRootElement)) return false;
        SharedTransitionScopeRootElement otherElement = (SharedTransitionScopeRootElement) other;
        return Equality.areEqual(this.sharedTransitionScope, otherElement.sharedTransitionScope);
    }

    @Override
    public final void update(ElementNode modifierNode) {
        SharedTransitionRootNode node = (SharedTransitionRootNode) modifierNode;
        TransitionHost scope = this.sharedTransitionScope;

        node.scope = scope;
    }

    @Override
    public final int hashCode() {
        // Throws if sharedTransitionScope is null, so it must be assigned before the element is
        // hashed.
        return this.sharedTransitionScope.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SharedTransitionScopeRootModifierElement(sharedTransitionScope=");
        sb.append(this.sharedTransitionScope);
        sb.append(")");
        return sb.toString();
    }

    public SharedTransitionScopeRootElement() {}
}
