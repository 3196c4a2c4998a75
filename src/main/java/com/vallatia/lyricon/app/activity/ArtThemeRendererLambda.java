/*
 * Replays one of five node draws that share one argument list. The kind chosen at construction
 * selects the button, text button, icon button, box or icon restart in ArtThemeRendererKt. invoke
 * adds the composer and flags it receives to the captured node, palette, size, actions, alpha and
 * masks.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.lp;
import unnamed.sj0;

public final class ArtThemeRendererLambda implements sj0 {
    public ArtNode node;
    public ArtPalette palette;
    public float width;
    public float height;
    public ArtActions actions;
    public float alpha;
    public int changed;
    public int defaults;
    /**
     * Read on every invoke: 0 to 3 pick the first four targets, and any other value falls through
     * to iconNodeRestart.
     */
    public final int kind;

    public ArtThemeRendererLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object composer, Object flags) {
        // Every branch passes the same fields in the same order, so only kind tells one instance's
        // target from another's.
        switch (kind) {
            case 0:
                return ArtThemeRendererKt.buttonNodeRestart(node, palette, width, height, actions, alpha, changed,
                        defaults, (lp) composer, (Integer) flags);
            case 1:
                return ArtThemeRendererKt.textButtonNodeRestart(node, palette, width, height, actions, alpha, changed,
                        defaults, (lp) composer, (Integer) flags);
            case 2:
                return ArtThemeRendererKt.iconButtonNodeRestart(node, palette, width, height, actions, alpha, changed,
                        defaults, (lp) composer, (Integer) flags);
            case 3:
                return ArtThemeRendererKt.boxNodeRestart(node, palette, width, height, actions, alpha, changed,
                        defaults, (lp) composer, (Integer) flags);
            default:
                return ArtThemeRendererKt.iconNodeRestart(node, palette, width, height, actions, alpha, changed,
                        defaults, (lp) composer, (Integer) flags);
        }
    }
}
