/*
 * Shows the hottest readable thermal zone temperature in whole degrees Celsius, rescanned every
 * three seconds on the main thread. update sets the text, cancels any pending task and posts
 * refreshThermal, which rescans and reposts the current runnable until destroy removes it.
 * getThermalText reads each thermal_zone entry's temp file under /sys/class/thermal and keeps the
 * maximum of the accepted values.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.File;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class ThermalSummaryProvider implements IslandContentProvider {

    private Runnable runnable;

    private final Handler handler =
            new Handler(Looper.getMainLooper());

    @NonNull
    @Override
    public View createView(
            @NonNull Context context,
            @NonNull ContentProviderConfig config,
            @NonNull String instanceId
    ) {

        TextView textView = HashUtils.newTextView(context, config, instanceId, context);

        ComposerHelpers.applyText(
                textView,
                getThermalText(),
                config,
                Color.WHITE,
                Gravity.CENTER_VERTICAL
        );

        textView.setSingleLine(true);

        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    @Override
    public void update(
            @NonNull View view,
            @NonNull ContentProviderConfig config,
            @NonNull String instanceId
    ) {

        ComposerHelpers.checkArgs(view, config, instanceId);

        if (!(view instanceof TextView)) return;

        TextView tv = (TextView) view;

        tv.setText(getThermalText());

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = () -> ThermalSummaryProvider.refreshThermal(view, ThermalSummaryProvider.this);

        handler.postDelayed(runnable, 3000);
    }

    @Override
    public void destroy(@NonNull View view) {

        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }

        runnable = null;
    }

    private String getThermalText() {

        // Zero means no usable reading; it is also the floor, since only positive temperatures can
        // replace it.
        int maxTemp = 0;

        File dir = new File("/sys/class/thermal/");

        if (dir.isDirectory()) {

            File[] files = dir.listFiles();

            // listFiles can return null on an I/O error; the empty array then leads to the
            // fallback text.
            if (files == null) {
                files = new File[0];
            }

            for (File f : files) {

                if (!f.getName().startsWith("thermal_zone")) {
                    continue;
                }

                // A missing, unreadable or non-numeric temp file is ignored, so one bad zone does
                // not hide the others.
                try {

                    File t = new File(f, "temp");

                    // Reads the whole file and trims surrounding whitespace such as a trailing
                    // newline before parsing.
                    String raw = StringsKt.trim((CharSequence) FilesKt.readText(t, Charsets.UTF_8)).toString();

                    // zone temperatures are reported in millidegrees Celsius
                    int temp = Integer.parseInt(raw) / 1000;

                    // Integer division truncates, so 45678 becomes 45. Only values from 1 to 150
                    // count; 0, negatives and larger readings are dropped.
                    if (temp > 0 && temp < 151) {

                        if (temp > maxTemp) {
                            maxTemp = temp;
                        }
                    }

                } catch (Exception ignored) {
                }
            }
        }

        // With zones at 41 and 47 degrees, the hottest, 47, is passed to HashUtils.surround with
        // the flame prefix and °C suffix. With no accepted reading, the fixed fallback text is
        // returned.
        if (maxTemp > 0) {
            return HashUtils.surround(maxTemp, "🔥 ", "°C");
        }

        return "温度 --";
    }

    private static void refreshThermal(View view, ThermalSummaryProvider provider) {
        ((TextView) view).setText(provider.getThermalText());
        provider.handler.postDelayed(provider.runnable, 3000);
    }

}
