/*
 * Edit command that deletes a number of code points before the selection start and after the
 * selection end, counting a surrogate pair as one code point. Negative lengths are passed to
 * ArgumentFailures.illegalArgument at construction. applyTo turns each length into a char count by
 * walking outward from the selection, then deletes the two ranges.
 */
package unnamed;

public final class DeleteSurroundingCodePointsCommand implements TextEditCommand {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    public DeleteSurroundingCodePointsCommand(int lengthBeforeCursor, int lengthAfterCursor) {
        this.lengthBeforeCursor = lengthBeforeCursor;
        this.lengthAfterCursor = lengthAfterCursor;
        if (!(lengthBeforeCursor >= 0 && lengthAfterCursor >= 0)) {
            ArgumentFailures.illegalArgument("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + lengthBeforeCursor + " and " + lengthAfterCursor + " respectively.");
        }
    }

    @Override // unnamed.TextEditCommand
    public void applyTo(TextEditBuffer bufferedTextEditor) {
        // Char count before the selection start; for example, with text a😀b and selectionStart 3,
        // one code point gives a count of 2 because chars 1 and 2 form a pair.
        int enNumCodePointsBeforeMin = 0;
        for (int i = 0; i < this.lengthBeforeCursor; i++) {
            int prev = enNumCodePointsBeforeMin + 1;
            // Reaching the start of the text stops the walk and takes every char before the
            // selection.
            if (bufferedTextEditor.selectionStart <= prev) {
                enNumCodePointsBeforeMin = bufferedTextEditor.selectionStart;
                break;
            }
            char lowSurrogate = bufferedTextEditor.charAt(bufferedTextEditor.selectionStart - prev);
            char highSurrogate = bufferedTextEditor.charAt(bufferedTextEditor.selectionStart - prev - 1);
            if (Character.isHighSurrogate(highSurrogate) && Character.isLowSurrogate(lowSurrogate)) {
                enNumCodePointsBeforeMin += 2;
            } else {
                enNumCodePointsBeforeMin = prev;
            }
        }
        int enNumCodePointsAfterMin = 0;
        for (int i2 = 0; i2 < this.lengthAfterCursor; i2++) {
            int next = enNumCodePointsAfterMin + 1;
            // Reaching the end of the text stops the walk and takes every char after the selection
            // end.
            if (bufferedTextEditor.selectionEnd + next >= bufferedTextEditor.text.length()) {
                enNumCodePointsAfterMin = bufferedTextEditor.text.length() - bufferedTextEditor.selectionEnd;
                break;
            }
            char highSurrogate2 = bufferedTextEditor.charAt(bufferedTextEditor.selectionEnd + next - 1);
            char lowSurrogate2 = bufferedTextEditor.charAt(bufferedTextEditor.selectionEnd + next);
            if (Character.isHighSurrogate(highSurrogate2) && Character.isLowSurrogate(lowSurrogate2)) {
                enNumCodePointsAfterMin += 2;
            } else {
                enNumCodePointsAfterMin = next;
            }
        }
        // The range after the selection is deleted first, so the offsets before selectionStart are
        // still valid for the second deletion.
        bufferedTextEditor.delete(bufferedTextEditor.selectionEnd, bufferedTextEditor.selectionEnd + enNumCodePointsAfterMin);
        bufferedTextEditor.delete(bufferedTextEditor.selectionStart - enNumCodePointsBeforeMin, bufferedTextEditor.selectionStart);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteSurroundingCodePointsCommand)) {
            return false;
        }
        DeleteSurroundingCodePointsCommand deleteSurroundingCodePointsCommand = (DeleteSurroundingCodePointsCommand) obj;
        return this.lengthBeforeCursor == deleteSurroundingCodePointsCommand.lengthBeforeCursor && this.lengthAfterCursor == deleteSurroundingCodePointsCommand.lengthAfterCursor;
    }

    public int hashCode() {
        // For example, lengths 2 and 1 hash to 63.
        return (this.lengthBeforeCursor * 31) + this.lengthAfterCursor;
    }

    public String toString() {
        return HashUtils.concat("DeleteSurroundingTextInCodePointsCommand(lengthBeforeCursor=", this.lengthBeforeCursor, ", lengthAfterCursor=", this.lengthAfterCursor, ")");
    }
}
