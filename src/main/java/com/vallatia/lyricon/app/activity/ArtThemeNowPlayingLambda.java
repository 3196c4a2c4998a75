/*
 * Captures everything the now-playing content needs. On each three-argument invoke it passes those
 * values, plus the cast scope, composer and flags, to ArtThemeRendererKt.nowPlayingContent.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;

import com.vallatia.lyricon.app.live.NowPlaying;

import unnamed.kg;
import unnamed.lp;
import unnamed.sd1;
import unnamed.tj0;

public final class ArtThemeNowPlayingLambda implements tj0 {
    public ArtThemePack pack;
    public ArtPalette palette;
    public NowPlaying nowPlaying;
    public String title;
    public String subtitle;
    public ArtActions actions;
    public Context context;
    public sd1 state;
    /**
     * Passed through as-is beside the invoke's flags argument; this class never changes it.
     */
    public int changed;

    @Override
    public final Object invoke(Object scope, Object composer, Object flags) {
        return ArtThemeRendererKt.nowPlayingContent(pack, palette, nowPlaying, title, subtitle, actions, context, state,
                changed, (kg) scope, (lp) composer, (Integer) flags);
    }
}
