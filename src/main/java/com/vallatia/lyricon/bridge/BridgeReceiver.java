package com.vallatia.lyricon.bridge;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vallatia.lyricon.common.config.ConfigCenter;
import com.vallatia.lyricon.common.log.YLog;

import unnamed.Invokable;
import unnamed.UnitValue;
import unnamed.FailureFactory;
import unnamed.StringQuery;
import unnamed.ResultExtKt;

public final class BridgeReceiver {
    private static final String TAG = "BridgeReceiver";
    private static Context context;
    private static volatile Invokable onConfigRestored;
    private static InternalReceiver receiver;
    public static final BridgeReceiver INSTANCE = new BridgeReceiver();

    public static final class InternalReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            Object result = UnitValue.INSTANCE;
            switch (action) {
                case BridgeConstants.ACTION_CONFIG_CHANGED:
                    break;
                case BridgeConstants.ACTION_REQUEST_CONFIG:
                    try {
                        BridgeSender.INSTANCE.sendConfigResponse();
                    } catch (Throwable th) {
                        result = FailureFactory.createFailure(th);
                    }
                    Throwable error = ResultExtKt.exceptionOrNull(result);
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
            if (stringExtra != null && !StringQuery.isBlank(stringExtra)) {
                ConfigCenter.INSTANCE.restoreConfig(stringExtra);
                YLog.INSTANCE.info(BridgeReceiver.TAG, "config restored from broadcast, version=" + ConfigCenter.INSTANCE.getConfigVersion());
                try {
                    Invokable callback = BridgeReceiver.INSTANCE.getOnConfigRestored();
                    if (callback != null) {
                        callback.invoke();
                    } else {
                        result = null;
                    }
                } catch (Throwable th2) {
                    result = FailureFactory.createFailure(th2);
                }
                ResultExtKt.throwOnFailure(result);
            } else {
                YLog.INSTANCE.warning(BridgeReceiver.TAG, "config broadcast received but json is empty");
            }
        }
    }

    private BridgeReceiver() {
    }

    public final Invokable getOnConfigRestored() {
        return onConfigRestored;
    }

    public final void setOnConfigRestored(Invokable invokable) {
        onConfigRestored = invokable;
    }

    public final void initialize(Context context) {
        if (receiver != null) {
            return;
        }
        BridgeReceiver.context = context.getApplicationContext();
        IntentFilter iF = new IntentFilter();
        iF.addAction("io.github.exampledev.chidao.CONFIG_CHANGED");
        iF.addAction("io.github.exampledev.chidao.CONFIG_RESPONSE");
        iF.addAction("io.github.exampledev.chidao.REQUEST_CONFIG");
        BridgeReceiver.receiver = new InternalReceiver();
        Object result;
        try {
            // flag 2 = Context.RECEIVER_EXPORTED
            result = context.getApplicationContext().registerReceiver(BridgeReceiver.receiver, iF, BridgeConstants.PERMISSION, null, 2);
        } catch (Throwable th) {
            result = FailureFactory.createFailure(th);
        }
        Throwable error = ResultExtKt.exceptionOrNull(result);
        if (error != null) {
            YLog.INSTANCE.error(TAG, "registerReceiver failed: " + error.getMessage());
            BridgeReceiver.receiver = null;
            return;
        }
        YLog.INSTANCE.info(TAG, "initialized and registered");
        requestConfig();
    }

    public final void destroy(Context context) {
        InternalReceiver br = BridgeReceiver.receiver;
        if (br == null) {
            return;
        }
        try {
            context.getApplicationContext().unregisterReceiver(br);
        } catch (Throwable th) {
            FailureFactory.createFailure(th);
        }
        BridgeReceiver.receiver = null;
        YLog.INSTANCE.info(TAG, "destroyed and unregistered");
    }

    private final void requestConfig() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent("io.github.exampledev.chidao.REQUEST_CONFIG");
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
        YLog.INSTANCE.debug(TAG, "config request broadcast sent");
    }
}
