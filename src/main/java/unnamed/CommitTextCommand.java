/*
 * Edit command that writes its text over the active composition, or over the selection when no
 * composition exists, then collapses the selection to a cursor placed relative to the inserted
 * text and clamped to the buffer. Equality and hashing use the text string and the cursor offset.
 */
package unnamed;

public final class CommitTextCommand implements EditCommand {
    public final EditingText text;
    public final int newCursorPosition;

    public CommitTextCommand(String str, int i) {
        this(new EditingText(str), i);
    }

    @Override // unnamed.EditCommand
    public final void apply(EditSession editSession) {
        // A compositionStart of -1 means no composition is active.
        if (editSession.compositionStart != -1) {
            editSession.replace(editSession.compositionStart, editSession.compositionEnd, this.text.text);
        } else {
            editSession.replace(editSession.selectionStart, editSession.selectionEnd, this.text.text);
        }
        // Only a collapsed selection gives a base position; otherwise -1 is used as the base.
        int newCursorPosition = editSession.selectionStart == editSession.selectionEnd ? editSession.selectionEnd : -1;
        // A positive offset counts from the base: base 5, offset 1 gives 5. Zero or less also
        // subtracts the text length: base 5, text of length 3, offset 0 gives 2. The result is
        // clamped to 0..buffer length.
        int clamp = MathUtils.clamp(this.newCursorPosition > 0 ? (newCursorPosition + this.newCursorPosition) - 1 : (newCursorPosition + this.newCursorPosition) - this.text.text.length(), 0, editSession.buffer.length());
        editSession.setSelection(clamp, clamp);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommitTextCommand)) {
            return false;
        }
        return CollectionUtils.areEqual(this.text.text, ((CommitTextCommand) other).text.text) && this.newCursorPosition == ((CommitTextCommand) other).newCursorPosition;
    }

    public final int hashCode() {
        return (this.text.text.hashCode() * 31) + this.newCursorPosition;
    }

    public final String toString() {
        return "CommitTextCommand(text='" + this.text.text + "', newCursorPosition=" + this.newCursorPosition + ')';
    }

    public CommitTextCommand(EditingText text, int newCursorPosition) {
        this.text = text;
        this.newCursorPosition = newCursorPosition;
    }
}
