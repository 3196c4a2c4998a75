package com.vallatia.lyricon.hyper.root.island.effects.blur;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;

/**
 * The setters of the platform's hidden blur drawable (com.android.internal.graphics.drawable.
 * BackgroundBlurDrawable, made by ViewRootImpl.createBackgroundBlurDrawable), looked up once per
 * drawable class: setBlurRadius(int), setCornerRadius(float) and setColor(int).
 */
public final class BlurDrawableMethods {
    private final Method setRadius;
    private final Method setCornerRadius;
    private final Method setColor;

    public BlurDrawableMethods(Method setRadius, Method setCornerRadius, Method setColor) {
        this.setRadius = setRadius;
        this.setCornerRadius = setCornerRadius;
        this.setColor = setColor;
    }

    public Method getSetRadius() {
        return setRadius;
    }

    public Method getSetCornerRadius() {
        return setCornerRadius;
    }

    public Method getSetColor() {
        return setColor;
    }

    /** Null when the drawable lacks any of the three setters. */
    public static BlurDrawableMethods of(Drawable drawable) {
        Class<?> type = drawable.getClass();
        Method radius = SystemUiReflection.INSTANCE.findMethod(type, "setBlurRadius", int.class);
        Method corner = SystemUiReflection.INSTANCE.findMethod(type, "setCornerRadius", float.class);
        Method color = SystemUiReflection.INSTANCE.findMethod(type, "setColor", int.class);
        if (radius == null || corner == null || color == null) return null;
        return new BlurDrawableMethods(radius, corner, color);
    }
}
