// Stand-in for io.github.libxposed.api.XposedInterface (libxposed API 101), which no registry serves
// here. Only the members the project calls. hook(...).intercept(...) hooks nothing: it records the
// hooker with stubs.xposed.XposedHost, and a run fires it there (XposedHost.fire).
package io.github.libxposed.api;

import android.content.SharedPreferences;

import java.lang.reflect.Executable;
import java.util.List;

public interface XposedInterface {

    /** Starts a hook on a method or constructor; the hooker is given to {@link HookBuilder#intercept}. */
    HookBuilder hook(Executable origin);

    /** Asks the runtime to drop compiled code of the method so that inlined calls reach the hook. */
    boolean deoptimize(Executable executable);

    /** The module's preferences of one group, as the app wrote them through the service API. */
    SharedPreferences getRemotePreferences(String group);

    /** Writes to the framework's module log. */
    void log(String message);

    void log(String message, Throwable throwable);

    /** Code that runs around a hooked call. */
    interface Hooker {
        Object intercept(Chain chain);
    }

    /** The hooked call as seen by a hooker. */
    interface Chain {
        /** Runs the rest of the chain (the next hooker, at the end the original code) and returns its result. */
        Object proceed();

        /** The receiver of the call; null for a static method. */
        Object getThisObject();

        /** The arguments of the call. */
        List<Object> getArgs();
    }

    interface HookBuilder {
        HookHandle intercept(Hooker hooker);
    }

    interface HookHandle {
        void unhook();
    }
}
