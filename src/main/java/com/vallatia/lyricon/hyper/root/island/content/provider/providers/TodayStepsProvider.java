package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.ComposerHelpers;

/**
 * Shows today's steps, the step counter reading less the day's baseline, on a single-line white
 * label. The sensor listener is registered on the first update and kept until destroy.
 */
public final class TodayStepsProvider implements IslandContentProvider {
    private SensorEventListener listener;

    /**
     * The counter counts from boot, so the day's first reading is kept in private preferences as
     * the baseline. A reading below the last one means a reboot restarted the counter; the steps
     * counted before it stay in the day's total.
     */
    private static int todaySteps(Context context, int total) {
        SharedPreferences prefs = context.getSharedPreferences("island_steps", Context.MODE_PRIVATE);
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        int base = prefs.getInt("base", total);
        int last = prefs.getInt("last", total);
        if (!day.equals(prefs.getString("day", null))) base = total;
        else if (total < last) base -= last;
        prefs.edit().putString("day", day).putInt("base", base).putInt("last", total).apply();
        return total - base;
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = new TextView(context);
        // This placeholder stays until the first sensor event arrives. It is never replaced if the
        // device has no step counter.
        view.setText("步数 ?");
        view.setTextSize(config.getTextSize());
        view.setTextColor(Color.WHITE);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        // 取消传感器监听
        if (this.listener != null) {
            // unregisterListener needs the same instance that update registered, so the field must
            // not be reassigned while it is registered.
            SensorManager sm = (SensorManager) view.getContext().getSystemService(Context.SENSOR_SERVICE);
            sm.unregisterListener(this.listener);
        }
        this.listener = null;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        // 简单计步传感器实现
        if (view instanceof TextView && listener == null) {
            SensorManager sm = (SensorManager) ((TextView) view).getContext()
                    .getSystemService(Context.SENSOR_SERVICE);
            Sensor stepCounter = sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            if (stepCounter != null) {
                listener = new SensorEventListener() {
                    @Override
                    public void onSensorChanged(SensorEvent event) {
                        // TYPE_STEP_COUNTER reports a float in values[0], and the cast drops the
                        // fraction, e.g. 1234.0 counts as 1234.
                        if (event != null) {
                            ((TextView) view).setText("\uD83D\uDC5F " + todaySteps(view.getContext(), (int) event.values[0]));
                        }
                    }

                    @Override
                    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
                };
                sm.registerListener(listener, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }
}
