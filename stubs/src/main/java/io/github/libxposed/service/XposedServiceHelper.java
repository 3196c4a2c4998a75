package io.github.libxposed.service;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for libxposed's io.github.libxposed.service.XposedServiceHelper (served by no registry
 * here). registerListener is the member the app calls; as in the library, a listener registered
 * while a service is bound hears onServiceBind at once. The framework side, which in the library
 * arrives as a binder from the LSPosed manager, is {@link #bind} and {@link #die}, called by tests.
 */
public final class XposedServiceHelper {

    public interface OnServiceListener {
        void onServiceBind(XposedService service);

        void onServiceDied(XposedService service);
    }

    private static final CopyOnWriteArrayList<OnServiceListener> listeners = new CopyOnWriteArrayList<>();
    private static volatile XposedService bound;

    private XposedServiceHelper() {
    }

    public static void registerListener(OnServiceListener listener) {
        listeners.add(listener);
        XposedService service = bound;
        if (service != null) {
            listener.onServiceBind(service);
        }
    }

    /** The framework binds: every registered listener hears onServiceBind. */
    public static void bind(XposedService service) {
        bound = service;
        for (OnServiceListener listener : listeners) {
            listener.onServiceBind(service);
        }
    }

    /** The framework's binder dies: every listener hears onServiceDied and the handle is dropped. */
    public static void die() {
        XposedService service = bound;
        bound = null;
        if (service != null) {
            for (OnServiceListener listener : listeners) {
                listener.onServiceDied(service);
            }
        }
    }

    /** Forgets listeners and the bound handle (each Robolectric test gets a fresh Application). */
    public static void reset() {
        listeners.clear();
        bound = null;
    }
}
