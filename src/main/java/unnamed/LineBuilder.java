/*
 * Builds the measured result for one item index. It looks up the item's key and content type and
 * measures the item's children under the given constraints, reusing a per-index cache. It then
 * sums their widths and takes the largest height as the item's main-axis and cross-axis sizes. The
 * configuration fields must be set before buildLine is called, and each call returns a new
 * LineResult.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.List;

public final class LineBuilder {
    public ModifierSnapshot listCache;
    public LazyResult styleProvider;
    public TextSource sourceProvider;
    public long width;
    public TextSource textSource;
    public int itemCount;
    public int gap;
    public VerticalBias lineStyle;
    public int lineIndex;
    public int lineStart;
    public long lineOffset;
    public ComposeState alignment;

    public final LineResult buildLine(int index, long constraints) {
        LazyResult provider = this.styleProvider;
        Object key = provider.getKey(index);
        Object contentType = provider.getContentType(index);

        TextSource source = this.sourceProvider;
        ModifierSnapshot cache = this.listCache;
        List<PlaceableItem> placeables = (List) cache.get(index);
        // Measuring runs only on a cache miss. The cache is keyed by index alone, so a later call
        // for the same index reuses the stored list even with different constraints.
        if (placeables == null) {
            List<Measurable2> measurables = source.measurablesFor(index);
            int n = measurables.size();
            ArrayList<PlaceableItem> newList = new ArrayList<>(n);
            for (int i = 0; i < n; i++) {
                Measurable2 m = measurables.get(i);
                newList.add(m.measure(constraints));
            }
            cache.put(index, newList);
            placeables = newList;
        }

        // The last item gets no trailing gap.
        int g = (index == this.itemCount - 1) ? 0 : this.gap;
        VerticalBias style = this.lineStyle;
        Constraints2 layoutDirection = this.textSource.host.getLayoutDirection();
        long baseOffset = this.lineOffset;
        AlignmentSpec anchor = this.alignment.spec;

        LineResult line = new LineResult();
        line.index = index;
        line.placeables = placeables;
        line.lineStyle = style;
        line.layoutDirection = layoutDirection;
        line.offset = baseOffset;
        line.key = key;
        line.contentType = contentType;
        line.alignment = anchor;
        // placedOffset starts at the Integer.MIN_VALUE sentinel.
        line.placedOffset = Integer.MIN_VALUE;

        int mainAxisSize = 0;
        int crossAxisSize = 0;
        int m = placeables.size();
        for (int i = 0; i < m; i++) {
            PlaceableItem w = placeables.get(i);
            // For example, placeables of 10x4 and 20x7 give mainAxisSize 30 and crossAxisSize 7;
            // no placeables give 0 and 0.
            mainAxisSize += w.width;
            crossAxisSize = Math.max(crossAxisSize, w.height);
        }
        line.mainAxisSize = mainAxisSize;
        line.crossAxisSize = crossAxisSize;
        // Two ints per placeable hold its offsets, so three placeables get an array of length 6.
        line.placeableOffsets = new int[line.placeables.size() * 2];
        line.spacing = g;
        line.extent = mainAxisSize;

        // Orders every field write of the line before the line is returned to the caller.
        VarHandle.storeStoreFence();
        return line;
    }
}
