/*
 * Declares a static CompositionLocal of HomeSkin whose default factory returns null, so any read
 * outside a provider yields null.
 */
package com.vallatia.lyricon.app.activity;

import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

public final class HomeSkinKt {
    private static final ProvidableCompositionLocal<HomeSkin> LocalHomeSkin;

    static {
        // Because it is a static CompositionLocal, changing the provided value recomposes the
        // whole provided subtree instead of only its readers.
        LocalHomeSkin = CompositionLocalKt.staticCompositionLocalOf(HomeSkinKt::currentHomeSkin);
    }

    public static HomeSkin currentHomeSkin() {
        // This is the default used when no value is provided, and it is always null.
        return localHomeSkinDefault();
    }

    private static HomeSkin localHomeSkinDefault() {
        return null;
    }

    public static final ProvidableCompositionLocal<HomeSkin> getLocalHomeSkin() {
        return LocalHomeSkin;
    }
}
