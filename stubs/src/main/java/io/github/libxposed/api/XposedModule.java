// Stand-in for io.github.libxposed.api.XposedModule (libxposed API 101), the base class of a module's
// entry (named in META-INF/xposed/java_init.list). Hooks are recorded with stubs.xposed.XposedHost
// instead of being placed in the runtime; remote preferences are the host process's own
// SharedPreferences of that name (where the app writes them when both run in one process).
package io.github.libxposed.api;

import android.content.SharedPreferences;
import android.util.Log;

import java.lang.reflect.Executable;

import stubs.xposed.XposedHost;

public abstract class XposedModule implements XposedInterface, XposedModuleInterface {

    public XposedModule() {
    }

    @Override
    public final HookBuilder hook(Executable origin) {
        return hooker -> XposedHost.record(this, origin, hooker);
    }

    @Override
    public final boolean deoptimize(Executable executable) {
        XposedHost.deoptimized.add(executable);
        return true;
    }

    @Override
    public final SharedPreferences getRemotePreferences(String group) {
        return XposedHost.preferences(group);
    }

    @Override
    public final void log(String message) {
        Log.i("LSPosed-Bridge", message);
    }

    @Override
    public final void log(String message, Throwable throwable) {
        Log.e("LSPosed-Bridge", message, throwable);
    }
}
