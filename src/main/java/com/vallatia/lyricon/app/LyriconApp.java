/*
 * Initialises the app process and tracks the Xposed service binding. onCreate installs the crash
 * logger, starts up to four start-up threads recorded so awaitStartup can join them, and registers
 * an XposedServiceHelper listener. On bind the service is stored in a static field, both
 * preference sets are synced both ways, and every registered listener is told true. On death the
 * field is cleared and listeners are told false. Each step catches its own Throwable, so one
 * failing step never stops the next.
 */
package com.vallatia.lyricon.app;

import android.app.Application;
import android.util.Log;

import com.vallatia.lyricon.app.live.MediaSessions;
import com.vallatia.lyricon.app.store.StoreRepository;
import com.vallatia.lyricon.app.util.CrashLogger;
import com.vallatia.lyricon.app.util.MasterPrefs;
import com.vallatia.lyricon.app.util.StatusBarPrefs;
import com.vallatia.lyricon.app.util.UpdateChecker;
import com.vallatia.lyricon.axis.api.ManualAxisApi;

import java.lang.invoke.VarHandle;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import io.github.libxposed.service.XposedService;
import io.github.libxposed.service.XposedServiceHelper;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.AppRunnable;
import unnamed.StartupRunnable;

public final class LyriconApp extends Application {
    private static final String TAG = "LyriconApp";
    /**
     * A copy-on-write list, so notifyServiceChanged can iterate while a listener adds or removes
     * itself from inside its callback.
     */
    private static final CopyOnWriteArrayList<Function1<? super Boolean, Unit>> serviceListeners = new CopyOnWriteArrayList<>();
    /**
     * Set by onServiceBind and cleared by onServiceDied; while it is null, addServiceListener
     * tells a new listener false.
     */
    private static XposedService xposedService;
    /**
     * The start-up threads onCreate has started, so that a caller (the tests) can wait until the
     * start-up work has ended; the start itself does not wait for them.
     */
    private static final CopyOnWriteArrayList<Thread> startupThreads = new CopyOnWriteArrayList<>();
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    public static final int $stable = 8;

    public static final void addServiceListener(Function1<? super Boolean, Unit> listener) {
        Companion.addServiceListener(listener);
    }

    public static final XposedService getXposedService() {
        return Companion.getXposedService();
    }

    public static final void removeServiceListener(Function1<? super Boolean, Unit> listener) {
        Companion.removeServiceListener(listener);
    }

    /**
     * The thread is recorded before it starts, so awaitStartup sees it from the moment it can run.
     */
    private static void startStartupThread(Thread thread) {
        startupThreads.add(thread);
        thread.start();
    }

    /**
     * Waits at most timeoutMs until every start-up thread started so far has ended (each
     * Application onCreate in this process adds its own); true when none is left running.
     */
    public static boolean awaitStartup(long timeoutMs) throws InterruptedException {
        // One deadline shared by all joins: with timeoutMs 500 and a first thread that takes 300
        // ms, the second thread gets about 200 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        for (Thread thread : startupThreads) {
            // Never passes 0, because join(0) waits without limit; once the deadline has passed,
            // each remaining thread gets a 1 ms wait.
            thread.join(Math.max(1L, end - System.currentTimeMillis()));
            // Removing inside the loop is allowed because the iterator walks a snapshot of the
            // list.
            if (!thread.isAlive()) startupThreads.remove(thread);
        }
        // A thread added after the loop began is not joined, but it still makes the result false.
        return startupThreads.isEmpty();
    }

    // Entry points for the startup runnables created in onCreate.
    public static void loadStore(LyriconApp app, LyriconApp context) {
        onCreate$lambda$1$0(app, context);
    }

    public static void grantRoot(LyriconApp app) {
        onCreate$lambda$2$0(app);
    }

    public static void pushAxes(LyriconApp app) {
        onCreate$lambda$3$0(app);
    }

    public static void checkForUpdate(LyriconApp app, LyriconApp context) {
        onCreate$lambda$4$0(app, context);
    }

    /**
     * Each start-up body wraps its call in try/catch and turns any Throwable into a discarded
     * failure value, so an error ends only that thread, quietly.
     */
    private static final void onCreate$lambda$1$0(LyriconApp app, LyriconApp context) {
        try {
            StoreRepository.INSTANCE.load(context);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    private static final void onCreate$lambda$2$0(LyriconApp app) {
        try {
            MediaSessions.tryRootGrant(app);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    private static final void onCreate$lambda$3$0(LyriconApp app) {
        try {
            ManualAxisApi.INSTANCE.pushAllToSystemUi(app);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    private static final void onCreate$lambda$4$0(LyriconApp app, LyriconApp context) {
        try {
            UpdateChecker.INSTANCE.check(context, false);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public static void getXposedService$annotations() {}

        public final XposedService getXposedService() {
            return LyriconApp.xposedService;
        }

        /**
         * The listener is registered and then called at once with the current bound state, so a
         * listener added after binding still learns the service is up. An exception it throws is
         * swallowed, and it stays registered.
         */
        public final void addServiceListener(Function1<? super Boolean, Unit> listener) {
            LyriconApp.serviceListeners.add(listener);
            try {
                listener.invoke(getXposedService() != null);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }

        public final void removeServiceListener(Function1<? super Boolean, Unit> listener) {
            LyriconApp.serviceListeners.remove(listener);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            CrashLogger.INSTANCE.install(this);
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        Log.i("LyriconApp", "Chidao Application created");
        try {
            StartupRunnable task = new StartupRunnable(0);
            task.app = this;
            task.context = this;
            // Orders the stores to the task fields before the task is handed to the new thread.
            VarHandle.storeStoreFence();
            startStartupThread(new Thread(task));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        try {
            AppRunnable task = new AppRunnable(0);
            task.app = this;
            VarHandle.storeStoreFence();
            startStartupThread(new Thread(task));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        try {
            AppRunnable task = new AppRunnable(1);
            task.app = this;
            VarHandle.storeStoreFence();
            startStartupThread(new Thread(task));
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        // Only this thread depends on a setting. It is marked daemon, so it alone does not keep
        // the runtime alive.
        try {
            if (UpdateChecker.INSTANCE.shouldAutoCheck(this)) {
                StartupRunnable task = new StartupRunnable(1);
                task.app = this;
                task.context = this;
                VarHandle.storeStoreFence();
                Thread t = new Thread(task);
                t.setDaemon(true);
                startStartupThread(t);
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }

        XposedServiceHelper.registerListener(new XposedServiceHelper.OnServiceListener() {
            @Override
            public void onServiceBind(XposedService service) {
                // Stored first, so a listener reading getXposedService during the notification
                // below already gets this service.
                LyriconApp.xposedService = service;

                try {
                    // Local values of both preference sets are pushed to the remote side before
                    // either is read back. Each step is guarded on its own, so a failed push does
                    // not skip the pulls.
                    MasterPrefs.INSTANCE.syncAllToRemote(LyriconApp.this);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }

                try {
                    StatusBarPrefs.INSTANCE.syncAllToRemote(LyriconApp.this);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }

                try {
                    MasterPrefs.INSTANCE.syncFromRemote(LyriconApp.this);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }

                try {
                    StatusBarPrefs.INSTANCE.syncFromRemote(LyriconApp.this);
                } catch (Throwable e) {
                    ResultKt.createFailure(e);
                }

                // Listeners hear true only after all four sync steps have been tried.
                LyriconApp.this.notifyServiceChanged(true);
                Log.i("LyriconApp", "XposedService bound");
            }

            @Override
            public void onServiceDied(XposedService service) {
                // Cleared before notifying, so a listener calling getXposedService in its false
                // callback gets null.
                LyriconApp.xposedService = null;
                LyriconApp.this.notifyServiceChanged(false);
            }
        });
    }

    private final void notifyServiceChanged(boolean bound) {
        // Iterates a snapshot of the list. A listener that throws is passed over, so the remaining
        // listeners are still called.
        Iterator<Function1<? super Boolean, Unit>> iterator = serviceListeners.iterator();

        while(iterator.hasNext()) {
            Function1<? super Boolean, Unit> listener = iterator.next();

            try {
                listener.invoke(bound);
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }

    }
}
