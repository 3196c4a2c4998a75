/*
 * Captures the first Application instance of the hooked process and hands it to waiting callbacks.
 * initialize must run first: it loads android.app.Application through the given loader and
 * intercepts its onCreate with the libxposed API. After onCreate returns, the instance is stored
 * in appContext, and each queued listener runs once and is then dropped. Listeners added after
 * that point run at once on the caller's thread. A listener that throws is logged and does not
 * stop the others.
 */
package com.vallatia.lyricon.xposed.util;

import android.app.Application;

import com.vallatia.lyricon.common.log.YLog;

import io.github.libxposed.api.XposedInterface;
import io.github.libxposed.api.XposedModule;

import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AppContextProvider {

    private static final String TAG = "AppContextProvider";

    private AppContextProvider() {
    }

    public static final AppContextProvider INSTANCE = new AppContextProvider();

    /**
     * Stays null until the first intercepted onCreate completes, and after that it is never reset.
     */
    private static volatile Application appContext;

    /**
     * Holds listeners that arrived before the context existed. Queuing and draining both lock this
     * list, so a listener is either drained or sees appContext already set.
     */
    private static final CopyOnWriteArrayList<Function1<? super Application, Unit>> onContextReadyListeners = new CopyOnWriteArrayList<>();

    private static volatile boolean initialized;

    public final void initialize(final XposedModule module, final ClassLoader loader) {
        if (initialized) {
            return;
        }
        // Set before the class lookup, so a missing Application class is not looked up again on a
        // later call.
        initialized = true;

        Object applicationClassResult;
        try {
            applicationClassResult = loader.loadClass("android.app.Application");
        } catch (Throwable e) {
            applicationClassResult = ResultKt.createFailure(e);
        }
        // A Result.Failure becomes null, and any other value is the loaded Class.
        Class applicationClass = (Class) (applicationClassResult instanceof Result.Failure ? null : applicationClassResult);

        if (applicationClass != null) {
            hookApplicationOnCreate(module, applicationClass);
        } else {
            YLog.INSTANCE.warning(TAG, "Application class not found, context will not be available");
        }
    }

    private void hookApplicationOnCreate(
            final XposedModule module,
            final Class applicationClass
    ) {
        Object result;
        try {
            // Only a no-argument onCreate declared on this exact class matches; a
            // NoSuchMethodException falls into the catch and is logged.
            Method method = applicationClass.getDeclaredMethod("onCreate");
            module.hook(method).intercept(new XposedInterface.Hooker() {
                @Override
                public Object intercept(XposedInterface.Chain chain) {
                    // The original onCreate runs first, so listeners see a fully created
                    // Application, and its return value is passed back unchanged.
                    Object result = chain.proceed();
                    Object thisObject = chain.getThisObject();
                    // Receivers that are not an Application instance are ignored.
                    Application app = thisObject instanceof Application ? (Application) thisObject : null;
                    if (app != null) {
                        onApplicationCreated(app);
                    }
                    return result;
                }
            });
            YLog.INSTANCE.info(TAG, "hooked Application.onCreate: " + applicationClass.getName());
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }

        Throwable error = result instanceof Result.Failure f ? f.exception : null;
        if (error != null) {
            YLog.INSTANCE.error(TAG, "failed to hook Application.onCreate", error);
        }
    }

    private void onApplicationCreated(final Application app) {
        // The first instance wins, and later onCreate calls on any Application are ignored.
        if (appContext != null) return;
        // This is assigned before the lock is taken, so a concurrent addOnContextReady that locks
        // after the drain finds appContext non-null.
        appContext = app;

        YLog.INSTANCE.info(TAG, "Application context ready: " + app.getClass().getName());

        Iterable<Function1<? super Application, Unit>> currentListeners;
        synchronized (onContextReadyListeners) {
            // The list is snapshotted and cleared under the lock so each queued listener runs only
            // once, and the listeners are invoked outside the lock.
            currentListeners = CollectionsKt.toList(onContextReadyListeners);
            onContextReadyListeners.clear();
        }

        for (Function1<? super Application, Unit> listener : currentListeners) {
            Object result;
            try {
                listener.invoke(app);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable error = result instanceof Result.Failure f ? f.exception : null;
            if (error != null) {
                YLog.INSTANCE.error(TAG, "onContextReady listener failed", error);
            }
        }
    }

    public final void addOnContextReady(Function1<? super Application, Unit> listener) {
        // The volatile field is read once, so the check and the call use the same value.
        Application context = appContext;
        if (context != null) {
            Object result;
            try {
                listener.invoke(context);
                result = Unit.INSTANCE;
            } catch (Throwable e) {
                result = ResultKt.createFailure(e);
            }
            Throwable error = result instanceof Result.Failure f ? f.exception : null;
            if (error != null) {
                YLog.INSTANCE.error(TAG, "onContextReady listener failed", error);
            }
        } else {
            synchronized (onContextReadyListeners) {
                // This re-check under the lock closes the race with the drain: if the context
                // appeared meanwhile, queuing would leave the listener unrun forever.
                if (appContext == null) {
                    onContextReadyListeners.add(listener);
                    return;
                }
            }
            // This is reached only when appContext became non-null inside the lock, so the
            // recursive call takes the immediate branch and goes one level deep.
            addOnContextReady(listener);
        }
    }

    public final void removeOnContextReady(Function1<? super Application, Unit> listener) {
        // Only affects listeners still queued; one already drained or run directly is unaffected.
        onContextReadyListeners.remove(listener);
    }

    public final Application getAppContext() {
        // Returns null before initialize has hooked onCreate and that onCreate has finished.
        return appContext;
    }
}
