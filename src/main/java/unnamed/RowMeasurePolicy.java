/*
 * Measures and places children side by side in a row. measure hands the constraints, the
 * arrangement spacing in pixels and an empty placeable array to a shared row/column routine,
 * passing this policy along with them. The other overrides report a placeable's width as its main
 * size and its height as its cross size, build child constraints, fill main-axis positions through
 * the arrangement, and produce the final layout with a placement block. The four intrinsic methods
 * estimate size without measuring: zero-weight children count as fixed, and leftover width is
 * split among weighted children by weight.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.List;

public final class RowMeasurePolicy implements BoxMeasurePolicy, TrackCapabilityChecker {
    public final HorizontalArrangement horizontalArrangement;
    public final VerticalAlignment verticalAlignment;

    public RowMeasurePolicy(HorizontalArrangement horizontalArrangement, VerticalAlignment verticalAlignment) {
        this.horizontalArrangement = horizontalArrangement;
        this.verticalAlignment = verticalAlignment;
    }

    @Override
    public final int getFormatSupport(Placeable placeable) {
        // In a row the main axis is horizontal, so the main size is the width.
        return placeable.width;
    }

    @Override
    public final int getAdaptiveSupport(Placeable placeable) {
        // The cross size is the height.
        return placeable.height;
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, List measurables, long constraints) {
        // Bounds go in as main min, cross min, main max, cross max, which puts width before
        // height. The array has one slot per child.
        return UiUtils.measureRowColumn(this, ConstraintUtils.minWidth(constraints), ConstraintUtils.minHeight(constraints), ConstraintUtils.maxWidth(constraints), ConstraintUtils.maxHeight(constraints), measureScope.roundToPx(this.horizontalArrangement.getSpacing()), measureScope, measurables, new Placeable[measurables.size()], measurables.size());
    }

    @Override
    public final MeasureResult selectTracks(Placeable[] placeables, MeasureScope measureScope, int[] positions, int width, int height) {
        // Kind 5 of SwitchLambda3 is the placement block. It receives the placeables, this policy,
        // the cross size and the main-axis positions passed in.
        SwitchLambda3 placementBlock = new SwitchLambda3(5);
        placementBlock.placeables = placeables;
        placementBlock.policy = this;
        placementBlock.crossSize = height;
        placementBlock.mainPositions = positions;
        // Publishes the captured fields before the block is handed over.
        VarHandle.storeStoreFence();
        return measureScope.layout(width, height, Constraints.EMPTY, placementBlock);
    }

    @Override
    public final long estimateBitrate(int mainMin, int crossMin, int mainMax, boolean prioritize) {
        // Both branches build constraints from the same four values with 0 in the third slot. The
        // prioritizing branch goes through ConstraintFitter instead of creating them directly.
        if (!prioritize) {
            return ConstraintFactory.create(mainMin, crossMin, 0, mainMax);
        }
        return ConstraintFitter.fitPrioritizingWidth(mainMin, crossMin, 0, mainMax);
    }

    @Override
    public final void assignTracks(int totalSize, MeasureScope measureScope, int[] sizes, int[] outPositions) {
        // The arrangement writes the positions into outPositions and is also given the layout
        // direction.
        this.horizontalArrangement.arrange(measureScope, totalSize, sizes, measureScope.getLayoutDirection(), outPositions);
    }

    @Override
    public final int hashCode() {
        // hashCode uses only the alignment's bias, while equals compares alignments through
        // ArraysKt.areEqual, so alignments equal there must share a bias.
        int hash = this.horizontalArrangement.hashCode() * 31;
        return Float.hashCode(this.verticalAlignment.bias) + hash;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RowMeasurePolicy)) {
            return false;
        }
        RowMeasurePolicy other = (RowMeasurePolicy) obj;
        return this.horizontalArrangement.equals(other.horizontalArrangement) && ArraysKt.areEqual(this.verticalAlignment, other.verticalAlignment);
    }

    @Override
    public final String toString() {
        return "RowMeasurePolicy(horizontalArrangement=" + this.horizontalArrangement + ", verticalAlignment=" + this.verticalAlignment + ")";
    }

    @Override
    public final int minIntrinsicWidth(IntrinsicScope scope, List measurables, int height) {
        int spacing = scope.roundToPx(this.horizontalArrangement.getSpacing());
        // An empty row is 0 wide; otherwise spacing is added once between each adjacent pair.
        if (measurables.isEmpty()) {
            return 0;
        }
        int size = measurables.size();
        int maxWeightedSize = 0;
        int fixedSize = 0;
        float totalWeight = 0.0f;
        for (int index = 0; index < size; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            int childWidth = child.minIntrinsicWidth(height);
            // Negative weights match neither branch and are ignored.
            if (weight == 0.0f) {
                fixedSize += childWidth;
            } else if (weight > 0.0f) {
                totalWeight += weight;
                // Each weighted child implies the width one weight unit needs to fit it, and the
                // largest unit wins. For example, widths 30 and 40 with weights 1 and 2 give units
                // 30 and 20, so the unit is 30.
                maxWeightedSize = Math.max(maxWeightedSize, Math.round(childWidth / weight));
            }
        }
        // Example: unit 30 times total weight 3 gives 90, and fixed children of 50 bring this to
        // 140.
        int weightedSize = Math.round(maxWeightedSize * totalWeight) + fixedSize;
        // Example: three children with spacing 8 give 2 * 8 + 140 = 156.
        return (measurables.size() - 1) * spacing + weightedSize;
    }

    @Override
    public final int maxIntrinsicWidth(IntrinsicScope scope, List measurables, int height) {
        int spacing = scope.roundToPx(this.horizontalArrangement.getSpacing());
        if (measurables.isEmpty()) {
            return 0;
        }
        int size = measurables.size();
        int maxWeightedSize = 0;
        int fixedSize = 0;
        float totalWeight = 0.0f;
        for (int index = 0; index < size; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            // Same sum as minIntrinsicWidth, but each child reports its maximum intrinsic width.
            int childWidth = child.maxIntrinsicWidth(height);
            if (weight == 0.0f) {
                fixedSize += childWidth;
            } else if (weight > 0.0f) {
                totalWeight += weight;
                maxWeightedSize = Math.max(maxWeightedSize, Math.round(childWidth / weight));
            }
        }
        int weightedSize = Math.round(maxWeightedSize * totalWeight) + fixedSize;
        return (measurables.size() - 1) * spacing + weightedSize;
    }

    @Override
    public final int minIntrinsicHeight(IntrinsicScope scope, List measurables, int width) {
        int spacing = scope.roundToPx(this.horizontalArrangement.getSpacing());
        if (measurables.isEmpty()) {
            return 0;
        }
        // Spacing is reserved first and capped at the available width, so usedWidth starts no
        // larger than width.
        int usedWidth = Math.min((measurables.size() - 1) * spacing, width);
        int size = measurables.size();
        int maxHeight = 0;
        float totalWeight = 0.0f;
        for (int index = 0; index < size; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            if (weight == 0.0f) {
                // Fixed children get first claim on the width, each limited to what remains.
                // Integer.MAX_VALUE means unbounded and is passed on as is instead of being
                // subtracted from.
                int remaining = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width - usedWidth;
                int childWidth = Math.min(child.maxIntrinsicWidth(Integer.MAX_VALUE), remaining);
                usedWidth += childWidth;
                maxHeight = Math.max(maxHeight, child.minIntrinsicHeight(childWidth));
            } else if (weight > 0.0f) {
                totalWeight += weight;
            }
        }
        int weightUnit;
        // With no weighted children the unit is 0 and the second loop adds nothing.
        if (totalWeight == 0.0f) {
            weightUnit = 0;
        } else if (width == Integer.MAX_VALUE) {
            weightUnit = Integer.MAX_VALUE;
        } else {
            // Leftover width is split per weight unit, floored at 0 when fixed children overran.
            // Example: width 200, used 80 and total weight 3 give round(120 / 3) = 40, so a
            // weight-2 child is measured at width 80.
            weightUnit = Math.round(Math.max(width - usedWidth, 0) / totalWeight);
        }
        int weightedCount = measurables.size();
        for (int index = 0; index < weightedCount; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            if (weight > 0.0f) {
                // An unbounded unit is passed straight through instead of being scaled by the
                // weight.
                maxHeight = Math.max(maxHeight, child.minIntrinsicHeight(weightUnit != Integer.MAX_VALUE ? Math.round(weightUnit * weight) : Integer.MAX_VALUE));
            }
        }
        // The result is the tallest child at its assigned width; the widths themselves are not
        // summed.
        return maxHeight;
    }

    @Override
    public final int maxIntrinsicHeight(IntrinsicScope scope, List measurables, int width) {
        // Same two-pass split of the width as minIntrinsicHeight, but each child reports its
        // maximum intrinsic height at its assigned width.
        int spacing = scope.roundToPx(this.horizontalArrangement.getSpacing());
        if (measurables.isEmpty()) {
            return 0;
        }
        int usedWidth = Math.min((measurables.size() - 1) * spacing, width);
        int size = measurables.size();
        int maxHeight = 0;
        float totalWeight = 0.0f;
        for (int index = 0; index < size; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            if (weight == 0.0f) {
                int remaining = width == Integer.MAX_VALUE ? Integer.MAX_VALUE : width - usedWidth;
                int childWidth = Math.min(child.maxIntrinsicWidth(Integer.MAX_VALUE), remaining);
                usedWidth += childWidth;
                maxHeight = Math.max(maxHeight, child.maxIntrinsicHeight(childWidth));
            } else if (weight > 0.0f) {
                totalWeight += weight;
            }
        }
        int weightUnit;
        if (totalWeight == 0.0f) {
            weightUnit = 0;
        } else if (width == Integer.MAX_VALUE) {
            weightUnit = Integer.MAX_VALUE;
        } else {
            weightUnit = Math.round(Math.max(width - usedWidth, 0) / totalWeight);
        }
        int weightedCount = measurables.size();
        for (int index = 0; index < weightedCount; index++) {
            Measurable2 child = (Measurable2) measurables.get(index);
            float weight = RowColumnUtils.weight(RowColumnUtils.parentData(child));
            if (weight > 0.0f) {
                maxHeight = Math.max(maxHeight, child.maxIntrinsicHeight(weightUnit != Integer.MAX_VALUE ? Math.round(weightUnit * weight) : Integer.MAX_VALUE));
            }
        }
        return maxHeight;
    }
}
