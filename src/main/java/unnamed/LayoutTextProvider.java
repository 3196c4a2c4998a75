/*
 * Finds text ranges one node-height long over a laid-out text. resolveStart runs from an offset
 * down to the last line that fits within the node's height, and resolveEnd runs from the first
 * line that fits above an offset up to it. Both need node and layoutResult set. They return null
 * on empty text, out-of-range offsets, or when reading the node's bounds throws
 * IllegalStateException.
 */
package unnamed;

public final class LayoutTextProvider extends RangeSelector {
    public AccessibilityNode node;
    public TextLayoutInfo layoutResult;

    public static final LineDirection rtlDirection = LineDirection.Rtl;
    public static final LineDirection ltrDirection = LineDirection.Ltr;

    public static LayoutTextProvider instance;

    @Override
    public int[] resolveStart(int startOffset) {
        // Null for empty text or a start at or past the end.
        if (getText().length() <= 0 || startOffset >= getText().length()) return null;

        int offsetY;
        try {
            if (node == null) {
                Checks.throwUninitialized("node");
                throw null;
            }
            // The node's height in root coordinates sets how far the range may reach.
            RectF2 rectF = node.boundsInRoot();
            offsetY = Math.round(rectF.bottom - rectF.top);
        } catch (IllegalStateException exception) {
            return null;
        }
        // Negative starts are clamped to 0.
        if (startOffset <= 0) startOffset = 0;
        if (layoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int startOffsetLine = layoutResult.paragraphs.lineForOffset(startOffset);
        // E.g. a start line top of 40 and a node height of 300 gives 340.
        float coordinateY = layoutResult.paragraphs.lineTop(startOffsetLine) + (float) offsetY;
        int endOffset;
        // If that y lies above the last line's top, the line at y bounds the range; otherwise the
        // range runs to lineCount.
        if (coordinateY < layoutResult.paragraphs.lineTop(layoutResult.paragraphs.lineCount - 1))
            endOffset = layoutResult.paragraphs.lineForVertical(coordinateY);
        else
            endOffset = layoutResult.paragraphs.lineCount;
        endOffset = endOffset - 1;
        // For a left-to-right paragraph this gives lineEnd of that line.
        endOffset = getLineIndexForOffset(endOffset, ltrDirection) + 1;
        return setRange(startOffset, endOffset);
    }

    @Override
    public int[] resolveEnd(int endOffset) {
        // Null for empty text or an end at or before 0.
        if (getText().length() <= 0 || endOffset <= 0) return null;
        int offsetY;
        try {
            if (node == null) {
                Checks.throwUninitialized("node");
                throw null;
            }
            RectF2 rectF = node.boundsInRoot();
            offsetY = Math.round(rectF.bottom - rectF.top);
        } catch (IllegalStateException exception) {
            return null;
        }
        int length = getText().length();
        // The end is clamped to the text length.
        if (length <= endOffset)
            endOffset = length;
        if (layoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int lineIndex = layoutResult.paragraphs.lineForOffset(endOffset);
        float startCoordinateY = layoutResult.paragraphs.lineTop(lineIndex) - (float) offsetY;
        int startOffset = 0;
        if (startCoordinateY > 0.0f)
            startOffset = layoutResult.paragraphs.lineForVertical(startCoordinateY);
        // At the very end of the text, the start moves down one line, but never past the end line.
        if (endOffset == getText().length() && startOffset < lineIndex)
            startOffset = startOffset + 1;
        // Uses the right-to-left direction to snap the start line to an offset.
        return setRange(getLineIndexForOffset(startOffset, rtlDirection), endOffset);
    }

    /**
     * If direction differs from the paragraph direction at that line, returns lineStart(index);
     * otherwise it returns the last offset of line index, lineEnd minus 1.
     */
    public int getLineIndexForOffset(int index, LineDirection direction) {
        if (layoutResult == null) {
            Checks.throwUninitialized("layoutResult");
            throw null;
        }
        int lineNumber = layoutResult.lineStart(index);
        return direction != layoutResult.paragraphDirection(lineNumber)
                ? layoutResult.lineStart(index)
                : layoutResult.paragraphs.lineEnd(index, false) - 1;
    }
}
