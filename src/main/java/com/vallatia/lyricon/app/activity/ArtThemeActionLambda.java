/*
 * Wraps one of five zero-argument actions. The kind given at construction picks which static
 * handler gets the owner and item fields, and callers fill those fields in after construction.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.dj0;
import unnamed.oj0;

public final class ArtThemeActionLambda implements dj0 {
    public Object owner;
    public Object item;
    /**
     * Fixed per instance: 0 to 3 pick the four ArtThemeRendererKt actions, and every other value
     * picks the app-entry click.
     */
    public final int kind;

    public ArtThemeActionLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return ArtThemeRendererKt.onActionClick((ArtActions) owner, (String) item);
            case 1:
                return ArtThemeRendererKt.onActionToggle((ArtActions) owner, (String) item);
            case 2:
                return ArtThemeRendererKt.onActionOpen((ArtActions) owner, (String) item);
            case 3:
                return ArtThemeRendererKt.onActionCopy((ArtActions) owner, (String) item);
            default:
                // On this branch owner must hold an oj0 and item an AppEntry, or the casts throw
                // ClassCastException.
                return IslandAppFilterSettingsKt.onAppEntryClick((oj0) owner, (AppEntry) item);
        }
    }
}
