/*
 * Builds a fresh session object graph on every create call and compares providers by their inputs.
 * create wires a new SessionState to a SessionHandle that holds the context, and to a
 * SessionCallback owned by that state. It then attaches a SessionBuilder with options carrying the
 * callback and stores the builder into the state last. equals and hashCode both read context,
 * config and dispatcher.
 */
package unnamed;

import android.content.Context;

import java.lang.invoke.VarHandle;

public final class SessionProvider implements SessionFactory {
    public Context context;
    public ContentConfig config;
    public FrameDispatcher dispatcher;

    @Override
    public final SessionInstance create() {
        Context ctx = this.context;
        ContentConfig cfg = this.config;
        long def = 9205357640488583168L;
        SessionState state = new SessionState();
        state.config = cfg;
        state.packed = def;
        int density = ColorMath.toInt(-43234558140743680L);
        SessionHandle handle = new SessionHandle();
        handle.context = ctx;
        handle.value = density;
        handle.offset = 0L;
        // The store-store fence keeps the handle's field writes ordered before the write that
        // places the handle into the state. The later fences do the same for the callback's owner
        // and for the builder.
        VarHandle.storeStoreFence();
        state.handle = handle;
        StatePolicy policy = StatePolicy.DEFAULT;
        UnitValue defValue = UnitValue.INSTANCE;
        state.observed = new ObservableState(defValue, policy);
        state.enabled = true;
        state.start = 0L;
        state.end = -1L;
        // The callback receives the state as its owner before the options wrap it, so attach gets
        // a callback already bound to that state.
        SessionCallback cb = new SessionCallback(0);
        cb.owner = state;
        VarHandle.storeStoreFence();
        DefaultValue empty = Defaults.EMPTY;
        SessionOptions options = new SessionOptions(null, null, null, cb);
        SessionBuilder session = new SessionBuilder();
        session.state = state;
        session.handle = handle;
        session.attach(options);
        VarHandle.storeStoreFence();
        // The state's builder field is written only after attach has finished.
        state.builder = session;
        VarHandle.storeStoreFence();
        return state;
    }

    @Override
    public final boolean equals(Object other) {
        boolean result;
        if (this != other) {
            boolean isSame = false;
            Class otherClass = other != null ? other.getClass() : null;
            // Requires exactly the same class, not a subclass. A null other yields false.
            if (SessionProvider.class.equals(otherClass)) {
                other.getClass();
                boolean eq = false;
                SessionProvider provider = (SessionProvider) other;
                if (Helpers.areEqual(this.context, provider.context) && Helpers.areEqual(this.config, provider.config) && LongCompare.same(-43234558140743680L, -43234558140743680L) && this.dispatcher.equals(provider.dispatcher)) {
                    eq = true;
                }
                isSame = eq;
            }
            result = isSame;
        } else {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode() {
        // Calls hashCode on every field, so a null context, config or dispatcher throws
        // NullPointerException. equals likewise dereferences this.dispatcher once context and
        // config match.
        return this.dispatcher.hashCode() + HashMix.mix((this.config.hashCode() + (this.context.hashCode() * 31)) * 31, 31, -43234558140743680L);
    }
}
