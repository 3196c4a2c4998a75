/*
 * Shows the current wallpaper's name, shortened, on a single-line white label. The name is read in
 * createView and on each update. A live wallpaper gives its service label; any other wallpaper
 * gives a fixed fallback name.
 */
package com.vallatia.lyricon.hyper.root.island.content.provider.providers;

import kotlin.text.StringsKt;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.ContentProviderConfig;
import com.vallatia.lyricon.hyper.root.island.content.provider.IslandContentProvider;

import unnamed.ComposerHelpers;
import unnamed.HashUtils;

public final class WallpaperNameProvider implements IslandContentProvider {
    private final String getWallpaperName(Context ctx) {
        try {
            WallpaperManager wm = WallpaperManager.getInstance(ctx);
            // getWallpaperInfo returns null unless a live wallpaper is set. That null case takes
            // the fixed name below.
            WallpaperInfo info = wm.getWallpaperInfo();
            CharSequence label = info != null ? info.loadLabel(ctx.getPackageManager()) : null;
            // For example, a live wallpaper labelled "Northern Lights" is cut to "Northern" before
            // the prefix is added.
            String name = label != null ? label.toString() : "系统壁纸";
            // The name goes through StringsKt.take with a limit of 8 before the prefix is
            // added.
            return "壁纸 " + StringsKt.take(name, 8);
        } catch (Exception ignore) {
            // Any failure, such as an unavailable service, gives the dash placeholder.
            return "壁纸 --";
        }
    }

    @Override
    public View createView(Context context, ContentProviderConfig config, String sample) {
        TextView view = HashUtils.createTextView(context, config, sample, context);
        ComposerHelpers.setupText(view, getWallpaperName(context), config, Color.WHITE, Gravity.CENTER_VERTICAL);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        return view;
    }

    @Override
    public void destroy(View view) {
        IslandContentProvider.super.destroy(view);
    }

    @Override
    public void update(View view, ContentProviderConfig config, String sample) {
        ComposerHelpers.bindConfig(view, config, sample);
        if (view instanceof TextView) {
            Context ctx = ((TextView) view).getContext();
            ((TextView) view).setText(getWallpaperName(ctx));
        }
    }
}
