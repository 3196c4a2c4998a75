/*
 * Takes a composer object and an int of change flags, and first copies its six captured fields
 * into locals. When the composer's S check on those flags passes, it builds a ci object holding
 * five of the fields and passes it, with a value obtained from darkMode, to xp.a. Otherwise it
 * calls V instead.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ContentComposableLambda implements sj0 {
    public boolean darkMode;
    public c30 shapeState;
    public sj0 leadingBlock;
    public sj0 trailingBlock;
    public tj0 typographyState;
    public hq2 colorScheme;

    @Override
    public final Object invoke(Object o, Object o1) {
        boolean darkMode = this.darkMode;
        sj0 leadingBlock = this.leadingBlock;
        sj0 trailingBlock = this.trailingBlock;
        tj0 typographyState = this.typographyState;
        c30 shapeState = this.shapeState;
        hq2 colorScheme = this.colorScheme;
        lp composer = (lp) o;
        int changed = (Integer) o1;
        // Only the low two bits matter here: for example, changed 2 gives false, while 0, 1 and 3
        // give true.
        boolean mustRun = (changed & 3) != 2;
        int forceFlag = changed & 1;
        lk0 composerImpl = (lk0) composer;
        if (composerImpl.S(forceFlag, mustRun)) {
            kq1 providedValue = x20.b.a(darkMode);
            ci content = new ci(5);
            content.f = leadingBlock;
            content.g = trailingBlock;
            content.h = typographyState;
            content.i = shapeState;
            content.e = colorScheme;
            // Orders the five field stores before content is handed to qs2.E.
            VarHandle.storeStoreFence();
            xp.a(providedValue, qs2.E(-466213906, content, composer), composer, 56);
        } else {
            composerImpl.V();
        }
        // Both branches return the same en2.a value.
        return en2.a;
    }
}
