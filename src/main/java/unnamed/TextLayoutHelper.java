/*
 * Wraps an Android text Layout with the padding, ellipsis and last-line adjustments applied when
 * measuring lines, placing cursors and drawing. Line queries read the layout and add topPadding,
 * bottomPadding or the extra last-line values. Cursor positions go through a lazily built
 * per-paragraph cache. Word boundaries go through a lazily built BreakIterator wrapper. Each lazy
 * object is fully filled in before a store-store fence and only then assigned to its field.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

import java.lang.invoke.VarHandle;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public final class TextLayoutHelper {
    public TextUtils.TruncateAt ellipsize;
    public boolean hasEllipsis;
    public Paint.FontMetricsInt fontMetrics;
    public Rect clipRect;
    public boolean singleLine;
    public int topPadding;
    public boolean rtl;
    public int bottomPadding;
    public float extraTop;
    public float extraBottom;
    public int lineCount;
    public int lineHeightExtra;
    public StringQuery cache;
    public Layout layout;
    public RangeSelector wordBoundaries;
    public TextPaint paint;
    public ScreenInvoker[] spans;

    /**
     * With rtl set, the height is taken to the bottom of the last line instead of the layout
     * height. Both paddings and lineHeightExtra are then added; for example, 100 + 4 + 6 + 0 =
     * 110.
     */
    public final int height() {
        int b = this.rtl ? this.layout.getLineBottom(this.lineCount - 1) : this.layout.getHeight();
        return this.topPadding + b + this.bottomPadding + this.lineHeightExtra;
    }

    /**
     * Only the last line carries extraTop plus extraBottom; every other line gets 0. cursorX and
     * cursorXTrailing add this value to their x positions.
     */
    public final float lineExtra(int i) {
        if (i == this.lineCount - 1) {
            return this.extraTop + this.extraBottom;
        }
        return 0.0f;
    }

    public final StringQuery getCache() {
        StringQuery rasterSink4 = this.cache;
        if (rasterSink4 == null) {
            Layout layout = this.layout;
            StringQuery rasterSink42 = new StringQuery(0);
            rasterSink42.layout = layout;
            // paragraph end offsets, each one past its newline
            ArrayList<Integer> ends = new ArrayList<>();
            int offset = 0;
            // Scans from newline to newline. For the text "ab\ncd" the ends are 3 and 5. Empty
            // text still yields one end, 0, because the loop body runs at least once.
            do {
                int end = StringSearch.indexOf(layout.getText(), '\n', offset, 4);
                offset = end < 0 ? layout.getText().length() : end + 1;
                ends.add(Integer.valueOf(offset));
            } while (offset < layout.getText().length());
            rasterSink42.paragraphEnds = ends;
            int size = ends.size();
            // One null slot per paragraph lets entries be filled later by index; the flags array
            // has the same length.
            ArrayList arrayList = new ArrayList(size);
            for (int i3 = 0; i3 < size; i3++) {
                arrayList.add(null);
            }
            rasterSink42.paragraphCache = arrayList;
            rasterSink42.paragraphFlags = new boolean[ends.size()];
            ends.size();
            // Orders the stores above before the field assignment, so the cache is published only
            // after it is fully built.
            VarHandle.storeStoreFence();
            this.cache = rasterSink42;
            return rasterSink42;
        }
        return rasterSink4;
    }

    public final float lineBottom(int i) {
        int b = this.layout.getLineBottom(i);
        Paint.FontMetricsInt fm = this.fontMetrics;
        int i2 = this.lineCount;
        // On the last line with font metrics set, the bottom is the previous line's bottom plus
        // the metrics' bottom. Otherwise topPadding is added to every line and bottomPadding only
        // to the last.
        if (i == i2 - 1 && fm != null) {
            return this.layout.getLineBottom(i - 1) + fm.bottom;
        }
        return b + this.topPadding + (i == i2 + (-1) ? this.bottomPadding : 0);
    }

    public final int lineEndVisible(int line) {
        Layout layout = this.layout;
        ThreadLocal holder = CanvasWrappers.CANVAS_HOLDER;
        // An end-ellipsized line reports the full text length as its end, so the hidden tail
        // counts as part of that line.
        if (layout.getEllipsisCount(line) > 0 && this.ellipsize == TextUtils.TruncateAt.END) {
            return layout.getText().length();
        }
        return layout.getLineEnd(line);
    }

    public final int lineForOffsetClamped(int offset) {
        Layout layout = this.layout;
        int lineCount = this.lineCount;
        if (lineCount <= 0) {
            return 0;
        }
        if (offset >= layout.getText().length()) {
            return lineCount - 1;
        }
        if (offset <= 0) {
            return 0;
        }
        int lineForOffset = layout.getLineForOffset(offset);
        int i2 = this.lineCount - 1;
        return lineForOffset > i2 ? i2 : lineForOffset;
    }

    public final float lineTopOffset(int line) {
        float flm = this.layout.getLineTop(line);
        int i2 = line == 0 ? 0 : this.topPadding;
        return flm + i2;
    }

    public final float cursorX(int offset, boolean preferNext) {
        // Leading-edge x from the paragraph cache, plus the last-line extra for the offset's line.
        // cursorXTrailing differs only by passing false.
        return getCache().horizontalPosition(true, preferNext, offset) + lineExtra(lineForOffsetClamped(offset));
    }

    public final float cursorXTrailing(int offset, boolean preferNext) {
        return getCache().horizontalPosition(false, preferNext, offset) + lineExtra(lineForOffsetClamped(offset));
    }

    public final RangeSelector getWordBoundaries() {
        Layout layout = this.layout;
        RangeSelector wordIterator = this.wordBoundaries;
        if (wordIterator != null) {
            return wordIterator;
        }
        CharSequence text = layout.getText();
        int length = layout.getText().length();
        Locale textLocale = paint.getTextLocale();
        RangeSelector wordIterator2 = new RangeSelector(1);
        wordIterator2.text = text;
        if (text.length() < 0) {
            Preconditions.illegalArgument("input start index is outside the CharSequence");
        }
        if (length < 0 || length > text.length()) {
            Preconditions.illegalArgument("input end index is outside the CharSequence");
        }
        wordIterator2.iterator = BreakIterator.getWordInstance(textLocale);
        // With length as the requested end, start works out to 0 and end to the text length; for
        // example, 0 and 120 for a 120-character text.
        wordIterator2.start = Math.max(0, -50);
        wordIterator2.end = Math.min(text.length(), length + 50);
        wordIterator2.iterator.setText(new TextCharIterator(text, length));
        // Same publication order as the paragraph cache: the iterator is fully set up before the
        // field is assigned.
        VarHandle.storeStoreFence();
        this.wordBoundaries = wordIterator2;
        return wordIterator2;
    }

    public final void drawClipped(Canvas canvas) {
        int pendingHeight = this.topPadding;
        // Draws only when getClipBounds reports a non-empty clip, and that call also copies the
        // clip into clipRect. topPadding shifts the drawing down and is undone afterwards, so the
        // caller's canvas matrix is restored.
        boolean hasClip = canvas.getClipBounds(this.clipRect);
        if (hasClip) {
            if (pendingHeight != 0) {
                canvas.translate(0.0f, pendingHeight);
            }
            // draw through a per-thread wrapper around the target canvas
            ThreadLocal holder = CanvasWrappers.CANVAS_HOLDER;
            // One wrapper is created per thread and reused across draws. Its target is cleared in
            // finally, so the wrapper does not keep the canvas after drawing or after an
            // exception.
            Object wrapper = holder.get();
            if (wrapper == null) {
                wrapper = new DelegatingCanvas();
                holder.set(wrapper);
            }
            DelegatingCanvas delegating = (DelegatingCanvas) wrapper;
            delegating.target = canvas;
            try {
                this.layout.draw(delegating);
            } finally {
                delegating.target = null;
            }
            if (pendingHeight != 0) {
                canvas.translate(0.0f, -pendingHeight);
            }
        }
    }
}
