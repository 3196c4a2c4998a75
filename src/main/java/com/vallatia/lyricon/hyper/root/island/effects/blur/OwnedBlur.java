/*
 * Mutable record for one blur effect on the island. It holds the drawable in use, the system blur
 * drawable it wraps, a clipped blur drawable, reflected methods that drive the system drawable, an
 * optional overlay and background bitmap, and the last applied radius, blend color, corner radius,
 * material and island type. updateEffectRadius pushes a radius to the system drawable through
 * reflection and records it, and release hands cleanup to the clipped drawable. The cached corner
 * radius, blur radius and blend color start at sentinel values until set.
 */
package com.vallatia.lyricon.hyper.root.island.effects.blur;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import java.lang.reflect.InvocationTargetException;


public final class OwnedBlur {
    private final Bitmap bgBitmap;
    private final ClippedBlurDrawable clippedDrawable;
    private final Drawable drawable;
    /**
     * Reflected method handles; updateEffectRadius uses their radius setter on systemDrawable.
     */
    private final BlurDrawableMethods methods;
    private final Drawable systemDrawable;
    private int blendColor;
    private int blurRadius;
    private float cornerRadius;
    private boolean active;
    private MaterialType materialType;
    private final GradientDrawable overlayDrawable;
    private IslandType type;

    /**
     * Default-argument bridge: mask bit 32 makes active false, 64 makes materialType DEFAULT, 128
     * makes the overlay null and 256 makes the bitmap null. For example, mask 384 drops both
     * overlay and bitmap. Lower bits are not checked, so the first five arguments are always used
     * as passed.
     */
    public OwnedBlur(Drawable drawable, Drawable systemDrawable, ClippedBlurDrawable clippedDrawable, IslandType type, BlurDrawableMethods methods, boolean active, MaterialType materialType, GradientDrawable overlayDrawable, Bitmap bgBitmap, int mask, DefaultConstructorMarker marker) {
        this(drawable, systemDrawable, clippedDrawable, type, methods, (mask & 32) != 0 ? false : active, (mask & 64) != 0 ? MaterialType.DEFAULT : materialType, (mask & 128) != 0 ? null : overlayDrawable, (mask & 256) != 0 ? null : bgBitmap);
    }

    public final boolean getActive() {
        return this.active;
    }

    public final Bitmap getBgBitmap() {
        return this.bgBitmap;
    }

    public final int getBlendColor() {
        return this.blendColor;
    }

    public final int getBlurRadius() {
        return this.blurRadius;
    }

    public final ClippedBlurDrawable getClippedDrawable() {
        return this.clippedDrawable;
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    public final Drawable getDrawable() {
        return this.drawable;
    }

    public final MaterialType getMaterialType() {
        return this.materialType;
    }

    public final BlurDrawableMethods getMethods$xposed() {
        return this.methods;
    }

    public final GradientDrawable getOverlayDrawable() {
        return this.overlayDrawable;
    }

    public final Drawable getSystemDrawable() {
        return this.systemDrawable;
    }

    public final IslandType getType() {
        return this.type;
    }

    public final void release() {
        this.clippedDrawable.release();
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    public final void setBlendColor(int blendColor) {
        this.blendColor = blendColor;
    }

    public final void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public final void setMaterialType(MaterialType materialType) {
        this.materialType = materialType;
    }

    public final void setType(IslandType islandType) {
        this.type = islandType;
    }

    /**
     * The cached radius is written only after the reflective call returns, so when invoke throws,
     * blurRadius keeps its previous value. The radius is boxed because Method.invoke takes Object
     * arguments.
     */
    public final void updateEffectRadius(int radius) throws IllegalAccessException, InvocationTargetException {
        this.methods.getSetRadius().invoke(this.systemDrawable, Integer.valueOf(radius));
        this.blurRadius = radius;
    }

    public OwnedBlur(Drawable drawable, Drawable systemDrawable, ClippedBlurDrawable clippedDrawable, IslandType type, BlurDrawableMethods methods, boolean active, MaterialType materialType, GradientDrawable overlayDrawable, Bitmap bgBitmap) {
        this.drawable = drawable;
        this.systemDrawable = systemDrawable;
        this.clippedDrawable = clippedDrawable;
        this.type = type;
        this.methods = methods;
        this.active = active;
        this.materialType = materialType;
        this.overlayDrawable = overlayDrawable;
        this.bgBitmap = bgBitmap;
        // NaN differs from every float, itself included, so no equality test on cornerRadius
        // succeeds until a real value is set; the two int fields use Integer.MIN_VALUE in the same
        // role.
        this.cornerRadius = Float.NaN;
        this.blurRadius = Integer.MIN_VALUE;
        this.blendColor = Integer.MIN_VALUE;
    }
}
