/*
 * Iterates the lines of the BufferedReader in reader.source lazily, with one line of lookahead.
 * hasNext reads into nextLine only when it is empty, and next returns that line and clears it.
 * Once readLine returns null, the exhausted flag stops any further reads.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.Iterator;

public final class LineIterator implements Iterator, LineSource {

    public boolean exhausted;
    public ReaderHolder reader;
    public String nextLine;

    @Override
    public final boolean hasNext() {
        try {
            // Without the null check, calling hasNext twice would skip a line.
            if (this.nextLine == null && !this.exhausted) {
                String readLine = ((BufferedReader) this.reader.source).readLine();
                this.nextLine = readLine;
                if (readLine == null) {
                    this.exhausted = true;
                }
            }
            if (this.nextLine != null) {
                return true;
            }
            return false;
        } catch (Throwable th) {
            // Checked IOExceptions from readLine are rethrown unwrapped through the generic
            // helper.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public final Object next() {
        if (hasNext()) {
            String str = this.nextLine;
            this.nextLine = null;
            return str;
        }
        ErrorReporter.throwNoSuchElement();
        return null;
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
