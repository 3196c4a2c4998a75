/*
 * Holds the transform, shape and rendering properties of a graphics layer and records in
 * changedFlags which of them have changed. Each setter compares the new value with the current
 * one. Only when they differ does it set that property's bit and store the value, so setting the
 * same value again adds nothing. reset restores the defaults through the same setters and inline
 * checks, then clears the mask. Density and font scale are delegated to densityProvider. For
 * example, setScaleX(2f) followed by setAlpha(0.5f) leaves the mask at 1 | 4 = 5.
 */
package unnamed;

public final class GraphicsLayer implements DensityScope {
    /** Bit mask of the properties changed since the last reset. */
    public int changedFlags;
    public boolean clip;
    public int filterQuality = 3;
    public float translationX;
    public float translationY;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float alpha = 1.0f;
    public float shadowElevation;
    /**
     * The two corner fields start at the same packed long that reset writes back, and their
     * setters compare with ColorValue.equal rather than ==.
     */
    public long topStartCorner = -72057594037927936L;
    public long bottomEndCorner = -72057594037927936L;
    public float rotationZ;
    public float cameraDistance = 8.0f;
    /**
     * The transform origin starts as the pair (0.5, 0.5) packed by JobUtils.packOffset, and reset
     * restores the same value.
     */
    public long transformOrigin = JobUtils.packOffset(0.5f, 0.5f);
    public ShapeProvider compositingStrategy = AlignmentCompanion.defaultShape;
    public int blendState = 0;
    public LayerOutline outline;
    /**
     * reset writes this same value back directly without setting any bit.
     */
    public long size = 9205357640488583168L;
    public LayerEffect renderEffect;
    public LayerContentScale contentScale = LayerContentScale.Fit;
    public DensityScale densityProvider = ComposedModifiers.densityOf(1.0f, 1.0f);
    public Constraints2 layoutDirection = Constraints2.Ltr;

    /** Restores every property to its default value and clears the change flags. */
    public final void reset() {
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1.0f);
        setTranslationX(0.0f);
        setTranslationY(0.0f);
        setShadowElevation(0.0f);
        setTopStartCorner(-72057594037927936L);
        setBottomEndCorner(-72057594037927936L);
        // rotationZ and cameraDistance have no setters here, so reset applies the setter pattern
        // inline with bits 1024 and 2048.
        if (this.rotationZ != 0.0f) {
            this.changedFlags |= 1024;
            this.rotationZ = 0.0f;
        }
        if (this.cameraDistance != 8.0f) {
            this.changedFlags |= 2048;
            this.cameraDistance = 8.0f;
        }
        setTransformOrigin(JobUtils.packOffset(0.5f, 0.5f));
        setCompositingStrategy(AlignmentCompanion.defaultShape);
        setClip(false);
        setRenderEffect(null);
        // filterQuality is also reset inline, to 3, with bit 524288.
        if (this.filterQuality != 3) {
            this.changedFlags |= 524288;
            this.filterQuality = 3;
        }
        setBlendState(0);
        // contentScale is compared by content rather than identity and flags bit 1048576.
        if (!ObjectChecks.contentEquals(this.contentScale, LayerContentScale.Fit)) {
            this.changedFlags |= 1048576;
            this.contentScale = LayerContentScale.Fit;
        }
        // size and outline are written without flags, so no change bit exists for them.
        this.size = 9205357640488583168L;
        this.outline = null;
        // The mask is cleared only after all the setters above have run, so the bits they just set
        // are discarded; clearing it any earlier would leave those bits set.
        this.changedFlags = 0;
    }

    @Override
    public final float getDensity() {
        return this.densityProvider.getDensity();
    }

    public final void setAlpha(float f) {
        // The float == test means a NaN argument never matches the current value, so it sets bit 4
        // on every call.
        if (this.alpha == f) {
            return;
        }
        this.changedFlags |= 4;
        this.alpha = f;
    }

    public final void setTopStartCorner(long j) {
        // Packed corner values are compared with ColorValue.equal; a change sets bit 64.
        if (!ColorValue.equal(this.topStartCorner, j)) {
            this.changedFlags |= 64;
            this.topStartCorner = j;
        }
    }

    public final void setClip(boolean z) {
        if (this.clip != z) {
            this.changedFlags |= 16384;
            this.clip = z;
        }
    }

    public final void setBlendState(int i) {
        if (this.blendState == i) {
            return;
        }
        this.changedFlags |= 32768;
        this.blendState = i;
    }

    public final void setRenderEffect(LayerEffect renderEffect) {
        // The comparison is by content, so null replacing null or an equal effect sets no bit; a
        // real change sets bit 131072.
        if (!ObjectChecks.contentEquals(this.renderEffect, renderEffect)) {
            this.changedFlags |= 131072;
            this.renderEffect = renderEffect;
        }
    }

    public final void setScaleX(float f) {
        if (this.scaleX == f) {
            return;
        }
        this.changedFlags |= 1;
        this.scaleX = f;
    }

    public final void setScaleY(float f) {
        if (this.scaleY == f) {
            return;
        }
        this.changedFlags |= 2;
        this.scaleY = f;
    }

    public final void setShadowElevation(float f) {
        if (this.shadowElevation == f) {
            return;
        }
        this.changedFlags |= 32;
        this.shadowElevation = f;
    }

    @Override
    public final float getFontScale() {
        return this.densityProvider.getFontScale();
    }

    public final void setCompositingStrategy(ShapeProvider shapeProvider) {
        if (!ObjectChecks.contentEquals(this.compositingStrategy, shapeProvider)) {
            this.changedFlags |= 8192;
            this.compositingStrategy = shapeProvider;
        }
    }

    public final void setBottomEndCorner(long j) {
        if (!ColorValue.equal(this.bottomEndCorner, j)) {
            this.changedFlags |= 128;
            this.bottomEndCorner = j;
        }
    }

    public final void setTransformOrigin(long j) {
        // Packed origins are compared with Offsets.equal; a change sets bit 4096.
        if (!Offsets.equal(this.transformOrigin, j)) {
            this.changedFlags |= 4096;
            this.transformOrigin = j;
        }
    }

    public final void setTranslationX(float f) {
        if (this.translationX == f) {
            return;
        }
        this.changedFlags |= 8;
        this.translationX = f;
    }

    public final void setTranslationY(float f) {
        if (this.translationY == f) {
            return;
        }
        this.changedFlags |= 16;
        this.translationY = f;
    }
}
