/*
 * Holds a switch's callback and checked flag, and forwards each invoke to onTap with the argument
 * cast to jg1.
 */
package com.vallatia.lyricon.app.activity;

import unnamed.jg1;
import unnamed.oj0;

public final class ArtSwitchLambda implements oj0 {
    public oj0 onCheckedChange;
    public boolean checked;

    @Override
    public final Object invoke(Object position) {
        return ArtThemeRendererKt$ArtSwitch$1$1.onTap(onCheckedChange, checked, (jg1) position);
    }
}
