/*
 * Supplies lazily built values by tag. Tag 0 returns OpenCCLite's T2S instance, and tags 25 and 26
 * build the ST character and phrase dictionary entries. invoke itself keeps nothing, so any
 * caching is up to the caller. An unknown tag throws IllegalStateException.
 */
package unnamed;

import com.vallatia.lyricon.opencc.lite.OpenCCLite;
import com.vallatia.lyricon.opencc.lite.dic.STCharactersDictionary;
import com.vallatia.lyricon.opencc.lite.dic.STPhrasesDictionary;

import kotlin.jvm.functions.Function0;

/** Merged lambda class: the tag picks the body. */
public final class LazyIndexedInit implements Function0<Object> {
    private final int tag;

    public LazyIndexedInit(int tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        switch (tag) {
            case 0:
                return OpenCCLite.getT2SInstance();
            case 25:
                return STCharactersDictionary.buildEntries();
            case 26:
                return STPhrasesDictionary.buildEntries();
            default:
                throw new IllegalStateException("LazyIndexedInit has no body for tag " + tag);
        }
    }
}
