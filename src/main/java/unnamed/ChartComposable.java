/*
 * Composes a row of sized segments with one labeled item per title over a drawn layer. Each invoke
 * first turns the numeric values into integer segment widths and start positions held in a
 * SegmentGeometry, which is rebuilt only when size, padding, values or the two flags change. It
 * then emits an outer box with semantics and pointer input, a box drawn either by the legend or by
 * IndicatorDraw, and a row holding the items. Every callback object is stored in the composer and
 * rebuilt only when the inputs it captures change. Nodes opened with e0 must be closed by p(true)
 * in reverse order at the end.
 */
package unnamed;

import android.graphics.Paint;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChartComposable implements tj0 {
    public SegmentState data;
    public kb1 modifier;
    public boolean enabled;
    public yz colors;
    public boolean compact;
    public ArrayList items;
    /**
     * Requested segment widths; its size sets how many widths the geometry holds, and the item
     * loop indexes those widths by title position, so titles must not outnumber values.
     */
    public List values;
    public int selectedIndex;
    public iz axis;
    public sd1 hoverState;
    public sd1 selectedState;
    public sd1 selection;
    public cm0 highlight;
    public boolean reversed;
    public sd1 focusState;
    public il0 legend;
    public SegmentDrawStyle tooltip;
    public long offset;
    public boolean animated;
    public m60 density;
    public cz startLine;
    public List titles;
    public ui2 textStyle;
    public m30 labels;
    public long lineWidth;
    public long fontSize;

    public Paint paint;
    public cz endLine;

    @Override // unnamed.tj0
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Keys for setting each emitted node's modifier (b3.w), hash (b3.z), local map (b3.x) and
        // measure policy (b3.y).
        ko composeNodeKey = b3.w;
        ko composeNodeKey2 = b3.z;
        ko composeNodeKey3 = b3.x;
        ko composeNodeKey4 = b3.y;
        kg scope = (kg) obj;
        lp composer = (lp) obj2;
        int intValue = ((Integer) obj3).intValue();
        scope.getClass();
        // If neither bit of 6 is set, bit 4 or bit 2 is added, depending on lk.f(scope).
        if ((intValue & 6) == 0) {
            intValue |= ((lk0) composer).f(scope) ? 4 : 2;
        }
        lk0 lk = (lk0) composer;
        // When lk.S returns false, lk.V() runs and the whole body is skipped, so nothing is
        // emitted.
        if (!lk.S(intValue & 1, (intValue & 19) != 18)) {
            lk.V();
            return en2.a;
        }
        // Padding is density.a0 of 2 in compact mode and of 4 otherwise.
        int padding = this.density.a0(this.compact ? 2.0f : 4.0f);
        List list = this.values;
        list.getClass();
        Iterator it = list.iterator();
        float f = 0.0f;
        while (it.hasNext()) {
            f += ((Number) it.next()).floatValue();
        }
        // Preferred width is the sum of the values plus padding on both sides; padding 4 with
        // values 40 and 60 gives 108 before u81.S turns it into an int.
        int totalWidth = u81.S((padding * 2.0f) + f);
        long constraints = ((lg) scope).c;
        // Width is qq.g of totalWidth against the scope's constraints c, and height is pq.h of the
        // same constraints.
        int width = qq.g(totalWidth, constraints);
        int height = pq.h(constraints);
        int halfWidth = width / 2;
        // Capping padding at half the width keeps innerWidth = width - 2*padding from going
        // negative; width 10 with padding 8 gives padding 5 and innerWidth 0.
        if (padding > halfWidth) {
            padding = halfWidth;
        }
        // The geometry is rebuilt only when one of these inputs changed or the slot still holds
        // the empty marker kp.a; otherwise the stored SegmentGeometry is reused.
        boolean geometryChanged = lk.d(width) | lk.d(height) | lk.d(padding) | lk.f(this.values) | lk.g(this.enabled) | lk.g(this.compact);
        Object hokeyPokey = lk.P();
        s02 emptyMarker = kp.a;
        if (geometryChanged || hokeyPokey == emptyMarker) {
            float widthPx = width;
            float heightPx = height;
            float paddingPx = padding;
            int innerWidth = width - (padding * 2);
            // sorted holds indices into values, ordered by the SortLambdas comparator that reads
            // values; the fence keeps the write of comparator.values ordered before the comparator
            // is handed on.
            ys0 range = gl.B(this.values);
            SortLambdas comparator = new SortLambdas(0);
            comparator.values = this.values;
            VarHandle.storeStoreFence();
            List sorted = fl.J0(range, comparator);
            int size = this.values.size();
            // Fitted widths start at zero, one slot per value, and are filled in sorted order.
            ArrayList arrayList = new ArrayList(size);
            for (int i3 = 0; i3 < size; i3++) {
                arrayList.add(Float.valueOf(0.0f));
            }
            // Segments narrower than an even share keep their own width; the rest split what is left.
            float remaining = innerWidth;
            // share starts as an even split of innerWidth; evenShare keeps that first value for
            // the rounding pass below.
            float share = remaining / this.values.size();
            float evenShare = share;
            int position = 0;
            int recalculatedAt = -1;
            // Example with innerWidth 300, values 50, 100, 200 and sorted 0, 1, 2: share 100 fits
            // 50 (remaining 250); 100 fails, so share becomes 250/2 = 125 and 100 then fits
            // (remaining 150); 200 fails, share becomes 150, 200 fails again, so index 2 gets 150,
            // giving 50, 100, 150.
            while (position < sorted.size()) {
                int index = ((Number) sorted.get(position)).intValue();
                if (((Number) this.values.get(index)).floatValue() < share) {
                    arrayList.set(index, this.values.get(index));
                    remaining -= ((Number) this.values.get(index)).floatValue();
                    position++;
                } else {
                    // A second failure at the same position means recomputing share would give the
                    // same value, so every index not yet placed gets the current share and the
                    // loop ends; without this branch position would never advance.
                    if (recalculatedAt == position) {
                        while (position < sorted.size()) {
                            arrayList.set(((Number) sorted.get(position)).intValue(), Float.valueOf(share));
                            position++;
                        }
                        remaining = 0.0f;
                    } else {
                        // Share is recomputed over the segments not yet placed, and position stays
                        // put so the same segment is tested again against the new share.
                        share = remaining / (sorted.size() - position);
                        recalculatedAt = position;
                    }
                }
            }
            // Width left over after every segment fit is spread by adding remaining /
            // (sorted.size() - 1) to each index from fl.t0(sorted); the size check avoids dividing
            // by zero, and nothing is spread when share was never recomputed. Values 50, 100, 110
            // in 300 leave 40 here.
            if (recalculatedAt != -1 && remaining > 0.0f && sorted.size() > 1) {
                Iterator it2 = fl.t0(sorted).iterator();
                while (it2.hasNext()) {
                    int index = ((Number) it2.next()).intValue();
                    float current = ((Number) arrayList.get(index)).floatValue();
                    arrayList.set(index, Float.valueOf(remaining / (sorted.size() - 1) + current));
                }
            }
            int m = gl.m(arrayList, 10);
            ArrayList arrayList2 = new ArrayList(m);
            int count = arrayList.size();
            double d = 0.0d;
            int itemIndex = 0;
            int previous = 0;
            int cursor = 0;
            // Float widths become integer widths through the running total d: each end comes from
            // the rounded total through hb.l with previous and innerWidth, each width is end minus
            // previous, and the last end is forced to innerWidth, so the widths always sum to
            // exactly innerWidth.
            while (cursor < count) {
                Object next = arrayList.get(cursor);
                cursor++;
                int nextIndex = itemIndex + 1;
                if (itemIndex < 0) {
                    gl.a0();
                    throw null;
                }
                float floatValue = ((Number) next).floatValue();
                // When share was never recomputed, every segment adds evenShare, so all segments
                // come out equal even though the fitted list holds each value's own width.
                d += (double) (recalculatedAt == -1 ? evenShare : floatValue);
                int end;
                if (itemIndex == arrayList.size() - 1) {
                    end = innerWidth;
                } else {
                    end = hb.l(u81.R(d), previous, innerWidth);
                }
                arrayList2.add(Integer.valueOf(end - previous));
                previous = end;
                itemIndex = nextIndex;
            }
            // The geometry keeps the pixel size, padding, integer widths and the two flags, with
            // enabled stored as rtl and compact as small.
            SegmentGeometry segmentGeometry = new SegmentGeometry();
            hokeyPokey = segmentGeometry;
            segmentGeometry.width = widthPx;
            segmentGeometry.height = heightPx;
            segmentGeometry.padding = paddingPx;
            segmentGeometry.widths = arrayList2;
            segmentGeometry.rtl = this.enabled;
            segmentGeometry.small = this.compact;
            // Start offset of every segment, beginning at the padding.
            Number number = paddingPx;
            // positions gets one more entry than there are widths, the last being the end of the
            // final segment: padding 4 with widths 33, 34, 33 gives 4, 37, 71, 104.
            int m2 = gl.m(arrayList2, 9);
            List K;
            // When gl.m reports zero, the list holds only the padding.
            if (m2 == 0) {
                K = gl.K(number);
            } else {
                ArrayList positions = new ArrayList(m2 + 1);
                positions.add(number);
                int widthCount = arrayList2.size();
                int widthIndex = 0;
                while (widthIndex < widthCount) {
                    Object segmentWidth = arrayList2.get(widthIndex);
                    widthIndex++;
                    number = number.floatValue() + ((Number) segmentWidth).intValue();
                    positions.add(number);
                }
                K = positions;
            }
            segmentGeometry.positions = K;
            // The fence keeps the geometry's field writes ordered before the object is stored with
            // lk.k0 and read by later compositions.
            VarHandle.storeStoreFence();
            lk.k0(hokeyPokey);
        }
        SegmentGeometry segmentGeometry2 = (SegmentGeometry) hokeyPokey;
        Integer selected = this.data.current.g();
        // SelectionEffect is rebuilt when axis, data, geometry or density changes, and is passed
        // to u81.m together with the current selection and the geometry.
        boolean effectChanged = lk.h(this.axis) | lk.h(this.data) | lk.h(segmentGeometry2) | lk.f(this.density);
        Object effect = lk.P();
        if (effectChanged || effect == emptyMarker) {
            SelectionEffect block = new SelectionEffect(this.axis, this.data, segmentGeometry2, this.density, null);
            lk.k0(block);
            effect = block;
        }
        u81.m(selected, segmentGeometry2, (sj0) effect, composer);
        Object P2 = lk.P();
        if (P2 == emptyMarker) {
            // boundsState is created once from ct0.a(0L) and is shared by the bounds callback
            // below and the SegmentPointerHandler.
            P2 = fq1.E(ct0.a(0L));
            lk.k0(P2);
        }
        sd1 boundsState = (sd1) P2;
        lk.b0(-439991810);
        lk.p(false);
        float widthDp = this.density.B0(width);
        hb1 companion = hb1.a;
        // The outer box width is the pixel width converted by density.B0.
        kb1 sized = o52.n(companion, widthDp).c(o52.b);
        Object P3 = lk.P();
        if (P3 == emptyMarker) {
            StateLambdas boundsCallback = new StateLambdas(26);
            P3 = boundsCallback;
            boundsCallback.state = boundsState;
            VarHandle.storeStoreFence();
            lk.k0(P3);
        }
        kb1 semanticsModifier = j12.a(q4.E(sized, (oj0) P3), false, new SemanticsLambdas(11));
        boolean dataChanged = lk.h(this.data);
        Object P4 = lk.P();
        // The pointer handler captures data and is rebuilt only when data changes.
        if (dataChanged || P4 == emptyMarker) {
            PointerInputHandlers handler = new PointerInputHandlers(4);
            P4 = handler;
            handler.state = this.data;
            VarHandle.storeStoreFence();
            lk.k0(P4);
        }
        // The caller's modifier is appended after the internal semantics and pointer input.
        kb1 boxModifier = zc2.a(semanticsModifier, this.data, (PointerInputEventHandler) P4).c(this.modifier).c(companion);
        bf topStart = b3.e;
        b91 measurePolicy = fg.d(topStart, false);
        int hashCode = Long.hashCode(lk.U);
        em1 localMap = lk.l();
        kb1 materialized = jp.G(composer, boxModifier);
        cp.b.getClass();
        // Node emission runs e0, then creates the node through factory when inserting (lk.T) or
        // reuses it with n0, then sets policy, locals, hash and modifier; the indicator box, the
        // row and each item repeat this sequence.
        lk.e0();
        boolean inserting = lk.T;
        ds0 factory = ny0.T;
        if (inserting) {
            lk.k(factory);
        } else {
            lk.n0();
        }
        yp1.z(composer, composeNodeKey4, measurePolicy);
        yp1.z(composer, composeNodeKey3, localMap);
        t4.p(hashCode, composer, composeNodeKey2, composer);
        yp1.z(composer, composeNodeKey, materialized);
        kb1 drawModifier;
        // With a legend, LegendLambdas draws it and IndicatorDraw is not built; each branch has
        // its own group, keyed by its b0 constant and closed by p(false).
        if (this.legend != null) {
            lk.b0(1182118011);
            boolean legendChanged = lk.h(this.legend);
            Object P5 = lk.P();
            if (legendChanged || P5 == emptyMarker) {
                LegendLambdas drawLegend = new LegendLambdas(3);
                P5 = drawLegend;
                drawLegend.legend = this.legend;
                VarHandle.storeStoreFence();
                lk.k0(P5);
            }
            drawModifier = gl.z(companion, (oj0) P5);
            lk.p(false);
        } else {
            lk.b0(1182260549);
            // IndicatorDraw captures nine inputs and is rebuilt when any of them changes.
            boolean drawChanged = lk.h(this.colors) | lk.e(this.offset) | lk.h(this.axis) | lk.h(segmentGeometry2) | lk.h(this.endLine) | lk.h(this.tooltip) | lk.h(this.paint) | lk.g(this.animated) | lk.e(this.lineWidth);
            Object P5 = lk.P();
            if (drawChanged || P5 == emptyMarker) {
                IndicatorDraw draw = new IndicatorDraw();
                P5 = draw;
                draw.colors = this.colors;
                draw.offset = this.offset;
                draw.axis = this.axis;
                draw.geometry = segmentGeometry2;
                draw.endLine = this.endLine;
                draw.tooltip = this.tooltip;
                draw.paint = this.paint;
                draw.animated = this.animated;
                draw.lineWidth = this.lineWidth;
                VarHandle.storeStoreFence();
                lk.k0(P5);
            }
            drawModifier = gl.y(companion, (oj0) P5);
            lk.p(false);
        }
        vf0 fillMaxSize = o52.c;
        // The size callback captures labels and startLine and is rebuilt when either changes.
        boolean sizeChanged = lk.h(this.labels) | lk.h(this.startLine);
        Object P6 = lk.P();
        if (sizeChanged || P6 == emptyMarker) {
            LabelLambdas sizeCallback = new LabelLambdas(1);
            P6 = sizeCallback;
            sizeCallback.labels = this.labels;
            sizeCallback.startLine = this.startLine;
            VarHandle.storeStoreFence();
            lk.k0(P6);
        }
        kb1 sizeModifier = am2.D(fillMaxSize, (oj0) P6);
        // The hover callback is created only once and keeps the hoverState it saw first, so a
        // later change to that field is not picked up.
        Object P7 = lk.P();
        if (P7 == emptyMarker) {
            StateLambdas hoverCallback = new StateLambdas(27);
            P7 = hoverCallback;
            hoverCallback.state = this.hoverState;
            VarHandle.storeStoreFence();
            lk.k0(P7);
        }
        kb1 indicatorModifier = qs2.l(qs2.B(sizeModifier, (oj0) P7).c(drawModifier), this.colors);
        b91 measurePolicy2 = fg.d(topStart, false);
        int hashCode1 = Long.hashCode(lk.U);
        em1 localMap2 = lk.l();
        kb1 materialized2 = jp.G(composer, indicatorModifier);
        lk.e0();
        if (lk.T) {
            lk.k(factory);
        } else {
            lk.n0();
        }
        yp1.z(composer, composeNodeKey4, measurePolicy2);
        yp1.z(composer, composeNodeKey3, localMap2);
        t4.p(hashCode1, composer, composeNodeKey2, composer);
        yp1.z(composer, composeNodeKey, materialized2);
        // The row is inset using the capped padding converted by density.B0, the same padding the
        // geometry positions start from.
        kb1 paddedModifier = i40.G(fillMaxSize, p90.a(this.density.B0(padding)).d, 0.0f, 2);
        // Like the hover callback, this one is created once and keeps the first selectedState it
        // captured.
        Object P8 = lk.P();
        if (P8 == emptyMarker) {
            StateLambdas selectedCallback = new StateLambdas(28);
            P8 = selectedCallback;
            selectedCallback.state = this.selectedState;
            VarHandle.storeStoreFence();
            lk.k0(P8);
        }
        kb1 rowModifier = qs2.B(paddedModifier, (oj0) P8);
        // These keys go to zc2.c with the handler, while the handler itself is rebuilt on a wider
        // set of changes that includes selection, padding and focus state.
        Object[] keys = {segmentGeometry2, this.titles, Boolean.valueOf(this.reversed), Boolean.FALSE};
        sd1 mutableState2 = this.selection;
        boolean changedOverload = lk.g(this.reversed) | lk.h(this.labels) | lk.h(this.startLine) | lk.h(this.data) | lk.f(mutableState2) | lk.d(padding) | lk.h(this.axis) | lk.h(segmentGeometry2) | lk.h(this.endLine) | lk.h(this.items) | lk.g(false) | lk.f(this.focusState) | lk.h(this.highlight) | lk.h(this.titles);
        Object P9 = lk.P();
        if (changedOverload || P9 == emptyMarker) {
            // SegmentPointerHandler shares boundsState with the bounds callback and gets the same
            // capped padding the positions are based on.
            SegmentPointerHandler C8 = new SegmentPointerHandler();
            P9 = C8;
            C8.reversed = this.reversed;
            C8.labels = this.labels;
            C8.startLine = this.startLine;
            C8.data = this.data;
            C8.selection = mutableState2;
            C8.padding = padding;
            C8.axis = this.axis;
            C8.geometry = segmentGeometry2;
            C8.endLine = this.endLine;
            C8.highlight = this.highlight;
            C8.titles = this.titles;
            C8.items = this.items;
            C8.selectedState = this.selectedState;
            C8.bounds = boundsState;
            C8.focusState = this.focusState;
            VarHandle.storeStoreFence();
            lk.k0(P9);
        }
        kb1 rowInputModifier = zc2.c(rowModifier, keys, (PointerInputEventHandler) P9);
        yu1 rowPolicy = xu1.a(q4.c, b3.n, composer, 0);
        int hashCode2 = Long.hashCode(lk.U);
        em1 localMap3 = lk.l();
        kb1 materialized3 = jp.G(composer, rowInputModifier);
        lk.e0();
        if (lk.T) {
            lk.k(factory);
        } else {
            lk.n0();
        }
        yp1.z(composer, composeNodeKey4, rowPolicy);
        yp1.z(composer, composeNodeKey3, localMap3);
        t4.p(hashCode2, composer, composeNodeKey2, composer);
        yp1.z(composer, composeNodeKey, materialized3);
        lk.b0(-1954570277);
        // Each title yields one item and is indexed into geometry.widths; a title list longer than
        // values makes that get throw IndexOutOfBoundsException.
        Iterator iterator = this.titles.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object obj4 = iterator.next();
            int index2 = index + 1;
            if (index < 0) {
                gl.a0();
                throw null;
            }
            String title = (String) obj4;
            // Each item's interaction source is created on its first composition, kept afterwards,
            // and shared by the clickable and gl.A.
            Object P10 = lk.P();
            if (P10 == emptyMarker) {
                P10 = hp.j();
                lk.k0(P10);
            }
            xc1 interactionSource = (xc1) P10;
            // The item's width is that segment's integer width converted by density.B0.
            kb1 itemSize = o52.n(companion, p90.a(this.density.B0(((Number) segmentGeometry2.widths.get(index)).intValue())).d).c(o52.b);
            boolean itemChanged = lk.h(this.items) | lk.d(index);
            Object P11 = lk.P();
            if (itemChanged || P11 == emptyMarker) {
                ItemLambdas itemCallback = new ItemLambdas(2);
                P11 = itemCallback;
                itemCallback.items = this.items;
                itemCallback.index = index;
                VarHandle.storeStoreFence();
                lk.k0(P11);
            }
            kb1 clickable = h20.a(qs2.l(am2.D(itemSize, (oj0) P11), this.colors), this.animated, interactionSource, this.reversed, false, composer, 24960, 48);
            // The semantics and the item handler capture index, reversed, selection and focusState
            // and are rebuilt when these change; the semantics also depend on selectedIndex.
            boolean semanticsChanged = lk.d(this.selectedIndex) | lk.d(index) | lk.g(this.reversed) | lk.f(this.selection) | lk.f(this.focusState);
            Object P12 = lk.P();
            if (semanticsChanged || P12 == emptyMarker) {
                SegmentSemantics C9 = new SegmentSemantics();
                P12 = C9;
                C9.selectedIndex = this.selectedIndex;
                C9.index = index;
                C9.reversed = this.reversed;
                C9.selection = this.selection;
                C9.focusState = this.focusState;
                VarHandle.storeStoreFence();
                lk.k0(P12);
            }
            kb1 itemSemantics = j12.a(clickable, true, (oj0) P12);
            boolean handlerChanged = lk.g(this.reversed) | lk.d(index) | lk.f(this.selection) | lk.f(this.focusState);
            Object P13 = lk.P();
            if (handlerChanged || P13 == emptyMarker) {
                SegmentModifierLambda itemHandler = new SegmentModifierLambda();
                P13 = itemHandler;
                itemHandler.reversed = this.reversed;
                itemHandler.index = index;
                itemHandler.selection = this.selection;
                itemHandler.focusState = this.focusState;
                VarHandle.storeStoreFence();
                lk.k0(P13);
            }
            kb1 itemModifier = i40.G(gl.A(am2.R(itemSemantics, (oj0) P13), interactionSource, this.reversed), 12.0f, 0.0f, 2);
            b91 centerPolicy = fg.d(b3.i, false);
            int hashCode3 = Long.hashCode(lk.U);
            em1 localMap4 = lk.l();
            kb1 materialized4 = jp.G(composer, itemModifier);
            cp.b.getClass();
            lk.e0();
            if (lk.T) {
                lk.k(factory);
            } else {
                lk.n0();
            }
            yp1.z(composer, composeNodeKey4, centerPolicy);
            yp1.z(composer, composeNodeKey3, localMap4);
            t4.p(hashCode3, composer, composeNodeKey2, composer);
            yp1.z(composer, composeNodeKey, materialized4);
            long color;
            // When reversed is true the text uses fontSize as given; otherwise ll.c derives a
            // value from fontSize with 0.38 times ll.e(fontSize).
            if (this.reversed) {
                color = this.fontSize;
            } else {
                color = ll.c(this.fontSize, ll.e(this.fontSize) * 0.38f);
            }
            qs2.b(title, null, ui2.a(this.textStyle, color, 0L, null, null, 0L, 3, 0L, null, null, 16744446), null, 2, false, 1, 0, null, composer, 1597440, 938);
            // Closes this item's node, opened by e0 above.
            lk.p(true);
            index = index2;
        }
        // p(false) ends the item group begun by b0; the three p(true) calls then close the row,
        // the indicator box and the outer box, the reverse of their opening order.
        lk.p(false);
        lk.p(true);
        lk.p(true);
        lk.p(true);
        return en2.a;
    }
}
