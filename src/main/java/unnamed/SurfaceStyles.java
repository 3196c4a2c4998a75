/*
 * Builds style objects for floating surfaces. createStyle derives a SurfaceStyle from theme flags
 * and a scale, and createBlendStyle picks fixed colors and blend modes. rememberTintStyle builds a
 * toolbar style from values consumed from the composer and caches its two animation specs there,
 * rebuilding each only when its own inputs change. roundScaled is the shared scale-and-round
 * helper.
 */
package unnamed;

import android.graphics.BlendMode;

import java.lang.invoke.VarHandle;

public final class SurfaceStyles {

    public static final SmoothCornerShape DEFAULT_SHAPE = new SmoothCornerShape(999.0f, 2.0f);

    public static SurfaceStyle createStyle(boolean isDark, boolean isVividColor, float metaScale, boolean isTinyPill, int mask) {
        // Bit 32 of mask lowers the alpha factor from 1.0 to 0.75, and no other bit of mask is
        // read.
        float alphaHolder = (mask & 32) != 0 ? 0.75f : 1.0f;
        // For example, metaScale 0.5 with the 100 base gives a thickness of 50.
        float thicknessPx = roundScaled(metaScale, isTinyPill ? 16.0f : 100.0f);
        // Base alpha is 30, 68 or 34 out of 255 for a tiny pill, a dark surface or a light one. A
        // dark surface with mask bit 32 gives 68/255 × 0.75 ≈ 0.2.
        float baseAlpha = (isTinyPill ? 30.0f : isDark ? 68.0f : 34.0f) / 255.0f;
        long liftIntensity = ColorValue.withAlpha(-72057594037927936L, baseAlpha * alphaHolder);
        float highlightSpread = roundScaled(metaScale, isTinyPill ? -160.0f : isDark ? -240.0f : -200.0f);
        // Tiny pills get no shadow spread.
        float shadowSpread = isTinyPill ? 0.0f : roundScaled(metaScale, 10000.0f);
        float shadowOffsetY = roundScaled(metaScale, isTinyPill ? 800.0f : 2000.0f);
        // The chosen int is shifted into the upper 32 bits of the long.
        long shadowSourceMask = (long) (isDark ? 872415231 : 788529151) << 32;
        RectF2 offset = new RectF2(0.0f, 0.0f, 0.0f, roundScaled(metaScale, 4.899994f));
        float shadowBlurRadius = roundScaled(metaScale, 9.22998f);
        return new SurfaceStyle(thicknessPx, liftIntensity, highlightSpread, shadowSpread, shadowOffsetY, shadowSourceMask, offset, shadowBlurRadius, isVividColor, 1792);
    }

    public static final float roundScaled(float scale, float value) {
        float result = value * scale;
        boolean positive = result >= 0.0f;
        // Adding or subtracting 0.5 before truncation rounds halves away from zero: 2.5 becomes 3,
        // -2.5 becomes -3 and 2.4 becomes 2.
        return (float) ((int) (positive ? result + 0.5f : result - 0.5f));
    }

    public static CouiToolbarStyle rememberTintStyle(boolean darkTheme, int changedFlags, Composer2 composer, int index) {
        // When bit 0 of index is set, darkTheme is replaced by the override consumed from
        // ThemeLocals, or by the system dark setting if the override is null.
        if ((index & 1) != 0) {
            ComposerCore impl = (ComposerCore) composer;
            Boolean themeOverride = (Boolean) impl.consume(ThemeLocals.darkOverride);
            if (themeOverride == null) {
                // Each branch opens and closes a group with its own key, so the composer records
                // which path ran.
                impl.startGroup(-1039446357);
                darkTheme = ComposedModifiers.isSystemDark(composer);
                impl.endGroup(false);
            } else {
                impl.startGroup(-1039447287);
                impl.endGroup(false);
                darkTheme = themeOverride;
            }
        }
        TextStyles.applyTheme(darkTheme, composer, 48);
        ComposerCore impl = (ComposerCore) composer;
        // tintAlpha holds the scale read from DensityLocal.
        float tintAlpha = ((DensityScale) impl.consume(DensityLocal.current)).scale();
        boolean listSelection = (Boolean) impl.consume(SelectionLocals.listSelection);
        CouiColorScheme tokens = TextStyles.colorScheme(darkTheme, composer, 48);
        ArcPathProvider couiToolbarProvider = ArcPathProvider.INSTANCE;
        boolean themeChanged = impl.changedFlag(darkTheme) | impl.changedLong(0L) | impl.changedFlag(false);
        Object rememberedAnimation = impl.rememberedValue();
        // The first spec is rebuilt when a changed check reports a change or the slot still holds
        // the EMPTY marker.
        if (themeChanged || rememberedAnimation == ComposerSlots.EMPTY) {
            ThemeColorLambda animSpec = new ThemeColorLambda(1);
            rememberedAnimation = animSpec;
            animSpec.flag = darkTheme;
            animSpec.value = 0L;
            // The fence publishes the spec's fields before the spec is stored in the composer.
            VarHandle.storeStoreFence();
            impl.updateRememberedValue(rememberedAnimation);
        }
        Invokable spec1 = (Invokable) rememberedAnimation;
        // The second spec also depends on the scale and the list selection, so it is cached and
        // rebuilt separately from the first.
        boolean selectionChanged = impl.changedFlag(darkTheme) | impl.changedFloat(tintAlpha) | impl.changedFlag(listSelection) | impl.changedFlag(false);
        rememberedAnimation = impl.rememberedValue();
        if (selectionChanged || rememberedAnimation == ComposerSlots.EMPTY) {
            ToneLambda animSpec = new ToneLambda(2);
            rememberedAnimation = animSpec;
            animSpec.flag = darkTheme;
            animSpec.factor = tintAlpha;
            animSpec.option = listSelection;
            VarHandle.storeStoreFence();
            impl.updateRememberedValue(rememberedAnimation);
        }
        Invokable spec2 = (Invokable) rememberedAnimation;
        long themeTint = ((ColorValue) impl.consume(ThemeHolder.defaultStyle)).value;
        // 16L is the unspecified-color sentinel.
        long resolvedTint = themeTint == 16L ? tokens.onSurface : themeTint;
        TextStyleSet textStyles = TextStyles.themeTokens(composer).textStyles;
        return new CouiToolbarStyle(darkTheme, DEFAULT_SHAPE, couiToolbarProvider, spec1, spec2, resolvedTint, textStyles, tokens.accent, listSelection);
    }

    public static FloatingMaterial createBlendStyle(boolean isVibrant, boolean isTinyPill) {
        // Returns one of four fixed presets keyed by isVibrant and isTinyPill. Tiny pills use
        // count 1 instead of 2 and factor 2.2 instead of 1.9, and non-vibrant tiny pills use 1.15
        // as the last factor.
        return new FloatingMaterial((isVibrant ? 3425052198L : 1714631475L) << 32, isVibrant ? BlendMode.SRC_OVER : BlendMode.COLOR_DODGE, (isVibrant ? 3011477375L : 2583033333L) << 32, isVibrant ? 0.6f : 0.2f, isTinyPill ? (isVibrant ? 0.01f : 0.1f) : isVibrant ? 0.1f : 0.15f, isVibrant ? BlendMode.OVERLAY : BlendMode.LUMINOSITY, 0.0f, isTinyPill ? 1 : 2, 2, -4294967296L, 0L, (0xf00 & 0x1000) != 0 ? 2.5f : (isTinyPill ? 2.2f : 1.9f), (isTinyPill && !isVibrant) ? 1.15f : 1.0f);
    }
}
