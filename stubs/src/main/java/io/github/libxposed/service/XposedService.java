package io.github.libxposed.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for libxposed's service API class io.github.libxposed.service.XposedService (served by
 * no registry here): the handle the LSPosed manager hands a module app when it binds. Only the
 * member the app calls is here. The framework keeps a module's remote preferences in its own
 * database; this stand-in keeps each group in a SharedPreferences file of the given Context named
 * {@link #STORE_PREFIX} + group, so a test can read what the app pushed.
 */
public final class XposedService {
    public static final String STORE_PREFIX = "xposed_remote_";

    private final Context context;

    public XposedService(Context context) {
        this.context = context.getApplicationContext();
    }

    public SharedPreferences getRemotePreferences(String group) {
        return context.getSharedPreferences(STORE_PREFIX + group, Context.MODE_PRIVATE);
    }
}
