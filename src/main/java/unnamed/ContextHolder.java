package unnamed;

import android.content.Context;

/**
 * The lyric bridge's "central" context holder in the SystemUI process: the application context that
 * the bridge's central side sends and registers with.
 */
public final class ContextHolder {
    public static volatile Context context;

    private ContextHolder() {
    }

    /** Keeps the application context of the given one (the context itself when it has none). */
    public static void attach(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }
}
