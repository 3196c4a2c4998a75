/*
 * Node provider that is never scrollable and returns whatever node was last assigned, or null
 * before any assignment.
 */
package unnamed;

public final class NodeHolder implements NodeProvider {
    public TargetNode node;

    @Override
    public final boolean isScrollable() {
        return false;
    }

    @Override
    public final TargetNode getTarget() {
        return this.node;
    }
}
