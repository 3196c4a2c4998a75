/*
 * Looks up a text result for its key through the owner's two maps: first the entry by key, then
 * the result by entry. isSatisfied is always true for kind 0. For other kinds it reports the
 * result state's readiness, and treats a missing result or state as ready.
 */
package unnamed;

public final class SegmentResolver {
    public Object key;
    public final int kind;
    public TextOwner owner;

    public SegmentResolver(int i) {
        this.kind = i;
    }

    private final void reset() {
    }

    public final boolean isSatisfied() {
        int i = this.kind;
        boolean z = true;
        switch (i) {
            case 0:
                break;
            default:
                TextResult textResult = this.resolve();
                if (textResult != null) {
                    ResultState f = textResult.state;
                    if (f != null) {
                        z = f.isReady();
                    }
                }
                break;
        }
        return z;
    }

    public TextResult resolve() {
        TextOwner textOwner = this.owner;
        // The owner field must be set. A key with no entry gives null.
        final ComposeNodeFactories entry = (ComposeNodeFactories) textOwner.entriesByKey.get(this.key);
        if (entry != null) {
            return (TextResult) textOwner.resultsByEntry.get(entry);
        }
        return null;
    }
}
