/*
 * Draws a path that may be trimmed, filling and stroking it with optional brushes. a() passes
 * dashIntervals and sourcePath to zo.c0 when needsRebuild is set, recomputing destPath afterwards,
 * or only recomputes destPath when invalidated is set. It then draws destPath once per non-null
 * brush. updateTrimmedPath copies into destPath the part of sourcePath between trimStart and
 * trimEnd, shifted by trimOffset, measured through pathMeasureHolder.
 */
package unnamed;

import android.graphics.Path;

import java.util.List;

public final class DashedPathNode extends un2 {
    public dh fillBrush;
    public float fillAlpha;
    public List dashIntervals;
    public float strokeAlpha;
    public float strokeWidth;
    public dh strokeBrush;
    public int strokeCap;
    public int strokeJoin;
    public float strokeMiter;
    public float trimStart;
    public float trimEnd;
    public float trimOffset;
    public boolean needsRebuild;
    public boolean needsPathUpdate;
    public boolean invalidated;
    public pb2 strokeStyle;
    public u6 sourcePath;
    public u6 destPath;
    public u6 trimPath;
    public ez0 pathMeasureHolder;

    @Override
    public final void a(pb0 scope) {
        // needsRebuild takes priority over invalidated, and both flags are cleared after either
        // branch, so the next draw skips this work unless a flag is set again.
        if (this.needsRebuild) {
            zo.c0(this.dashIntervals, this.sourcePath);
            updateTrimmedPath();
        } else if (this.invalidated) {
            updateTrimmedPath();
        }
        this.needsRebuild = false;
        this.invalidated = false;
        dh fillBrush = this.fillBrush;
        if (fillBrush != null) {
            pb0.x(scope, this.destPath, fillBrush, this.fillAlpha, null, 56);
        }
        dh strokeBrush = this.strokeBrush;
        if (strokeBrush != null) {
            pb2 style = this.strokeStyle;
            // The stroke style is cached across draws and rebuilt only when needsPathUpdate is set
            // or no style exists yet.
            if (this.needsPathUpdate || style == null) {
                pb2 newStyle = new pb2(this.strokeWidth, this.strokeMiter, this.strokeCap, this.strokeJoin, 16);
                this.strokeStyle = newStyle;
                this.needsPathUpdate = false;
                style = newStyle;
            }
            pb0.x(scope, this.destPath, strokeBrush, this.strokeAlpha, style, 48);
        }
    }

    public final void updateTrimmedPath() {
        ez0 measureHolder = this.pathMeasureHolder;
        u6 source = this.sourcePath;
        // The full range shares the source path object itself instead of copying it.
        if (this.trimStart == 0.0f && this.trimEnd == 1.0f) {
            this.destPath = source;
            return;
        }
        // If destPath is the very source object left by an earlier untrimmed pass, a new path is
        // allocated so that trimming cannot overwrite the source; otherwise destPath is rewound
        // and keeps its fill type.
        if (gl.i(this.destPath, source)) {
            this.destPath = w6.a();
        } else {
            u6 dest = this.destPath;
            Path.FillType fillType = dest.a.getFillType();
            int evenOdd = fillType == Path.FillType.EVEN_ODD ? 1 : 0;
            dest.a.rewind();
            dest.a.setFillType(evenOdd != 0 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
        }
        ((v6) measureHolder.getValue()).b(source);
        float length = ((v6) measureHolder.getValue()).a.getLength();
        // Example with length 100, trimStart 0.5, trimEnd 0.9 and offset 0.2: start is 0.7 × 100 =
        // 70, and end is (1.1 % 1) × 100 = 10.
        float start = (this.trimStart + this.trimOffset) % 1.0f * length;
        float end = (this.trimEnd + this.trimOffset) % 1.0f * length;
        // a segment that wraps past the end is drawn in two parts
        if (start > end) {
            // For the example above, the two parts are 70..100 and 0..10, and trimPath is reused
            // for both.
            u6 segment = this.trimPath;
            if (segment == null) {
                segment = w6.a();
                this.trimPath = segment;
            }
            segment.j();
            ((v6) measureHolder.getValue()).a(start, length, segment);
            u6.b(this.destPath, segment);
            segment.j();
            ((v6) measureHolder.getValue()).a(0.0f, end, segment);
            u6.b(this.destPath, segment);
        } else {
            ((v6) measureHolder.getValue()).a(start, end, this.destPath);
        }
    }

    @Override
    public final String toString() {
        // Prints the source path rather than the trimmed one.
        return this.sourcePath.toString();
    }
}
