/*
 * Base for trackers that gather entries into items while walking a tree of ChildInfo nodes.
 * findMatch searches depth-first for a child key and records an entry for each level on the path
 * found, appending as recursion unwinds, so the deepest level is added first. Subclasses supply
 * resolution, policy and lifecycle hooks. addEntry casts items to ArrayList, so it needs an
 * instance built with a value other than 1.
 */
package unnamed;

import java.util.ArrayList;

public abstract class GroupTracker {
    public final Object items;

    public abstract EffectFunction createPolicy(ResultHandler blockingHandler);

    public abstract void reset();

    public abstract void finish();

    public abstract int indexOf(Anchor anchor);

    public abstract void onChange(SignalJob signalJob);

    public abstract ChildInfo resolveChild(Anchor anchor);

    public abstract void setRoot(ResultHandler blockingHandler);

    /**
     * Anchors are resolved by the subclass and ChildInfo passes through; any other object is
     * reported and null is returned.
     */
    public ChildInfo toChildSource(Object item) {
        if (item instanceof Anchor) {
            return resolveChild((Anchor)item);
        } else if (item instanceof ChildInfo) {
            return (ChildInfo)item;
        }
        ErrorReporter.report(item, "Unexpected child source info ");
        return null;
    }

    public GroupTracker(int i) {
        switch (i) {
            case 1:
                this.items = new Object();
                return;
            default:
                this.items = new ArrayList<>();
                return;
        }
    }

    /**
     * Returns true when childKey is found under currentInfo. A node with children is scanned in
     * order; a leaf that is not a range matches any key and records groupKey; a range leaf matches
     * only an Integer key inside it.
     */
    public boolean findMatch(int groupKey, ChildInfo currentInfo, Object childKey) {
        ArrayList children = currentInfo.children();
        if (children != null) {
            int size = children.size();
            for (int i = 0; i < size; i++) {
                Object next = children.get(i);
                if (!(next instanceof Anchor)) {
                    if (!(next instanceof ChildInfo)) {
                        // An unknown child type stops the whole search with false instead of being
                        // skipped.
                        ErrorReporter.report(next, "Unexpected child source info ");
                        return false;
                    }
                    if (findMatch(groupKey, (ChildInfo)next, childKey)) {
                        addEntry(currentInfo.index(), currentInfo, next);
                        return true;
                    }
                } else if (next.equals(childKey)) {
                    addEntry(currentInfo.index(), currentInfo, next);
                    return true;
                }
            }
            return false;
        } else if (!currentInfo.isRange()) {
            addEntry(groupKey, currentInfo, null);
            return true;
        } else {
            int minVal = currentInfo.min();
            int maxVal = currentInfo.max();
            if (childKey instanceof Integer) {
                // The range is half-open, with an equal-bounds range matching its single value:
                // min 3 max 6 matches 3, 4 and 5 but not 6; min 4 max 4 matches only 4.
                boolean inRange = (minVal <= ((Number)childKey).intValue() && ((Number)childKey).intValue() < maxVal) || (minVal == maxVal && minVal == ((Number)childKey).intValue());
                if (inRange) {
                    addEntry(currentInfo.index(), currentInfo, null);
                }
                return inRange;
            }
            return false;
        }
    }

    public void addEntry(int i, ChildInfo childInfo, Object obj) {
        // Only the index goes into the entry; childInfo and obj are not stored.
        StackTraceFrameKey stackTraceFrameKey = new StackTraceFrameKey(i, null, null);
        ((ArrayList)this.items).add(stackTraceFrameKey);
    }

    public void maybeAddEntry(int offset, Object item, ChildInfo info, Object ch) {
        // An entry is added only when item is the empty sentinel, using offset as its index.
        if (!CollectionUtils.areEqual(item, ComposerEmpty.INSTANCE)) {
            return;
        }
        addEntry(offset, info, null);
    }
}
