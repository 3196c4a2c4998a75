/*
 * Theme defaults: a fixed alpha, a smooth corner shape, and a colors function that builds a
 * RenderStateHolder from the light or dark color scheme.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public abstract class ThemeDefaults {
    public static final float alpha = 0.33f;
    public static final SmoothCornerShape shape = new SmoothCornerShape(24.0f, 3.0f);

    public static RenderStateHolder colors(boolean z, int i, Composer composer, int i2) {
        // Bit 0 of the defaults mask means the caller passed no dark flag. In that case the flag
        // comes from the darkTheme local, and falls back to the system dark-theme setting when the
        // local holds null. Each path opens and closes its own replace group, so the composer
        // records which branch ran.
        if ((i2 & 1) != 0) {
            SupplierCache darkThemeLocal = ThemeLocals.darkTheme;
            ComposerImpl composerImpl = (ComposerImpl) composer;
            Boolean bool = (Boolean) composerImpl.consume(darkThemeLocal);
            if (bool == null) {
                composerImpl.startReplaceGroup(-1039446357);
                z = ComposedModifiers.isSystemInDarkTheme(composer);
                composerImpl.end(false);
            } else {
                composerImpl.startReplaceGroup(-1039447287);
                composerImpl.end(false);
                z = bool.booleanValue();
            }
        }
        CouiColorScheme scheme = TextStyles.colorScheme(z, composer, 48);
        long primary = scheme.primary;
        long secondary = scheme.secondary;
        long accent = scheme.accent;
        long accentVariant = scheme.accentVariant;
        // The disabled accent is the accent at 0.3 alpha. The other six colors are copied directly
        // from the scheme.
        long disabledAccent = ColorChannels.withAlpha(accent, 0.3f);
        long background = scheme.background;
        long surface = scheme.surface;
        RenderStateHolder holder = new RenderStateHolder();
        holder.primaryColor = primary;
        holder.secondaryColor = secondary;
        holder.accentColor = accent;
        holder.accentVariantColor = accentVariant;
        holder.disabledAccentColor = disabledAccent;
        holder.backgroundColor = background;
        holder.surfaceColor = surface;
        // The fence keeps every field write ordered before the holder is returned.
        VarHandle.storeStoreFence();
        return holder;
    }
}
