/*
 * Exposes a lookahead node's placement as Coordinates. Most operations are delegated to the node's
 * coordinator and corrected by lookaheadOffset, which is the gap between the lookahead position
 * and the coordinator's own position relative to the root delegate. Conversions toward root,
 * window and screen add that offset before delegating, while conversions from window and screen
 * add it to the coordinator's answer. localPositionOf does the central work: it maps between two
 * lookahead nodes through their common lookahead ancestor, falls back to their roots' parent
 * coordinators, and handles any other Coordinates through the root delegate.
 */
package unnamed;

public final class LayoutCoordinatesWrapper implements Coordinates {

    /**
     * Every method dereferences this node, so a null node makes each call throw
     * NullPointerException.
     */
    public LookaheadNode node;

    @Override
    public final long positionOf(Coordinates source, long relativeToSource) {
        return localPositionOf(source, relativeToSource);
    }

    @Override
    public final long windowToLocal(long position) {
        return Offsets.plus(this.node.coordinator.windowToLocal(position), lookaheadOffset());
    }

    @Override
    public final boolean isAttached() {
        // Attachment is read from the tail node of the coordinator. localPositionOf and
        // parentCoordinates use the same kind of check before doing any work.
        return this.node.coordinator.tailNode().attached;
    }

    @Override
    public final void transformToScreen(float[] matrix) {
        this.node.coordinator.transformToScreen(matrix);
    }

    @Override
    public final long localPositionOf(Coordinates source, long relativeToSource) {
        LookaheadNode self = this.node;
        if (source instanceof LayoutCoordinatesWrapper) {
            LookaheadNode other = ((LayoutCoordinatesWrapper) source).node;
            Coordinator otherCoordinator = other.coordinator;
            otherCoordinator.onUsed();
            // lookahead() on the common ancestor can be null, and in that case the call goes to
            // the root-based fallback below.
            LookaheadNode common = self.coordinator.findCommonAncestor(otherCoordinator).lookahead();
            if (common != null) {
                // Both positions are integer offsets within the common ancestor. With other at
                // (10, 4), relativeToSource converting to (2, 1) and self at (5, 5), the result is
                // (10+2-5, 4+1-5) = (7, 0).
                long offset = IntOffsets.minus(IntOffsets.plus(other.positionIn(common, false), Conversions.toOffset(relativeToSource)), self.positionIn(common, false));
                // Each 32-bit integer half is widened to float and stored as raw float bits, with
                // x in the high half. So (7, 0) comes back as the packed floats 7.0 and 0.0.
                return (long) Float.floatToRawIntBits((int) (offset >> 32)) << 32
                        | Float.floatToRawIntBits((int) (offset & 0xffffffffL)) & 0xffffffffL;
            }
            // With no common lookahead ancestor, each node's position is taken in its own root
            // delegate and shifted by that root's position. This puts both positions in a shared
            // outer frame before their difference is taken.
            LookaheadNode otherRoot = NodeUtils.rootDelegate(other);
            long otherPosition = IntOffsets.plus(IntOffsets.plus(other.positionIn(otherRoot, false), otherRoot.position), Conversions.toOffset(relativeToSource));
            LookaheadNode selfRoot = NodeUtils.rootDelegate(self);
            long delta = IntOffsets.minus(otherPosition, IntOffsets.plus(self.positionIn(selfRoot, false), selfRoot.position));
            long highBits = Float.floatToRawIntBits((int) (delta >> 32));
            long packed = Float.floatToRawIntBits((int) (delta & 0xffffffffL)) & 0xffffffffL | highBits << 32;
            // The float delta is then mapped by the ordinary coordinators that parent the two
            // roots. Calling getClass on each parent makes a missing parent throw
            // NullPointerException at this point.
            Coordinator selfParent = selfRoot.coordinator.parent;
            selfParent.getClass();
            Coordinator otherParent = otherRoot.coordinator.parent;
            otherParent.getClass();
            return selfParent.localPositionOf(otherParent, packed);
        }
        // A source that is not a wrapper is handled through the root delegate. The point is first
        // mapped from the root's coordinates into this node, and then the root's position is
        // subtracted. Finally, the source origin as seen from the root coordinator's parent is
        // added, or as seen from the root coordinator itself when it has no parent.
        LookaheadNode root = NodeUtils.rootDelegate(self);
        Coordinator rootCoordinator = root.coordinator;
        long lookaheadPosition = localPositionOf(root.coordinates, relativeToSource);
        long rootPosition = root.position;
        long rootHigh = Float.floatToRawIntBits((int) (rootPosition >> 32));
        // root.position is an integer offset, so it is turned into packed floats the same way
        // before the subtraction.
        long local = Offsets.minus(lookaheadPosition, 0xffffffffL & Float.floatToRawIntBits((int) (rootPosition & 0xffffffffL)) | rootHigh << 32);
        // The attachment check on the root's coordinator runs after the lookahead mapping but
        // before the parent coordinator is queried.
        if (!rootCoordinator.tailNode().attached) {
            StateChecks.fail("LayoutCoordinate operations are only valid when isAttached is true");
        }
        rootCoordinator.onUsed();
        Coordinator parent = rootCoordinator.parent;
        return Offsets.plus(local, (parent != null ? parent : rootCoordinator).localPositionOf(source, 0L));
    }

    @Override
    public final void transformFrom(Coordinates source, float[] matrix) {
        this.node.coordinator.transformFrom(source, matrix);
    }

    /**
     * Maps the root delegate's origin into this node twice, once through the lookahead path and
     * once through the coordinator, and subtracts the results. The offset is zero when the two
     * placements agree.
     */
    public final long lookaheadOffset() {
        LookaheadNode self = this.node;
        LookaheadNode root = NodeUtils.rootDelegate(self);
        return Offsets.minus(localPositionOf(root.coordinates, 0L), self.coordinator.localPositionOf(root.coordinator, 0L));
    }

    @Override
    public final Bounds localBoundingBoxOf(Coordinates source, boolean clipBounds) {
        return this.node.coordinator.localBoundingBoxOf(source, clipBounds);
    }

    @Override
    public final long localToRoot(long position) {
        // The input is shifted by lookaheadOffset before the coordinator converts it.
        // localToWindow and localToScreen follow the same pattern.
        return this.node.coordinator.localToRoot(Offsets.plus(position, lookaheadOffset()));
    }

    @Override
    public final long size() {
        PlacedItem item = this.node;
        // Width goes in the high 32 bits and height in the low 32 bits, so a 300 by 120 node packs
        // to (300 << 32) | 120. The mask keeps a negative height from spilling into the width
        // half.
        return (long) item.width << 32 | item.height & 0xffffffffL;
    }

    @Override
    public final long localToWindow(long position) {
        return this.node.coordinator.localToWindow(Offsets.plus(position, lookaheadOffset()));
    }

    @Override
    public final long screenToLocal(long position) {
        // Works in the opposite order to localToScreen: the coordinator converts first and the
        // offset is added afterwards, as in windowToLocal.
        return Offsets.plus(this.node.coordinator.screenToLocal(position), lookaheadOffset());
    }

    @Override
    public final long localToScreen(long position) {
        return this.node.coordinator.localToScreen(Offsets.plus(position, lookaheadOffset()));
    }

    @Override
    public final Coordinates parentCoordinates() {
        if (!isAttached()) {
            StateChecks.fail("LayoutCoordinate operations are only valid when isAttached is true");
        }
        // The parent comes from the outer coordinator of this node's layout node chain. The method
        // returns null when that parent or its lookahead node is missing.
        Coordinator parent = this.node.coordinator.layoutNode.chain.outerCoordinator.parent;
        if (parent != null) {
            LookaheadNode lookahead = parent.lookahead();
            if (lookahead != null) {
                return lookahead.coordinates;
            }
        }
        return null;
    }
}
