/*
 * Uses the same tag dispatch as LazyIndexedInit but has one body: tag 29 returns OpenCCLite's S2T
 * instance. Construction accepts any int, so any other tag throws only when invoked.
 */
package unnamed;

import com.vallatia.lyricon.opencc.lite.OpenCCLite;

import kotlin.jvm.functions.Function0;

/** Merged lambda class: the tag picks the body. */
public final class LazyInitFunction implements Function0<Object> {
    private final int tag;

    public LazyInitFunction(int tag) {
        this.tag = tag;
    }

    @Override
    public Object invoke() {
        switch (tag) {
            case 29:
                return OpenCCLite.getS2TInstance();
            default:
                throw new IllegalStateException("LazyInitFunction has no body for tag " + tag);
        }
    }
}
