/*
 * Holds a horizontal row of segments and answers geometry queries on it: positions holds each
 * segment's left edge, widths holds each width, and rtl mirrors x against width. segmentOffset
 * gives a segment's center, indexAt maps an x coordinate to a segment, and availableWidth takes
 * padding off both ends of height. equals and hashCode use every field except positions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SegmentGeometry {
    public float width;
    public float height;
    public float padding;
    public ArrayList widths;
    public boolean rtl;
    public boolean small;
    public List positions;

    public final float segmentOffset(int i) {
        float floatValue = ((Number) this.positions.get(i)).floatValue();
        // The center is the left edge plus half the width; e.g. position 10 and width 40 give 30,
        // or 200 - 30 = 170 when rtl with width 200.
        float floatValue2 = (((Number) this.widths.get(i)).floatValue() / 2.0f) + floatValue;
        return this.rtl ? this.width - floatValue2 : floatValue2;
    }

    public final float availableWidth() {
        float f = this.height - (this.padding * 2.0f);
        if (f < 0.0f) {
            return 0.0f;
        }
        return f;
    }

    public final Integer indexAt(float f, float f2) {
        List list = this.positions;
        if (this.rtl) {
            f = this.width - f;
        }
        Iterator iterator = gl.B(this.widths).iterator();
        while (true) {
            xs0 xs0Var = (xs0) iterator;
            if (!xs0Var.f) {
                return null;
            }
            Object next = xs0Var.next();
            int intValue = ((Number) next).intValue();
            // A hit needs positions[i] + f2 <= x < positions[i + 1] - f2, so f2 trims a margin off
            // both ends; e.g. positions 0 and 50 with f2 of 5 accept x from 5 up to just under 45.
            // positions needs an entry at i + 1 for each index visited.
            if (f >= ((Number) list.get(intValue)).floatValue() + f2 && f < ((Number) list.get(intValue + 1)).floatValue() - f2) {
                return (Integer) next;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof SegmentGeometry) && Float.compare(this.width, ((SegmentGeometry) obj).width) == 0 && Float.compare(this.height, ((SegmentGeometry) obj).height) == 0 && Float.compare(this.padding, ((SegmentGeometry) obj).padding) == 0 && this.widths.equals(((SegmentGeometry) obj).widths) && this.rtl == ((SegmentGeometry) obj).rtl && this.small == ((SegmentGeometry) obj).small;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(this.small) + t4.c(this.rtl, (this.widths.hashCode() + t4.b(t4.b(Float.hashCode(this.width) * 31, 31, this.height), 31, this.padding)) * 31, 31);
    }

    @Override
    public final String toString() {
        float f = this.width;
        float f2 = this.height;
        float f3 = this.padding;
        ArrayList arrayList = this.widths;
        boolean z = this.rtl;
        boolean z2 = this.small;
        return t4.k("SegmentGeometry(width=", f, ", height=", f2, ", padding=").append(f3).append(", widths=").append(arrayList)
                .append(", rtl=").append(z).append(", small=").append(z2).append(")").toString();
    }
}
