/*
 * Lazy line iterator over text that splits on \n, \r or \r\n. hasNext scans ahead and caches
 * lineEnd and the delimiter length, and next returns the cached slice and moves position past the
 * delimiter. state 0 means nothing is cached, 1 means a line is ready and 2 means the text is
 * exhausted.
 */
package unnamed;

import java.util.Iterator;

public final class LineSplitIterator implements Iterator, LineSource {
    public CharSequence text;
    public int state;
    public int position;
    public int lineEnd;
    public int nextDelimiterIndex;

    @Override
    public boolean hasNext() {
        CharSequence text = this.text;
        int state = this.state;

        if (state != 0) {
            return state == 1;
        }

        // Holds the delimiter length after the previous line, or -1 after a line with none, which
        // ends iteration; its default of 0 lets the first call scan.
        int delimiter = this.nextDelimiterIndex;
        if (delimiter < 0) {
            this.state = 2;
            return false;
        }

        int lineEnd = text.length();
        int newDelimiter = -1;

        for (int i = this.position; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\n' || ch == '\r') {
                lineEnd = i;
                newDelimiter = 1;
                if (ch == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n') {
                    newDelimiter = 2;
                }
                break;
            }
        }

        // Example a\r\nb: the first scan gives lineEnd 1 and delimiter 2, so next returns a and
        // moves position to 3; the second scan finds no delimiter, so b is the last line.
        this.state = 1;
        this.nextDelimiterIndex = newDelimiter;
        this.lineEnd = lineEnd;
        return true;
    }

    @Override
    public Object next() {
        if (hasNext()) {
            this.state = 0;
            int start = this.position;
            int end = this.lineEnd;
            // A text ending in a newline therefore yields a final empty string, and empty text
            // yields one empty string.
            this.position = end + this.nextDelimiterIndex;
            return this.text.subSequence(start, end).toString();
        } else {
            Errors.noSuchElement();
            return null;
        }
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
