/*
 * Comparator whose ordering is chosen by kind: cases 0 through 10 are listed, and any other value
 * falls through to ordering by time span. The static instances cover focus ancestry (0), focus
 * bounds (1 and 3), node depth (2) and vertical bounds of ranges (4). Other kinds need a new
 * SortOrder with that number. Each case casts both arguments to the type it expects, so passing
 * elements of another type throws ClassCastException.
 */
package unnamed;

import java.util.Comparator;

public final class SortOrder implements Comparator {
    public static final SortOrder FOCUS_ANCESTRY;
    public static final SortOrder FOCUS_SIZE;
    public static final SortOrder ID_ORDER;
    public static final SortOrder BOUNDS_BOTTOM_RIGHT = new SortOrder(3);
    public static final SortOrder BOUNDS_CENTER;
    public final int kind;

    static {
        int i = 4;
        BOUNDS_CENTER = new SortOrder(i);
        int i2 = 2;
        ID_ORDER = new SortOrder(i2);
        int i3 = 0;
        FOCUS_ANCESTRY = new SortOrder(i3);
        int i4 = 1;
        FOCUS_SIZE = new SortOrder(i4);
    }

    public SortOrder(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                FocusNode focus1 = (FocusNode) obj;
                FocusNode focus2 = (FocusNode) obj2;
                int result = 0;
                // Active nodes sort before inactive ones. Two inactive nodes compare equal and
                // result stays 0.
                if (FocusChecks.isActive(focus1) && FocusChecks.isActive(focus2)) {
                    LayoutTreeNode adapter = FocusTraversal.requireLayoutNode(focus1);
                    LayoutTreeNode adapter2 = FocusTraversal.requireLayoutNode(focus2);
                    // Two focus nodes on the same layout node compare equal, leaving result at 0.
                    if (!CollectionUtils.areEqual(adapter, adapter2)) {
                        // build root-to-node paths and compare at the first differing ancestor
                        LayoutTreeNode[] path1 = new LayoutTreeNode[16];
                        int i2 = 0;
                        // Each ancestor is shifted in at index 0, so path1 ends up ordered from
                        // the root. When full, the array grows to at least double its size; for
                        // example, a 17th entry grows it from 16 to 32.
                        while (adapter != null) {
                            int nsIndex = i2 + 1;
                            if (path1.length < nsIndex) {
                                LayoutTreeNode[] adapter3 = new LayoutTreeNode[Math.max(nsIndex, path1.length * 2)];
                                System.arraycopy(path1, 0, adapter3, 0, path1.length);
                                path1 = adapter3;
                            }
                            if (i2 != 0) {
                                System.arraycopy(path1, 0, path1, 1, i2);
                            }
                            path1[0] = adapter;
                            adapter = adapter.getParent();
                            i2 = nsIndex;
                        }
                        LayoutTreeNode[] path2 = new LayoutTreeNode[16];
                        int i3 = 0;
                        // Builds path2 for the second node the same way, root first, with i3
                        // entries.
                        while (adapter2 != null) {
                            int nsIndex2 = i3 + 1;
                            if (path2.length < nsIndex2) {
                                LayoutTreeNode[] adapter4 = new LayoutTreeNode[Math.max(nsIndex2, path2.length * 2)];
                                System.arraycopy(path2, 0, adapter4, 0, path2.length);
                                path2 = adapter4;
                            }
                            if (i3 != 0) {
                                System.arraycopy(path2, 0, path2, 1, i3);
                            }
                            path2[0] = adapter2;
                            adapter2 = adapter2.getParent();
                            i3 = nsIndex2;
                        }
                        // min is the last index both paths share. The walk stops at the first
                        // index where the paths differ and orders by the placement order of the
                        // nodes there; for example, siblings placed 2 and 5 give a negative
                        // result.
                        int min = Math.min(i2 - 1, i3 - 1);
                        if (min >= 0) {
                            int i4 = 0;
                            while (true) {
                                if (!CollectionUtils.areEqual(path1[i4], path2[i4])) {
                                    return CollectionUtils.compare(path1[i4].getPlaceOrder(), path2[i4].getPlaceOrder());
                                }
                                if (i4 == min) {
                                    break;
                                }
                                i4++;
                            }
                        }
                        // Reached when every index up to min matched, meaning one layout node lies
                        // on the other's path to the root.
                        Errors.illegalState("Could not find a common ancestor between the two FocusModifiers.");
                    }
                } else if (FocusChecks.isActive(focus1)) {
                    result = -1;
                } else if (FocusChecks.isActive(focus2)) {
                    result = 1;
                }
                return result;
            // Orders by left edge, then top, then bottom, then right, each ascending. For example,
            // lefts of 10 and 20 give -1 whatever the other edges are.
            case 1:
                FocusProperties props1 = (FocusProperties) obj;
                FocusProperties props2 = (FocusProperties) obj2;
                Bounds bounds1 = props1.getBounds();
                Bounds bounds2 = props2.getBounds();
                int i5 = Float.compare(bounds1.left, bounds2.left);
                if (i5 == 0) {
                    i5 = Float.compare(bounds1.top, bounds2.top);
                    if (i5 == 0) {
                        i5 = Float.compare(bounds1.bottom, bounds2.bottom);
                        if (i5 == 0) {
                            return Float.compare(bounds1.right, bounds2.right);
                        }
                    }
                }
                return i5;
            // Deeper nodes come first because the depth arguments are swapped. Ties are broken by
            // hashCode, ascending.
            case 2:
                LayoutTreeNode node1 = (LayoutTreeNode) obj;
                LayoutTreeNode node2 = (LayoutTreeNode) obj2;
                int o2 = CollectionUtils.compare(node2.depth, node1.depth);
                return o2 == 0 ? CollectionUtils.compare(node1.hashCode(), node2.hashCode()) : o2;
            // Right edge descending, then top and bottom ascending, then left descending. For
            // example, a first argument with right 50 against 40 gives -1, so it comes first.
            case 3:
                FocusProperties props3 = (FocusProperties) obj;
                FocusProperties props4 = (FocusProperties) obj2;
                Bounds bounds3 = props3.getBounds();
                Bounds bounds4 = props4.getBounds();
                int byRight = Float.compare(bounds4.right, bounds3.right);
                if (byRight == 0) {
                    int byTop = Float.compare(bounds3.top, bounds4.top);
                    if (byTop == 0) {
                        int byBottom = Float.compare(bounds3.bottom, bounds4.bottom);
                        if (byBottom != 0) {
                            return byBottom;
                        }
                        return Float.compare(bounds4.left, bounds3.left);
                    }
                    return byTop;
                }
                return byRight;
            // Compares only the bounds held in each range's first element: top ascending, then
            // bottom ascending.
            case 4:
                FloatRange range1 = (FloatRange) obj;
                FloatRange range2 = (FloatRange) obj2;
                int cmpTop = Float.compare(((Bounds) range1.first).top, ((Bounds) range2.first).top);
                return cmpTop == 0 ? Float.compare(((Bounds) range1.first).bottom, ((Bounds) range2.first).bottom) : cmpTop;
            // Kinds 5 and 6 both order items by index, ascending.
            case 5:
                return Integer.valueOf(((IndexedItem) obj).index).compareTo(((IndexedItem) obj2).index);
            case 6:
                return Integer.valueOf(((IndexedItem) obj).index).compareTo(((IndexedItem) obj2).index);
            // Kinds 7, 8 and 9 swap their arguments, so the higher score or weight comes first.
            // For example, a first score of 0.9 against 0.4 gives -1.
            case 7:
                return Float.valueOf(((SwatchCandidate) obj2).score).compareTo(Float.valueOf(((SwatchCandidate) obj).score));
            case 8:
                return Float.valueOf(((SwatchCandidate) obj2).weight).compareTo(Float.valueOf(((SwatchCandidate) obj).weight));
            case 9:
                return Float.valueOf(((ColorSample) obj2).score).compareTo(Float.valueOf(((ColorSample) obj).score));
            // Shallower nodes come first, the reverse of kind 2, with the same hashCode tie break.
            case 10:
                LayoutTreeNode node3 = (LayoutTreeNode) obj;
                LayoutTreeNode node4 = (LayoutTreeNode) obj2;
                int o = CollectionUtils.compare(node3.depth, node4.depth);
                return o == 0 ? CollectionUtils.compare(node3.hashCode(), node4.hashCode()) : o;
            // Every kind not listed, including negative ones, orders spans by begin time,
            // ascending.
            default:
                return Long.valueOf(((TimedSpan) obj).getBegin()).compareTo(Long.valueOf(((TimedSpan) obj2).getBegin()));
        }
    }
}
