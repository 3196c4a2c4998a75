/*
 * Reads and writes one boolean in the "pref_ui_style" shared preferences file; the read defaults
 * to true when the value was never written.
 */
package com.vallatia.lyricon.app.coui;

import android.content.Context;

public final class CouiSkinPref {
    public static final int $stable = 0;

    public static final CouiSkinPref INSTANCE = new CouiSkinPref();

    /**
     * The methods below use string literals, not FILE and KEY_COUI, so renaming these constants
     * alone changes nothing.
     */
    private static final String FILE = "pref_ui_style";

    private static final String KEY_COUI = "ui_style_coui";

    private CouiSkinPref() {
    }

    public final boolean isEnabled(Context context) {
        context.getClass();
        return context.getSharedPreferences("pref_ui_style", 0).getBoolean("ui_style_coui", true);
    }

    public final void setEnabled(Context context, boolean z) {
        context.getClass();
        context.getSharedPreferences("pref_ui_style", 0).edit().putBoolean("ui_style_coui", z).apply();
    }
}
