/*
 * Two-argument callback that passes its size, modifier and flag fields, with the Composer and
 * Integer arguments, to DesignKt.progressBar and returns its result.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.DesignKt;

public final class DesignLambda implements BiInvokable {
    public float size;
    public ConfigState modifier;
    public int flags;
    public int changedBits;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return DesignKt.progressBar(size, modifier, flags, changedBits, (Composer)obj, (((Integer)obj2)));
    }
}
