/*
 * Stores the arguments of a pack node draw and replays them through
 * ArtThemeRendererKt.packNodeRestart each time invoke receives a composer and flags, so every
 * field must be set before the first invoke.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.lp;
import unnamed.sj0;

public final class ArtThemePackLambda implements sj0 {
    public ArtNode node;
    public ArtPalette palette;
    public float width;
    public float height;
    public ArtActions actions;
    public ArtThemePack pack;
    public int changed;

    @Override
    public final Object invoke(Object composer, Object flags) {
        return ArtThemeRendererKt.packNodeRestart(node, palette, width, height, actions, pack, changed, (lp) composer,
                (Integer) flags);
    }
}
