/*
 * Shared stateless factory that returns a fresh BackdropBrush tied to the default backdrop scheme
 * on each call.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class DefaultBackdrop implements BackdropFactory {
    public static final DefaultBackdrop INSTANCE = new DefaultBackdrop();

    public final Modifier2 create() {
        Scheme scheme = BackdropDefaults.scheme;
        BackdropBrush backdropBrush = new BackdropBrush();
        backdropBrush.scheme = scheme;
        VarHandle.storeStoreFence();
        return backdropBrush;
    }
}
