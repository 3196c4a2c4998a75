/*
 * Tracks the pending measure and placement work for one layout node. The set methods flip a flag
 * and adjust one of two counters. Each counter counts this node's own pending work plus the
 * children whose counter is nonzero, so a nonzero count at a node means something at or below it
 * is pending. measureLookahead runs the lookahead measure block under the owner's snapshot
 * observer and then marks layout work pending. updateLayoutInfo refreshes the cached layout and
 * lookahead data and asks the parent to remeasure or relayout when either changes.
 */
package unnamed;

public final class LayoutNodeState {
    public LayoutNode node;
    public boolean measurePending;
    public boolean lookaheadPending;
    public LayoutState layoutState;
    public boolean placePending;
    public boolean lookaheadPlacePending;
    public boolean layoutPending;
    public int measureDepth;
    public int placeDepth;
    public boolean lookaheadLayoutPending;
    public boolean lookaheadMeasurePending;
    public int lookaheadDepth;
    public boolean lookaheadPlaced;
    public boolean lookaheadPlacePendingFlag;
    public int measureCount;
    public MeasurePassState measurePassState;
    public LookaheadDelegate lookaheadDelegate;

    public final ViewHost getCoordinator() {
        return this.node.coordinator.viewHost;
    }

    /**
     * Reads the layout phase that the node is in now. During either layout phase, it marks layout
     * pending if the current pass is layout-only, and measure pending otherwise.
     */
    public final void propagateLayoutState() {
        LayoutState state = this.node.state.layoutState;
        if (state == LayoutState.LayingOut || state == LayoutState.LookaheadLayingOut) {
            if (this.measurePassState.layoutOnly) {
                setLayoutPending(true);
            } else {
                setMeasurePending(true);
            }
        }
        // Only the lookahead layout phase touches placement. It marks the plain place flag unless
        // a delegate exists and was placed in lookahead.
        if (state == LayoutState.LookaheadLayingOut) {
            LookaheadDelegate delegate = this.lookaheadDelegate;
            if (delegate == null || !delegate.placedInLookahead) {
                setPlacePending(true);
            } else {
                setLookaheadPlacePending(true);
            }
        }
    }

    /**
     * Does nothing without a lookahead delegate. The phase is set to LookaheadMeasuring for the
     * length of the measure and reset to Idle at the end.
     */
    public final void measureLookahead(long time) {
        LookaheadDelegate delegate = this.lookaheadDelegate;
        if (delegate == null) return;
        LayoutState measuringState = LayoutState.LookaheadMeasuring;
        delegate.nodeState.layoutState = measuringState;
        delegate.nodeState.placePending = false;
        LayoutNodeState state = delegate.nodeState;
        LayoutNode node = state.node;
        delegate.lookaheadTime = time;
        SnapshotObserver observer = ((ComposeOwnerView) OwnerLookup.requireOwner(node)).getSnapshotObserver();
        // Running the measure block through the observer records the state it reads, so later
        // changes to that state can be tied back to this node.
        observer.executor.observe(node, observer.observerScope, delegate.measureBlock);
        state.lookaheadPlacePending = true;
        state.layoutPending = true;
        boolean usesLookahead = BaseNode.usesLookahead(node);
        MeasurePassState measurePassState = state.measurePassState;
        // Nodes that use lookahead get both lookahead remeasure and replace flags, while other
        // nodes only get the plain remeasure flag.
        if (usesLookahead) {
            measurePassState.lookaheadRemeasure = true;
            measurePassState.lookaheadReplace = true;
        } else {
            measurePassState.remeasurePending = true;
        }
        state.layoutState = LayoutState.Idle;
    }

    /**
     * Informs the parent only when this count moves to or from zero, so the parent counts each
     * child at most once. For example, if this node goes from 0 to 1 while the parent holds 2, the
     * parent becomes 3 and stops there. If the parent held 0, it becomes 1 and informs its own
     * parent in turn.
     */
    public final void updateLookaheadCount(int count) {
        int lookaheadCount = this.lookaheadDepth;
        this.lookaheadDepth = count;
        if ((lookaheadCount == 0) != (count == 0)) {
            LayoutNode parent = this.node.getParent();
            LayoutNodeState state = (parent != null ? parent.state : null);
            if (state != null) {
                int depth = state.lookaheadDepth;
                if (count == 0) {
                    state.updateLookaheadCount(depth - 1);
                } else {
                    state.updateLookaheadCount(depth + 1);
                }
            }
        }
    }

    /**
     * Uses the same zero-crossing rule as updateLookaheadCount, applied to measureCount.
     */
    public final void updateMeasureCount(int count) {
        int oldCount = this.measureCount;
        this.measureCount = count;
        if ((oldCount == 0) != (count == 0)) {
            LayoutNode parent = this.node.getParent();
            LayoutNodeState state = (parent != null ? parent.state : null);
            if (state != null) {
                int depth = state.measureCount;
                if (count == 0) {
                    state.updateMeasureCount(depth - 1);
                } else {
                    state.updateMeasureCount(depth + 1);
                }
            }
        }
    }

    /**
     * Measure and layout pending share a single unit of lookaheadDepth. The count goes up only
     * when the first of the two flags is set and goes down only when the last one is cleared, so
     * setting both adds 1, not 2. Setting a flag to the value it already has changes nothing.
     */
    public final void setMeasurePending(boolean pending) {
        if (this.lookaheadMeasurePending != pending) {
            this.lookaheadMeasurePending = pending;
            if (pending && !this.lookaheadLayoutPending) {
                updateLookaheadCount(this.lookaheadDepth + 1);
            } else if (!pending && !this.lookaheadLayoutPending) {
                updateLookaheadCount(this.lookaheadDepth - 1);
            }
        }
    }

    public final void setLayoutPending(boolean pending) {
        if (this.lookaheadLayoutPending != pending) {
            this.lookaheadLayoutPending = pending;
            if (pending && !this.lookaheadMeasurePending) {
                updateLookaheadCount(this.lookaheadDepth + 1);
            } else if (!pending && !this.lookaheadMeasurePending) {
                updateLookaheadCount(this.lookaheadDepth - 1);
            }
        }
    }

    /**
     * Works with setLookaheadPlacePending in the same way: the two placement flags together add at
     * most 1 to measureCount.
     */
    public final void setPlacePending(boolean pending) {
        if (this.lookaheadPlacePendingFlag != pending) {
            this.lookaheadPlacePendingFlag = pending;
            if (pending && !this.lookaheadPlaced) {
                updateMeasureCount(this.measureCount + 1);
            } else if (!pending && !this.lookaheadPlaced) {
                updateMeasureCount(this.measureCount - 1);
            }
        }
    }

    public final void setLookaheadPlacePending(boolean placed) {
        if (this.lookaheadPlaced != placed) {
            this.lookaheadPlaced = placed;
            if (placed && !this.lookaheadPlacePendingFlag) {
                updateMeasureCount(this.measureCount + 1);
            } else if (!placed && !this.lookaheadPlacePendingFlag) {
                updateMeasureCount(this.measureCount - 1);
            }
        }
    }

    /**
     * Checks two things in order: first the cached layout info against the coordinator's, then the
     * lookahead delegate's data.
     */
    public final void updateLayoutInfo() {
        LayoutNode node = this.node;
        MeasurePassState measurePassState = this.measurePassState;
        LayoutNodeState nodeState = measurePassState.nodeState;

        // Refreshes only when an update is pending and at least one of the cached or current
        // layout info objects exists. The refresh takes the coordinator's value, which may be
        // null.
        if ((measurePassState.layoutInfo != null || nodeState.getCoordinator().getLayoutInfo() != null)
                && measurePassState.updatePending) {
            measurePassState.updatePending = false;
            LayoutInfo layoutInfo = nodeState.getCoordinator().getLayoutInfo();
            measurePassState.layoutInfo = layoutInfo;
            LayoutNode parent = node.getParent();
            if (parent != null) {
                LayoutNode.requestRemeasure(parent, false, 7);
            }
        }
        LookaheadDelegate delegate = this.lookaheadDelegate;
        if (delegate == null) {
            return;
        }
        LayoutNodeState delegateState = delegate.nodeState;
        // Nothing to refresh while neither the cached nor the current lookahead data exists
        if (delegate.coordinatorHolder == null) {
            LookaheadDelegate current = delegateState.getCoordinator().getLookaheadCoordinator().lookaheadCoordinator.get();
            if (current == null) {
                return;
            }
        }
        // Stores the current lookahead coordinator in the delegate. Nodes that use lookahead then
        // ask the parent to remeasure, and other nodes ask it only to relayout.
        if (delegate.needsUpdate) {
            delegate.needsUpdate = false;
            LookaheadDelegate lookahead = delegateState.getCoordinator().getLookaheadCoordinator().lookaheadCoordinator.get();
            delegate.coordinatorHolder = lookahead;
            if (BaseNode.usesLookahead(node)) {
                LayoutNode parent = node.getParent();
                if (parent != null) {
                    LayoutNode.requestRemeasure(parent, false, 7);
                }
            } else {
                LayoutNode parent = node.getParent();
                if (parent != null) {
                    LayoutNode.requestRelayout(parent, false, 7);
                }
            }
        }
    }
}
