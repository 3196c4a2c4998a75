/*
 * Shows how full the /data file system is as a percentage, computed fresh on createView and on
 * each update, with no timer or held state.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.HashUtils;
import unnamed.ComposerHelpers;

public final class StorageSpaceProvider implements IslandContentProvider {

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
                getStorageText(),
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

        if (view instanceof TextView) {
            ((TextView) view).setText(getStorageText());
        }
    }

    private String getStorageText() {
        try {
            StatFs stat = new StatFs("/data");

            // Byte sizes come from block counts. With 1000 blocks, 250 of them available, used is
            // 750 blocks and the result is 75%.
            long total = stat.getBlockCountLong() * stat.getBlockSizeLong();
            long free = stat.getAvailableBlocksLong() * stat.getBlockSizeLong();

            long used = total - free;
            // Integer division truncates, so 74.9% shows as 74. A total of zero throws
            // ArithmeticException, which the catch turns into the question-mark text, as it does
            // for a failing StatFs.
            long percent = used * 100 / total;

            return "💾 " + percent + "%";

        } catch (Exception e) {
            return "💾 ?";
        }
    }

}
