/*
 * Shows the media volume as current over maximum steps on a single-line white label. The value is
 * read once in createView and again on each update. Nothing listens for volume changes, so the
 * label changes only when update is called.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class VolumeLevelProvider implements IslandContentProvider {
    /**
     * Both values come from STREAM_MUSIC; for example, level 7 of 15 gives the emoji prefix
     * followed by "7/15". Any exception gives "--".
     */
    private final String getVolumeText(Context ctx) {
        try {
            AudioManager am = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
            int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int cur = am.getStreamVolume(AudioManager.STREAM_MUSIC);
            return "\uD83D\uDD0A " + cur + "/" + max;
        } catch (Exception ignore) {
            return "--";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, getVolumeText(context), config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        // This provider holds no timer or listener, so the interface's default destroy is enough.
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            Context ctx = ((TextView) view).getContext();
            ((TextView) view).setText(getVolumeText(ctx));
        }
    }
}
