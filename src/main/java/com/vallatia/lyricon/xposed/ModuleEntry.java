/*
 * Starts the module's per-process setup when the Xposed framework loads a package. For SystemUI
 * and for the package named by BuildConfig.APP_PACKAGE_NAME, it hands this module and the
 * package's default class loader to the shared AppContextProvider. It then registers a callback
 * that runs with an Application. The SystemUI callback starts V3DataSource, the super island hook
 * and a BridgeReceiver whose config-restored event is forwarded to HookEntry; the app callback
 * starts ConfigCenter, BridgeSender and BridgeReceiver. Every step catches any Throwable, logs its
 * message and moves on, so one failing component does not stop the ones after it.
 */
package com.vallatia.lyricon.xposed;

import android.app.Application;

import com.vallatia.lyricon.bridge.BridgeReceiver;
import com.vallatia.lyricon.bridge.BridgeSender;
import com.vallatia.lyricon.common.config.ConfigCenter;
import com.vallatia.lyricon.common.log.YLog;
import com.vallatia.lyricon.hyper.root.HookEntry;
import com.vallatia.lyricon.xposed.systemui.datasource.V3DataSource;
import com.vallatia.lyricon.xposed.util.AppContextProvider;

import io.github.libxposed.api.XposedModuleInterface;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.ResultKt;
import kotlin.Result;
import kotlin.Unit;
import unnamed.XposedEntry;

@XposedEntry
public final class ModuleEntry extends HookEntry {

    /**
     * Tag passed with every log line this class writes.
     */
    private static final String TAG = "ModuleEntry";
    public static final ModuleEntry.Companion Companion = new ModuleEntry.Companion(null);

    @Override
    public void onModuleLoaded(XposedModuleInterface.ModuleLoadedParam param) {
        // Logging is set up before the superclass runs, so every YLog call in this class,
        // including those from the domain callbacks, comes after init.
        YLog.INSTANCE.init(this);

        super.onModuleLoaded(param);
    }

    @Override
    public void onPackageLoaded(XposedModuleInterface.PackageLoadedParam param) {
        super.onPackageLoaded(param);

        String packageName = param.getPackageName();

        // Any other package gets only the superclass handling; a null package name would throw
        // NullPointerException from this String switch.
        switch (packageName) {

            case "com.android.systemui" -> {
                YLog.INSTANCE.info(TAG, "initializing SystemUI data source...");

                AppContextProvider apc = AppContextProvider.INSTANCE;

                // Both branches initialize the same singleton with this module and class loader
                // before registering their callback, which is then given an Application.
                apc.initialize(this, param.getDefaultClassLoader());

                // Initialise the SystemUI domain once the application context is available
                apc.addOnContextReady(application ->
                        initSystemUiDomain(this, application)
                );
            }

            case BuildConfig.APP_PACKAGE_NAME -> {
                YLog.INSTANCE.info(TAG, "initializing APP domain...");

                AppContextProvider apc = AppContextProvider.INSTANCE;

                apc.initialize(this, param.getDefaultClassLoader());
                apc.addOnContextReady(application ->
                        initAppDomain(this, application)
                );
            }
        }
    }

    // ================================================================
    // DOMAIN: SystemUI
    // ================================================================

    private static Unit initSystemUiDomain(ModuleEntry module,
                                                Application app) {
        // ── SystemUI data source ────────────────────────────────
        Object initResult;
        // Each step is wrapped the same way: a throw becomes a Result failure object, which is
        // then unwrapped so that only its message is logged. For example, if initialize throws
        // with message "boom", the log reads "V3DataSource init failed: boom" and the super island
        // step still runs; a null message prints as "null".
        try {
            V3DataSource.INSTANCE.initialize(app);
            initResult = Unit.INSTANCE;
        } catch (Throwable t) {
            initResult = ResultKt.createFailure(t);
        }

        Throwable v3Throwable = initResult instanceof Result.Failure f ? f.exception : null;
        if (v3Throwable != null)
            YLog.INSTANCE.error(TAG, "V3DataSource init failed: " + v3Throwable.getMessage());

        // Enable super island for V3 SystemUI process.
        Object superIslandResult;
        try {
            HookEntry hookEntry = HookEntry.Companion.getInstance();

            // A missing HookEntry is not an error: it logs a warning, leaves superIslandResult as
            // Unit, and this method makes no further attempt.
            if (hookEntry != null)
                hookEntry.enableSuperIslandForV3();
            else
                YLog.INSTANCE.warning(TAG, "HookEntry instance not ready, super island start deferred");
            superIslandResult = Unit.INSTANCE;
        } catch (Throwable t) {
            superIslandResult = ResultKt.createFailure(t);
        }

        Throwable superIslandThrowable = superIslandResult instanceof Result.Failure f ? f.exception : null;
        if (superIslandThrowable != null)
            YLog.INSTANCE.error(TAG, "enableSuperIslandForV3 failed: " + superIslandThrowable.getMessage());

        // ── BridgeReceiver ──────────────────────────────────────
        Object receiverResult;
        try {
            BridgeReceiver receiver = BridgeReceiver.INSTANCE;
            receiver.initialize(app);

            // Registered only after initialize returns; if initialize throws, this line is skipped
            // and config restores never reach HookEntry from here.
            receiver.setOnConfigRestored(() -> notifySettingsBroadcast(module));

            receiverResult = Unit.INSTANCE;
        } catch (Throwable t) {
            receiverResult = ResultKt.createFailure(t);
        }

        Throwable receiverThrowable = receiverResult instanceof Result.Failure f ? f.exception : null;
        if (receiverThrowable != null)
            YLog.INSTANCE.error(TAG, "BridgeReceiver init failed: " + receiverThrowable.getMessage());

        // Logged even when some of the steps above failed.
        YLog.INSTANCE.info(TAG, "SystemUI data source initialized");

        return Unit.INSTANCE;
    }

    // ================================================================
    // DOMAIN: APP
    // ================================================================

    private static Unit initAppDomain(ModuleEntry module,
                                           Application app) {
        // ── ConfigCenter ───────────────────────────────────────
        Object configResult;
        try {
            // The three app steps are independent; a failed ConfigCenter does not keep
            // BridgeSender or BridgeReceiver from initializing.
            ConfigCenter.INSTANCE.initialize(app);
            configResult = Unit.INSTANCE;
        } catch (Throwable t) {
            configResult = ResultKt.createFailure(t);
        }

        Throwable configThrowable = configResult instanceof Result.Failure f ? f.exception : null;
        if (configThrowable != null)
            YLog.INSTANCE.error(TAG, "ConfigCenter init failed: " + configThrowable.getMessage());

        // ── BridgeSender ────────────────────────────────────────
        Object senderResult;
        try {
            BridgeSender.INSTANCE.initialize(app);
            senderResult = Unit.INSTANCE;
        } catch (Throwable t) {
            senderResult = ResultKt.createFailure(t);
        }

        Throwable senderThrowable = senderResult instanceof Result.Failure f ? f.exception : null;
        if (senderThrowable != null)
            YLog.INSTANCE.error(TAG, "BridgeSender init failed: " + senderThrowable.getMessage());

        // ── APP-side BridgeReceiver ─────────────────────────────
        Object receiverResult;
        try {
            // Unlike the SystemUI side, no config-restored callback is attached here.
            BridgeReceiver.INSTANCE.initialize(app);
            receiverResult = Unit.INSTANCE;
        } catch (Throwable t) {
            receiverResult = ResultKt.createFailure(t);
        }

        Throwable receiverThrowable = receiverResult instanceof Result.Failure f ? f.exception : null;
        if (receiverThrowable != null)
            YLog.INSTANCE.error(TAG, "BridgeReceiver init failed: " + receiverThrowable.getMessage());

        YLog.INSTANCE.info(TAG, "APP domain initialized");

        return Unit.INSTANCE;
    }

    // ================================================================
    // SHARED
    // ================================================================

    /**
     * Forwards a settings broadcast to the HookEntry instance, if one exists.
     */
    private static Unit notifySettingsBroadcast(ModuleEntry module) {
        // Three outcomes: Unit when HookEntry exists and the call succeeds, null when there is no
        // instance, and a failure when something throws; only the last is logged, so a missing
        // instance is skipped silently.
        Object result;
        try {
            HookEntry instance = HookEntry.Companion.getInstance();

            if (instance != null) {
                instance.onSettingsBroadcastReceived();
                result = Unit.INSTANCE;
            } else {
                result = null;
            }
        } catch (Throwable t) {
            result = ResultKt.createFailure(t);
        }

        Throwable throwable = result instanceof Result.Failure f ? f.exception : null;

        if (throwable != null)
            YLog.INSTANCE.error(TAG, "onSettingsBroadcastReceived failed: " + throwable.getMessage());

        return Unit.INSTANCE;
    }

    public static final class Companion {

        /**
         * The marker argument is ignored and the call only delegates to the private constructor,
         * so the Companion field can pass null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {}
    }
}
