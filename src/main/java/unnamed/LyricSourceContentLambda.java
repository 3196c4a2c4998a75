/*
 * Stores the arguments for one source item and, when invoked, passes them with the composer to
 * sourceItem and returns its result. A non-Integer changed value makes the cast throw
 * ClassCastException.
 */
package unnamed;

import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

public final class LyricSourceContentLambda implements BinaryCallback {
    public String primaryText;
    public String secondaryText;
    public long firstKey;
    public long secondKey;
    public int flags;

    @Override
    public final Object invoke(Object composer, Object changed) {
        return LyricSourceScreenKt.sourceItem(
            this.primaryText, this.secondaryText,
            this.firstKey, this.secondKey, this.flags,
            (UiComposer) composer, (Integer) changed
        );
    }
}
