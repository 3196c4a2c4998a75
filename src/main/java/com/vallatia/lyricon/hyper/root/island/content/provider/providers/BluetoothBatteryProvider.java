/*
 * Shows the highest battery percentage reported by a connected Bluetooth device, or a placeholder
 * when the adapter is missing or off, or when no device reports a level. The first update call
 * requests a headset profile proxy and starts a main-thread loop that re-reads the level every 10
 * seconds. The proxy arrives asynchronously into the headset field. destroy cancels the loop,
 * closes the proxy and clears the listener, so a late proxy callback closes its own proxy instead
 * of storing it.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;

/* Bluetooth device battery level */
public final class BluetoothBatteryProvider implements IslandContentProvider {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable runnable;
    /**
     * Null until the proxy connects, and null again after a disconnect or destroy; while it is
     * null, only bonded devices are checked.
     */
    private BluetoothHeadset headset;
    private BluetoothProfile.ServiceListener serviceListener;

    /**
     * Keeps the largest level in the range 0–100 from the headset proxy's connected devices. Only
     * if none qualifies does it check bonded devices that report being connected. A -1 from a
     * failed read never passes the range check. For example, reports of 80 and 55 give "🎧80%". Any
     * exception gives the placeholder.
     */
    private final String getBtBattery(Context context) {
        try {
            BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
            if (bt == null) return "蓝牙 --";
            if (!bt.isEnabled()) return "蓝牙 --";
            int level = -1;
            BluetoothHeadset hs = headset;
            if (hs != null) {
                for (BluetoothDevice d : hs.getConnectedDevices()) {
                    d.getClass();
                    int v = getBatteryFromHeadset(hs, d);
                    if (v >= 0 && v <= 100 && v > level) {
                        level = v;
                    }
                }
            }
            if (level < 0) {
                for (BluetoothDevice d : bt.getBondedDevices()) {
                    d.getClass();
                    if (!isDeviceConnected(d)) continue;
                    int v = getBatteryFromDevice(d);
                    if (v >= 0 && v <= 100 && v > level) {
                        level = v;
                    }
                }
            }
            if (level >= 0) return "🎧" + level + "%";
        } catch (Exception ignore) {}
        return "蓝牙 --";
    }

    /**
     * Calls isConnected reflectively; a missing method, a throw or a non-Boolean result all count
     * as not connected.
     */
    private final boolean isDeviceConnected(BluetoothDevice device) {
        try {
            Object result = device.getClass().getMethod("isConnected").invoke(device);
            return result instanceof Boolean ? (Boolean) result : false;
        } catch (Exception ignore) { return false; }
    }

    /**
     * Invokes getBatteryLevel reflectively. An Integer, Short or Byte result is widened to int,
     * and any other result or any failure gives -1. getBatteryFromHeadset does the same through
     * the proxy for a given device.
     */
    private final int getBatteryFromDevice(BluetoothDevice device) {
        try {
            Object result = device.getClass().getMethod("getBatteryLevel").invoke(device);
            if (result instanceof Integer) return ((Number) result).intValue();
            if (result instanceof Short) return ((Number) result).shortValue();
            if (result instanceof Byte) return ((Number) result).byteValue();
        } catch (Exception ignore) {}
        return -1;
    }

    private final int getBatteryFromHeadset(BluetoothHeadset profile, BluetoothDevice device) {
        try {
            Object result = profile.getClass().getMethod("getBatteryLevel", BluetoothDevice.class).invoke(profile, device);
            if (result instanceof Integer) return ((Number) result).intValue();
            if (result instanceof Short) return ((Number) result).shortValue();
            if (result instanceof Byte) return ((Number) result).byteValue();
        } catch (Exception ignore) {}
        return -1;
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String slot) {
        TextView tv = new TextView(context);
        tv.setText("蓝牙 --");
        tv.setTextSize(config.getTextSize());
        tv.setTextColor(android.graphics.Color.WHITE);
        tv.setGravity(android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String slot) {
        ComposerHelpers.applyConfig(view, config, slot);
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            Context context = tv.getContext(); context.getClass();
            tv.setText(getBtBattery(context));
            // Bind the headset profile proxy once and start the periodic refresh
            if (runnable == null) {
                BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                // If Bluetooth is off at this point, no proxy is requested. Because runnable is
                // set below, later update calls won't request one either until destroy resets the
                // fields.
                if (bt != null && bt.isEnabled() && serviceListener == null) {
                    serviceListener = new BluetoothProfile.ServiceListener() {
                        @Override public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            proxy.getClass();
                            // A callback arriving after destroy, or after a newer binding, is
                            // stale, so its proxy is closed instead of stored.
                            if (serviceListener != this) {
                                BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
                                if (a != null) a.closeProfileProxy(profile, proxy);
                                return;
                            }
                            headset = (BluetoothHeadset) proxy;
                        }
                        @Override public void onServiceDisconnected(int profile) {
                            headset = null;
                        }
                    };
                    bt.getProfileProxy(tv.getContext(), serviceListener, BluetoothProfile.HEADSET);
                }
                // Re-posts itself by reading the field, so only one callback is pending at a time.
                // It keeps writing to the TextView captured on the first call.
                runnable = () -> {
                    Context ctx = tv.getContext(); ctx.getClass();
                    tv.setText(getBtBattery(ctx));
                    Runnable next = runnable; next.getClass();
                    handler.postDelayed(next, 10_000L);
                };
                handler.postDelayed(runnable, 10_000L);
            }
        }
    }

    @Override
    public void destroy(View view) {
        view.getClass();
        if (runnable != null) handler.removeCallbacks(runnable);
        runnable = null;
        if (serviceListener != null) {
            try {
                BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
                if (bt != null) bt.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            } catch (Throwable ignore) {}
        }
        // With serviceListener cleared, a pending onServiceConnected closes its proxy, and the
        // next update binds again.
        headset = null;
        serviceListener = null;
    }
}
