/*
 * Shows the battery charge-cycle count read from a sysfs file, as "🔄 N次", or an empty string when
 * the file is absent or unreadable. The file is read synchronously in createView and in each
 * update, with no timer or receiver, so destroy only calls the interface default.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.File;


public final class BatteryCyclesProvider implements IslandContentProvider {

    private String getCyclesText() {
        String text = "";
        try {
            // When this file does not exist the text stays empty; any read error is swallowed
            // below with the same result.
            File file = new File("/sys/class/power_supply/battery/cycle_count");
            if (file.exists()) {
                // Trimming drops surrounding whitespace such as a trailing newline, so content
                // "312\n" becomes "🔄 312次"; the content is not checked to be a number.
                String cycles = StringsKt.trim((CharSequence) 
                        FilesKt.readText(file, Charsets.UTF_8)
                ).toString();
                text = "🔄 " + cycles + "次";
            }
        } catch (Exception ignored) {
        }
        return text;
    }

    @Override
    public View createView(@NonNull Context context, @NonNull ContentProviderConfig config, @NonNull String text) {
        TextView textView = new TextView(context);
        String cyclesText = getCyclesText();
        textView.setText(cyclesText);
        textView.setTextSize(config.getTextSize());
        textView.setTextColor(Color.WHITE);
        textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }

    @Override
    public void destroy(@NonNull View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(@NonNull View view, @NonNull ContentProviderConfig config, @NonNull String text) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textView.setText(getCyclesText());
        }
    }
}
