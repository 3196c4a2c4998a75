/*
 * Builds one row showing headset battery, phone battery and combined upload plus download speed,
 * and refreshes it every two seconds on the main thread. createView keeps its three text views in
 * fields. As a result, update, the battery receiver and the timer all write into the views of the
 * latest createView, which must run first. update lazily opens the Bluetooth headset proxy and a
 * battery receiver, resets the traffic baseline, refreshes at once and restarts the timer. destroy
 * stops the timer, unregisters the receiver and closes the proxy, and the next update then starts
 * them again.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.TrafficStats;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.util.List;
import java.util.Locale;

public final class StatusBarIconsProvider implements IslandContentProvider {

    /**
     * Main-looper handler, so every scheduled refresh touches the views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Current refresh task. refreshStatusNow reposts whatever this holds, so update and destroy
     * remove it from the handler before replacing or clearing it.
     */
    private Runnable updateRunnable;

    private TextView speedText;
    private TextView batteryText;
    private TextView btText;

    private BluetoothHeadset headset;
    /**
     * Non-null once a proxy request has been made. initBluetooth treats it as the started flag,
     * and the callback compares itself to it to spot a stale request.
     */
    private BluetoothProfile.ServiceListener serviceListener;

    /**
     * Counters and time of the previous sample; updateAll divides the byte deltas by the elapsed
     * time.
     */
    private long lastRxBytes = 0;
    private long lastTxBytes = 0;
    private long lastUpdateTime = 0;

    private BroadcastReceiver batteryReceiver;

    /* ================= VIEW ================= */

    @Override
    public @NonNull View createView(
            @NonNull Context context,
            @NonNull ContentProviderConfig config,
            @NonNull String slot) {

        LinearLayout container = new LinearLayout(context);

        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // ✅ 关键：统一字体
        btText = createItem(context, config.getTextSize());
        batteryText = createItem(context, config.getTextSize());
        speedText = createItem(context, config.getTextSize());

        // Left to right: headset battery, spacer, phone battery, spacer, network speed.
        container.addView(btText);
        container.addView(createSeparator(context, config.getTextSize()));

        container.addView(batteryText);
        container.addView(createSeparator(context, config.getTextSize()));

        container.addView(speedText);

        return container;
    }

    /* ================= UPDATE ================= */

    @Override
    public void update(
            @NonNull View view,
            @NonNull ContentProviderConfig config,
            @NonNull String slot) {

        Context context = view.getContext();

        // Returns early once a proxy has been requested, so repeated updates open no extra
        // proxies. With Bluetooth off it is retried on the next update.
        initBluetooth(context);

        // Registered once. The sticky battery broadcast arrives at once and again on each change,
        // and it writes into the batteryText field, which is the view of the latest createView.
        if (batteryReceiver == null) {
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    batteryText.setText(getBatteryText(view.getContext()));
                }
            };
            context.registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        }

        // Resetting the baseline means the immediate updateAll below measures only a few
        // milliseconds; if none have passed, the speed text is left as is.
        lastRxBytes = TrafficStats.getTotalRxBytes();
        lastTxBytes = TrafficStats.getTotalTxBytes();
        lastUpdateTime = System.currentTimeMillis();

        updateAll(view.getContext());

        // Cancelling before replacing keeps one refresh loop per provider, however often update
        // runs.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }

        updateRunnable = () -> {
            refreshStatusNow(this, view);
        };

        handler.postDelayed(updateRunnable, 2000);
    }

    private static void refreshStatusNow(StatusBarIconsProvider provider, View view) {
        provider.updateAll(view.getContext());
        provider.handler.postDelayed(provider.updateRunnable, 2000);
    }

    /* ================= CORE ================= */

    private void updateAll(Context context) {
        long rx = TrafficStats.getTotalRxBytes();
        long tx = TrafficStats.getTotalTxBytes();
        long now = System.currentTimeMillis();

        // For example, 3,000,000 new bytes over 2000 ms give 1,500,000 B/s, which formatSpeed
        // shows as 1.4M.
        double seconds = (now - lastUpdateTime) / 1000.0;

        if (seconds > 0) {
            double rxSpeed = (rx - lastRxBytes) / seconds;
            double txSpeed = (tx - lastTxBytes) / seconds;
            speedText.setText(formatSpeed(rxSpeed + txSpeed));
        }

        lastRxBytes = rx;
        lastTxBytes = tx;
        lastUpdateTime = now;

        batteryText.setText(getBatteryText(context));
        btText.setText(getBtText(context));
    }

    @Override
    public void destroy(@NonNull View view) {

        // Removing the task stops the loop; clearing the field lets a later update start a fresh
        // one.
        if (updateRunnable != null) {
            handler.removeCallbacks(updateRunnable);
        }
        updateRunnable = null;

        if (batteryReceiver != null) {
            // Failures are ignored so the Bluetooth cleanup below still runs.
            try {
                view.getContext().unregisterReceiver(batteryReceiver);
            } catch (Throwable ignored) {
            }
        }
        batteryReceiver = null;

        // 释放蓝牙
        if (serviceListener != null) {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    // Failures are ignored. Clearing serviceListener below also makes a late
                    // onServiceConnected close its proxy instead of storing it.
                    adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                }
            } catch (Throwable ignored) {
            }
        }

        headset = null;
        serviceListener = null;
    }

    /* ================= UI ================= */

    private TextView createItem(Context context, float textSize) {
        TextView tv = new TextView(context);
        tv.setTextSize(textSize); // ✅ 用配置字号
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setPadding(0, 0, 0, 0);
        return tv;
    }

    private TextView createSeparator(Context context, float textSize) {
        TextView tv = new TextView(context);
        // A single space at the item text size serves as the gap, so spacing scales with the font.
        tv.setText(" ");
        tv.setTextSize(textSize); // ✅ 同字号
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        return tv;
    }

    /* ================= FORMAT ================= */

    private String formatSpeed(double bytesPerSecond) {
        // Binary units: from 1,048,576 it shows M with one decimal, from 1024 whole K, and
        // otherwise whole B. So 2048 gives 2K and 500 gives 500B.
        if (bytesPerSecond >= 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1fM", bytesPerSecond / (1024 * 1024));
        } else if (bytesPerSecond >= 1024) {
            return String.format(Locale.getDefault(), "%.0fK", bytesPerSecond / 1024);
        } else {
            return String.format(Locale.getDefault(), "%.0fB", bytesPerSecond);
        }
    }

    /* ================= BLUETOOTH ================= */

    private void initBluetooth(Context context) {
        if (serviceListener != null) return;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) return;

        serviceListener = new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // A callback from a request that was superseded or cleared by destroy closes its
                // proxy rather than storing it.
                if (serviceListener != this) {
                    BluetoothAdapter a = BluetoothAdapter.getDefaultAdapter();
                    if (a != null) a.closeProfileProxy(profile, proxy);
                    return;
                }
                headset = (BluetoothHeadset) proxy;
            }

            @Override
            public void onServiceDisconnected(int profile) {
                headset = null;
            }
        };

        // Asynchronous, so headset stays null and getBtText shows plain BT until
        // onServiceConnected runs.
        adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET);
    }

    private String getBtText(Context context) {
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter == null || !adapter.isEnabled()) return "BT";

            BluetoothHeadset h = headset;
            if (h == null) return "BT";

            List<BluetoothDevice> list = h.getConnectedDevices();
            if (list == null || list.isEmpty()) return "BT";

            // Keeps the highest reading within 0 to 100 across connected headsets. Readings of 80
            // and -1 give BT80%, and no valid reading gives plain BT.
            int best = -1;

            for (BluetoothDevice d : list) {
                int p = getBatteryFromHeadset(h, d);
                if (p >= 0 && p <= 100 && p > best) best = p;
            }

            return best >= 0 ? ("BT" + best + "%") : "BT";

        } catch (Throwable ignored) {
            return "BT";
        }
    }

    // getBatteryLevel is not public API, so it is looked up reflectively
    private int getBatteryFromHeadset(BluetoothHeadset h, BluetoothDevice d) {
        // Returns -1 if the lookup or call throws or yields a non-Integer; the range check in
        // getBtText then drops it.
        try {
            java.lang.reflect.Method m =
                    BluetoothHeadset.class.getMethod("getBatteryLevel", BluetoothDevice.class);
            Object v = m.invoke(h, d);
            return v instanceof Integer ? (int) v : -1;
        } catch (Throwable ignored) {
            return -1;
        }
    }

    private String getBatteryText(Context context) {
        try {
            // Capacity is the charge in percent. Any failure, including a null service, falls back
            // to --%.
            BatteryManager bm =
                    (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%";
        } catch (Throwable ignored) {
            return "--%";
        }
    }
}
