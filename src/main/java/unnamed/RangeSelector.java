/*
 * Abstract text-span picker. Subclasses resolve span ends from offsets, and setRange stores a span
 * in one reused two-element array.
 */
package unnamed;

public abstract class RangeSelector {

    public final int[] range;
    public String text;

    public RangeSelector() {
        this.range = new int[2];
    }

    public abstract int[] resolveStart(int offset);

    public abstract int[] resolveEnd(int offset);

    /**
     * Returns null for a negative or empty span such as (3, 3). A reversed span such as (5, 2) is
     * kept as given, and each call overwrites the previous result.
     */
    public final int[] setRange(int start, int end) {
        if (start < 0 || end < 0 || start == end) {
            return null;
        }
        int[] result = this.range;
        result[0] = start;
        result[1] = end;
        return result;
    }

    public final String getText() {
        String str = this.text;
        if (str != null) {
            return str;
        }
        RuntimeChecks.throwUninitialized("text");
        throw null;
    }
}
