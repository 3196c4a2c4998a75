/*
 * Measures a node's children under one of nine fixed layout behaviours chosen by kind and exposed
 * as static instances. Each case measures children with the incoming or derived constraints, picks
 * the node's size and passes it with a params object to scope.layout under an empty alignment-line
 * map. Cases that fill a params object call VarHandle.storeStoreFence before handing it over, so
 * the field writes are ordered before later stores. Cases 3, 5, 6 and the default measure no
 * children.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class PresetMeasurePolicy implements MeasuringPolicy {

    /**
     * Selects the case in measure: 0 to 7 have their own cases, and every other value, such as
     * SPACER's 8, runs the default.
     */
    public final int kind;

    public PresetMeasurePolicy(int kind) {
        this.kind = kind;
    }

    @Override
    public final MeasuredLayout measure(MeasuringScope scope, List measurableList, long constraints) {
        int policyIndex = this.kind;
        EmptyLineMap alignmentLines = EmptyLineMap.INSTANCE;

        switch (policyIndex) {
            case 0: {
                List measurables = measurableList;
                ArrayList placeables = new ArrayList(measurables.size());
                int maxWidth = 0;
                int maxHeight = 0;

                int size = measurables.size();
                // Every child gets the same incoming constraints, and the node takes the largest
                // width and the largest height among them; for example, children of 40x10 and
                // 20x30 give 40x30.
                for (int i = 0; i < size; i++) {
                    MeasuredChild placeable = ((MeasurableChild) measurables.get(i)).measure(constraints);
                    maxWidth = Math.max(maxWidth, placeable.width);
                    maxHeight = Math.max(maxHeight, placeable.height);
                    placeables.add(placeable);
                }

                // With no children, the node falls back to the minimum width and height of the
                // constraints instead of 0x0.
                if (measurables.isEmpty()) {
                    maxWidth = ConstraintUtils.minWidth(constraints);
                    maxHeight = ConstraintUtils.minHeight(constraints);
                }

                RowColumnParams params = new RowColumnParams(0);
                params.placeables = placeables;
                // Orders the placeables write before the params object is passed on.
                VarHandle.storeStoreFence();
                return scope.layout(maxWidth, maxHeight, alignmentLines, params);
            }

            case 1: {
                List measurables2 = measurableList;
                // Zero children give a 0x0 layout with the empty block, one child sizes the node
                // exactly, and more children size it to the largest width and height.
                switch (measurables2.size()) {
                    case 0:
                        return scope.layout(0, 0, alignmentLines, EmptyMeasureBlock.INSTANCE);
                    case 1:
                        MeasurableChild measurable = (MeasurableChild) measurables2.get(0);
                        MeasuredChild placeable2 = measurable.measure(constraints);
                        int width = placeable2.width;
                        int height = placeable2.height;
                        // FlowParams(0) stores the single placeable in measured, while
                        // FlowParams(1) below stores the whole list there.
                        FlowParams params = new FlowParams(0);
                        params.measured = placeable2;
                        VarHandle.storeStoreFence();
                        return scope.layout(width, height, alignmentLines, params);
                    default:
                        ArrayList placeables2 = new ArrayList(measurables2.size());
                        int maxWidth2 = 0;
                        int maxHeight2 = 0;
                        int size2 = measurables2.size();
                        for (int j3 = 0; j3 < size2; j3++) {
                            MeasuredChild placeable3 = ((MeasurableChild) measurables2.get(j3)).measure(constraints);
                            maxWidth2 = Math.max(maxWidth2, placeable3.width);
                            maxHeight2 = Math.max(maxHeight2, placeable3.height);
                            placeables2.add(placeable3);
                        }
                        FlowParams params2 = new FlowParams(1);
                        params2.measured = placeables2;
                        VarHandle.storeStoreFence();
                        return scope.layout(maxWidth2, maxHeight2, alignmentLines, params2);
                }
            }

            case 2: {
                List children = measurableList;
                ArrayList placeables3 = new ArrayList(children.size());
                int count = children.size();
                for (int index = 0; index < count; index++) {
                    MeasurableChild child = (MeasurableChild) children.get(index);
                    MeasuredChild placeable4 = child.measure(constraints);
                    placeables3.add(placeable4);
                }
                // Children are measured but ignored for sizing, because the node takes the maximum
                // width and height of the constraints.
                int j4 = ConstraintUtils.maxWidth(constraints);
                int k4 = ConstraintUtils.maxHeight(constraints);
                RowColumnParams params3 = new RowColumnParams(2);
                params3.placeables = placeables3;
                VarHandle.storeStoreFence();
                return scope.layout(j4, k4, alignmentLines, params3);
            }

            case 3: {
                // Sized to the minimum constraints without measuring any child.
                int width2 = ConstraintUtils.minWidth(constraints);
                int height2 = ConstraintUtils.minHeight(constraints);
                IntrinsicSpacer spacer = new IntrinsicSpacer(28);
                return scope.layout(width2, height2, alignmentLines, spacer);
            }

            case 4: {
                MeasuringScope boxScope = scope;
                List list = measurableList;
                boxScope.getClass();
                list.getClass();
                // Gap between neighbouring slots: 8 converted to pixels by the scope's roundToPx.
                int intrinsicSpacing = boxScope.roundToPx(8.0f);

                // first child whose layout id is "start", if any
                Iterator startIter = list.iterator();
                Object startCell = null;
                while (startIter.hasNext()) {
                    Object candidate = startIter.next();
                    MeasurableChild startMeasurable = (MeasurableChild) candidate;
                    Object align = AlignmentCompanion.layoutId(startMeasurable);
                    if (ObjectUtils.areEqual(align, "start")) {
                        startCell = candidate;
                        break;
                    }
                }

                // The start child may be absent, in which case its width, height and gap all count
                // as 0.
                MeasurableChild alignedStart = (MeasurableChild) startCell;

                // Only the first child whose layout id is center is measured and laid out, and no
                // such child means noSuchElement is called; children with ids other than start,
                // center or end are never measured.
                for (MeasurableChild centerCandidate : (List<MeasurableChild>) list) {
                    Object align = AlignmentCompanion.layoutId(centerCandidate);
                    if (!ObjectUtils.areEqual(align, "center")) {
                        continue;
                    }
                    // first child whose layout id is "end", if any
                    Iterator endIter = list.iterator();
                    Object endCell = null;
                    while (endIter.hasNext()) {
                        Object candidate = endIter.next();
                        MeasurableChild endMeasurable = (MeasurableChild) candidate;
                        Object endAlign = AlignmentCompanion.layoutId(endMeasurable);
                        if (ObjectUtils.areEqual(endAlign, "end")) {
                            endCell = candidate;
                            break;
                        }
                    }

                    MeasurableChild alignedEnd = (MeasurableChild) endCell;

                    int availWidth = ConstraintUtils.maxWidth(constraints);
                    int availHeight = ConstraintUtils.maxHeight(constraints);
                    // flexible is a copy of the incoming constraints made by ConstraintUtils.copy,
                    // and the start child is measured with it directly.
                    long flexible = ConstraintUtils.copy(constraints, 0, 0, 0, 0, 10);

                    MeasuredChild alignedStartPlaceable = null;
                    if (alignedStart != null) {
                        alignedStartPlaceable = alignedStart.measure(flexible);
                    }

                    int startWidth = 0;
                    if (alignedStartPlaceable != null) {
                        startWidth = alignedStartPlaceable.width;
                    }

                    // The start gap is counted only when the start child has a positive width.
                    int startSpacing = (startWidth > 0) ? intrinsicSpacing : 0;
                    // For example, availWidth 400, a start width of 48 and a gap of 8 leave a
                    // centerUpperBound of 344; a negative result is clamped to 0.
                    int centerMaxOffset = availWidth - startWidth - startSpacing;
                    int centerUpperBound = centerMaxOffset < 0 ? 0 : centerMaxOffset;

                    int endIntrinsicWidth = 0;
                    if (alignedEnd != null) {
                        // The end child asks for its max intrinsic width at the available height.
                        endIntrinsicWidth = alignedEnd.maxIntrinsicWidth(availHeight);
                    }

                    // the end child gets at most 60% of the remaining width
                    int weightedWidth = centerUpperBound - intrinsicSpacing;
                    int remainingWidth = weightedWidth < 0 ? 0 : weightedWidth;
                    // Continuing the example: 344 - 8 leaves 336, and 336 * 6 / 10 gives a budget
                    // of 201 with integer division; an intrinsic width of 300 is cut to 201, while
                    // 150 would be kept.
                    int endBudget = (remainingWidth * 6) / 10;
                    if (endIntrinsicWidth <= endBudget) {
                        endBudget = endIntrinsicWidth;
                    }

                    MeasuredChild alignedEndPlaceable = null;
                    if (alignedEnd != null) {
                        // The end child is measured with the budget passed as the width argument
                        // of the copied constraints.
                        alignedEndPlaceable = alignedEnd.measure(ConstraintUtils.copy(flexible, 0, endBudget, 0, 0, 13));
                    }

                    int endWidth = 0;
                    if (alignedEndPlaceable != null) {
                        endWidth = alignedEndPlaceable.width;
                    }

                    int endSpacingUsed = (endWidth > 0) ? intrinsicSpacing : 0;
                    // The center gets what is left after the end child and its gap: with an end
                    // width of 201, 344 - 201 - 8 gives 135.
                    int centerBeforeEnd = centerUpperBound - endWidth - endSpacingUsed;
                    int centerConstraintsWidth = centerBeforeEnd < 0 ? 0 : centerBeforeEnd;

                    MeasuredChild centerPlaceable = centerCandidate.measure(ConstraintUtils.copy(flexible, 0, centerConstraintsWidth, 0, 0, 13));

                    int startHeight = 0;
                    if (alignedStartPlaceable != null) {
                        startHeight = alignedStartPlaceable.height;
                    }

                    int endHeight = 0;
                    if (alignedEndPlaceable != null) {
                        endHeight = alignedEndPlaceable.height;
                    }

                    int centerHeight = centerPlaceable.height;
                    int maxSideHeight = Math.max(startHeight, endHeight);
                    // calcWidth holds the tallest of the three measured heights.
                    int calcWidth = Math.max(maxSideHeight, centerHeight);

                    int availableHeightLimit = ConstraintUtils.minHeight(constraints);
                    // An unbounded max height (Integer.MAX_VALUE) makes the tallest child height
                    // itself the upper limit.
                    Integer heightHint = availHeight == Integer.MAX_VALUE ? null : Integer.valueOf(availHeight);
                    Integer targetHeight = heightHint != null ? heightHint : Integer.valueOf(calcWidth);

                    // The height is the tallest child clamped to the constraints' min and max; for
                    // example, a tallest child of 56 with a min of 64 and a max of 200 gives 64.
                    int layoutHeight = MathUtils.coerceIn(calcWidth, availableHeightLimit, targetHeight.intValue());

                    // The placement info carries every measured piece and size used for placement,
                    // and the layout width is the full available width.
                    PlacementInfo info = new PlacementInfo();
                    info.maxHeight = calcWidth;
                    info.startHeight = startHeight;
                    info.centerPlaceable = centerPlaceable;
                    info.endHeight = endHeight;
                    info.startPlaceable = alignedStartPlaceable;
                    info.startWidth = startWidth;
                    info.startSpacing = startSpacing;
                    info.endPlaceable = alignedEndPlaceable;
                    info.layoutWidth = availWidth;

                    VarHandle.storeStoreFence();
                    return scope.layout(availWidth, layoutHeight, alignmentLines, info);
                }

                // Reached only when no child has the layout id center.
                ElementFailures.noSuchElement("Collection contains no element matching the predicate.");
                return null;
            }

            case 5: {
                int availWidth2 = ConstraintUtils.maxWidth(constraints);
                int availHeight2 = ConstraintUtils.maxHeight(constraints);
                // Fills the maximum constraints and reuses the single shared PLACEHOLDER instead
                // of allocating a spacer.
                IntrinsicSpacer placeholder = PresetMeasurePolicy.PLACEHOLDER;
                return scope.layout(availWidth2, availHeight2, alignmentLines, placeholder);
            }

            case 6: {
                // Same as case 3: minimum constraints, a fresh spacer and no children measured.
                int availWidth3 = ConstraintUtils.minWidth(constraints);
                int availHeight3 = ConstraintUtils.minHeight(constraints);
                IntrinsicSpacer spacer2 = new IntrinsicSpacer(28);
                return scope.layout(availWidth3, availHeight3, alignmentLines, spacer2);
            }

            case 7: {
                // Same largest-width and largest-height sizing as case 0, but with no children the
                // size stays 0x0 instead of falling back to the minimum constraints.
                List stackMeasurables = measurableList;
                ArrayList stackPlaceables = new ArrayList(stackMeasurables.size());
                int stackWidth = 0;
                int stackHeight = 0;
                int stackCount = stackMeasurables.size();
                for (int index = 0; index < stackCount; index++) {
                    MeasuredChild placeable = ((MeasurableChild) stackMeasurables.get(index)).measure(constraints);
                    stackWidth = Math.max(stackWidth, placeable.width);
                    stackHeight = Math.max(stackHeight, placeable.height);
                    stackPlaceables.add(placeable);
                }
                RowColumnParams stackParams = new RowColumnParams(5);
                stackParams.placeables = stackPlaceables;
                VarHandle.storeStoreFence();
                return scope.layout(stackWidth, stackHeight, alignmentLines, stackParams);
            }

            default: {
                // Each dimension takes its max constraint only when that dimension is fixed, and 0
                // otherwise.
                int zw = ConstraintUtils.hasFixedWidth(constraints) ? ConstraintUtils.maxWidth(constraints) : 0;
                int zh = ConstraintUtils.hasFixedHeight(constraints) ? ConstraintUtils.maxHeight(constraints) : 0;
                IntrinsicSpacer spacer3 = new IntrinsicSpacer(28);
                return scope.layout(zw, zh, alignmentLines, spacer3);
            }
        }
    }

    public static final PresetMeasurePolicy ROW = new PresetMeasurePolicy(0);
    public static final PresetMeasurePolicy COLUMN = new PresetMeasurePolicy(1);
    public static final PresetMeasurePolicy BOX = new PresetMeasurePolicy(2);
    public static final PresetMeasurePolicy INTRINSIC_MIN_WIDTH = new PresetMeasurePolicy(3);
    public static final PresetMeasurePolicy INTRINSIC_MAX_WIDTH = new PresetMeasurePolicy(4);
    public static final PresetMeasurePolicy WRAP = new PresetMeasurePolicy(5);
    /**
     * Shared by the WRAP case, while the other spacer-returning cases allocate a new
     * IntrinsicSpacer(28) on each call.
     */
    public static final IntrinsicSpacer PLACEHOLDER = new IntrinsicSpacer(28);
    public static final PresetMeasurePolicy OVERLAY = new PresetMeasurePolicy(6);
    public static final PresetMeasurePolicy STACK = new PresetMeasurePolicy(7);
    public static final PresetMeasurePolicy SPACER = new PresetMeasurePolicy(8);
}
