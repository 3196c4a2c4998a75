/*
 * Listens for config broadcasts and applies them to the shared ConfigCenter. initialize registers
 * one receiver object twice: config changes and responses need the bridge permission, while config
 * requests are accepted without one. After registering, it asks the app for the current config.
 * Changed or response intents carry JSON that is restored into ConfigCenter and then followed by
 * the optional onConfigRestored callback. A request intent is answered through
 * BridgeSender.sendConfigResponse. The static receiver field serves as the registered flag that
 * initialize and destroy check.
 */
package com.vallatia.lyricon.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vallatia.lyricon.common.config.ConfigCenter;
import com.vallatia.lyricon.common.log.YLog;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.text.StringsKt;
import kotlin.Result;

public final class BridgeReceiver {
    private static final String TAG = "BridgeReceiver";
    private static Context context;
    /**
     * Read on the thread that delivers broadcasts (the main thread, as no handler is given), so
     * writes from other threads must become visible there.
     */
    private static volatile Function0 onConfigRestored;
    /**
     * Set while registered. initialize returns early when it is non-null, and a failed
     * registration or destroy sets it back to null.
     */
    private static InternalReceiver receiver;
    public static final BridgeReceiver INSTANCE = new BridgeReceiver();

    public static final class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Object result = Unit.INSTANCE;
            switch (action) {
                // Leaves the switch and falls through to the JSON handling below, as
                // CONFIG_RESPONSE does.
                case BridgeConstants.ACTION_CONFIG_CHANGED:
                    break;
                case BridgeConstants.ACTION_REQUEST_CONFIG:
                    try {
                        BridgeSender.INSTANCE.sendConfigResponse();
                    } catch (Throwable th) {
                        // The failure is only logged, so the exception never escapes onReceive for
                        // a request.
                        result = ResultKt.createFailure(th);
                    }
                    Throwable error = result instanceof Result.Failure f ? f.exception : null;
                    if (error != null) {
                        YLog.INSTANCE.warning(BridgeReceiver.TAG, "sendConfigResponse failed: " + error.getMessage());
                    }
                    return;
                case BridgeConstants.ACTION_CONFIG_RESPONSE:
                    break;
                default:
                    return;
            }
            // Both CONFIG_CHANGED and CONFIG_RESPONSE carry the full config JSON
            String stringExtra = intent.getStringExtra(BridgeConstants.EXTRA_CONFIG_JSON);
            // A missing or whitespace-only extra leaves the current config untouched.
            if (stringExtra != null && !StringsKt.isBlank(stringExtra)) {
                ConfigCenter.INSTANCE.restoreConfig(stringExtra);
                YLog.INSTANCE.info(BridgeReceiver.TAG, "config restored from broadcast, version=" + ConfigCenter.INSTANCE.getConfigVersion());
                try {
                    Function0 callback = BridgeReceiver.INSTANCE.getOnConfigRestored();
                    if (callback != null) {
                        callback.invoke();
                    } else {
                        // With no callback the result becomes null, which throwOnFailure lets
                        // pass.
                        result = null;
                    }
                } catch (Throwable th2) {
                    result = ResultKt.createFailure(th2);
                }
                // Unlike the request branch, a callback exception is rethrown out of onReceive,
                // after the config has already been restored.
                ResultKt.throwOnFailure(result);
            } else {
                YLog.INSTANCE.warning(BridgeReceiver.TAG, "config broadcast received but json is empty");
            }
        }
    }

    private BridgeReceiver() {
    }

    public final Function0 getOnConfigRestored() {
        return onConfigRestored;
    }

    public final void setOnConfigRestored(Function0 invokable) {
        onConfigRestored = invokable;
    }

    public final void initialize(Context context) {
        if (receiver != null) {
            return;
        }
        // Kept for requestConfig, which may run later and needs a context that outlives the
        // caller.
        BridgeReceiver.context = context.getApplicationContext();
        IntentFilter iF = new IntentFilter();
        iF.addAction(BridgeConstants.ACTION_CONFIG_CHANGED);
        iF.addAction(BridgeConstants.ACTION_CONFIG_RESPONSE);
        BridgeReceiver.receiver = new InternalReceiver();
        Object result;
        try {
            // flag 2 = Context.RECEIVER_EXPORTED
            result = context.getApplicationContext().registerReceiver(BridgeReceiver.receiver, iF, BridgeConstants.PERMISSION, null, 2);
            // A request carries nothing and SystemUI, which sends it, cannot hold the app's
            // signature permission: it is received without one.
            context.getApplicationContext().registerReceiver(BridgeReceiver.receiver, new IntentFilter(BridgeConstants.ACTION_REQUEST_CONFIG), null, null, 2);
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        // registerReceiver may return null without failing, so only a thrown exception counts as
        // an error here.
        Throwable error = result instanceof Result.Failure f ? f.exception : null;
        if (error != null) {
            YLog.INSTANCE.error(TAG, "registerReceiver failed: " + error.getMessage());
            BridgeReceiver.receiver = null;
            return;
        }
        YLog.INSTANCE.info(TAG, "initialized and registered");
        // Sent only after registration succeeded, so the CONFIG_RESPONSE it triggers can be
        // received.
        requestConfig();
    }

    public final void destroy(Context context) {
        // Read once so that the null check and the unregister call use the same object.
        InternalReceiver br = BridgeReceiver.receiver;
        if (br == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(br);
        } catch (Throwable th) {
            // An unregister failure is discarded; the field is cleared either way, so initialize
            // can register again.
            ResultKt.createFailure(th);
        }
        BridgeReceiver.receiver = null;
        YLog.INSTANCE.info(TAG, "destroyed and unregistered");
    }

    private final void requestConfig() {
        // Null until initialize has run.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(BridgeConstants.ACTION_REQUEST_CONFIG);
        // The request goes to the app, which answers with CONFIG_RESPONSE (from SystemUI as well).
        intent.setPackage(com.vallatia.lyricon.common.BuildConfig.APP_PACKAGE_NAME);
        context.sendBroadcast(intent);
        YLog.INSTANCE.debug(TAG, "config request broadcast sent");
    }
}
