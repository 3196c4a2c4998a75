/*
 * Shows the scaling governor of cpu0, read from sysfs. The file is read when the view is created
 * and again on each update call; there is no timer.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import java.io.File;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

/* CPU scaling governor (cpu0) */
public final class CpuGovernorProvider implements IslandContentProvider {

    /**
     * The file content is trimmed to drop the trailing newline. A missing file or any read error
     * gives the placeholder instead of throwing.
     */
    private final String getGovernor() {
        try {
            File file = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_governor");
            return file.exists() ? StringsKt.trim((CharSequence) FilesKt.readText(file, Charsets.UTF_8)).toString() : "调度 --";
        } catch (Exception ignore) {}
        return "调度 --";
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String pkg) {
        TextView tv = HashUtils.createTextView(context, config, pkg, context);
        ComposerHelpers.styleText(tv, getGovernor(), config, android.graphics.Color.WHITE, android.view.Gravity.CENTER_VERTICAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        return tv;
    }

    @Override
    public void update(View view, ContentProviderConfig config, String packageName) {
        ComposerHelpers.applyConfig(view, config, packageName);
        if (view instanceof TextView) ((TextView) view).setText(getGovernor());
    }
}
