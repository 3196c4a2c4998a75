/*
 * A Function0 that, for tag 12, builds a new TSPhrasesDictionary entry map through buildEntries on
 * every invoke. Other tags construct fine but throw IllegalStateException once invoked.
 */
package unnamed;

import com.vallatia.lyricon.opencc.lite.dic.TSPhrasesDictionary;

import kotlin.jvm.functions.Function0;

/** Merged lambda class: the tag picks the body. */
public final class ClearSelectionHandler implements Function0<Object> {
    private final int tag;

    public ClearSelectionHandler(int tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        switch (tag) {
            case 12:
                return TSPhrasesDictionary.buildEntries();
            default:
                throw new IllegalStateException("ClearSelectionHandler has no body for tag " + tag);
        }
    }
}
