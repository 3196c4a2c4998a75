/*
 * Maps a RenderContext to a color style or a tone drawn from the LyricStyleSource in source, with
 * mode, fixed per instance, selecting one branch. A branch either returns a style straight from
 * source, builds a StyleSpec pairing two of its styles, computes a tone for the context, or
 * returns null when the context's deviceType is not the one that branch serves. The only branch
 * with its own arithmetic is mode 16, which searches for a tone when the color mode is VIBRANT.
 * source must be assigned before invoke, or the branches that read it throw NullPointerException.
 */
package unnamed;

public final class ColorSchemeMapper implements Function1 {

    public LyricStyleSource source;
    public final int mode;

    public ColorSchemeMapper(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(final Object arg) {
        final int mode = this.mode;
        // Returned by the device-gated branches when deviceType does not match, so callers must
        // accept null.
        Object absent = null;
        final LyricStyleSource source = this.source;
        final RenderContext ctx = (RenderContext) arg;
        switch (mode) {
            case 0:
                // getClass() on a null context throws NullPointerException, so each branch fails
                // at once on a null argument.
                ctx.getClass();
                return new StyleSpec(source.primaryStyle(), source.secondaryStyle(), 5.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16);
            case 1:
                ctx.getClass();
                return source.defaultStyle();
            case 2:
                ctx.getClass();
                return new StyleSpec(source.darkStyle(), source.darkSecondaryStyle(), 5.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16);
            case 3:
                ctx.getClass();
                return source.defaultStyle();
            case 4:
                ctx.getClass();
                return new StyleSpec(source.lightStyle(), source.lightSecondaryStyle(), 5.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16);
            case 5:
                ctx.getClass();
                // Unlike the branches around it, this returns a computed tone from exactStyle
                // rather than a style object.
                return source.exactStyle().computeTone(ctx);
            case 6:
                ctx.getClass();
                // The only branch using PositionStyle.EXACT; every other StyleSpec here uses
                // FARTHER.
                return new StyleSpec(source.exactPrimaryStyle(), source.exactStyle(), 5.0, ShadowStyle.DARKER, false, PositionStyle.EXACT, 16);
            case 7:
                ctx.getClass();
                // On a phone the style follows ctx.dark, and on any other device it falls back to
                // defaultStyle; modes 9, 11, 17 and 25 repeat this exact selection.
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : source.defaultStyle();
            case 8: {
                ctx.getClass();
                if (ctx.deviceType == DeviceType.PHONE) {
                    // Phone-only pair built with RELATIVE_LIGHTER instead of DARKER; modes 10 and
                    // 12 follow the same pattern with other styles, and all three return null on
                    // other devices.
                    return new StyleSpec(source.phoneSecondaryStyle(), source.secondaryStyle(), 5.0, ShadowStyle.RELATIVE_LIGHTER, false, PositionStyle.FARTHER, 16);
                }
                return absent;
            }
            case 9:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : source.defaultStyle();
            case 10: {
                ctx.getClass();
                if (ctx.deviceType == DeviceType.PHONE) {
                    return new StyleSpec(source.phoneSecondaryExact(), source.darkSecondaryStyle(), 5.0, ShadowStyle.RELATIVE_LIGHTER, false, PositionStyle.FARTHER, 16);
                }
                return absent;
            }
            case 11:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : source.defaultStyle();
            case 12: {
                ctx.getClass();
                if (ctx.deviceType == DeviceType.PHONE) {
                    return new StyleSpec(source.phoneDefaultStyle(), source.lightSecondaryStyle(), 5.0, ShadowStyle.RELATIVE_LIGHTER, false, PositionStyle.FARTHER, 16);
                }
                return absent;
            }
            case 13: {
                ctx.getClass();
                // Builds a new RenderContext from the fields of ctx with the third constructor
                // argument forced to false, and computes the tone against that copy, leaving the
                // caller's ctx object as it was.
                final RenderContext copy = new RenderContext(ctx.argb, ctx.colorMode, false, ctx.contrast, ctx.scheme, ctx.primary, ctx.seed, ctx.variant, ctx.deviceType, ctx.flag, ctx.extra);
                return source.phoneSecondaryExact().computeTone(copy);
            }
            case 14:
                ctx.getClass();
                // Same phone selection as mode 7 but with no fallback: non-phone devices get null,
                // as in modes 15, 19, 21 and 23.
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : absent;
            case 15:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : absent;
            case 16: {
                ctx.getClass();
                double chroma;
                // In VIBRANT mode the result is a tone found by search rather than one computed
                // from a style; chroma2 is the seed chroma raised by ten percent, so a seed chroma
                // of 40 gives a target of 44.
                if (ctx.colorMode == ColorMode.VIBRANT) {
                    final HueChroma seed = ctx.seed;
                    final double hue = seed.hue;
                    final double chroma2 = 1.1 * seed.chroma;
                    double tone = 100.0D;
                    Hct hct = TextStyles.hctAt(hue, chroma2, 100.0D);
                    double bestTone = tone;
                    // Step the tone down while that still raises the reachable chroma.
                    while (true) {
                        final double current = hct.chroma;
                        // The search continues while the best chroma found is below the target and
                        // tone is within 0..100; since tone is checked before it is decremented,
                        // the last probe is at tone -1. A probe that does not improve chroma still
                        // moves tone down, so bestTone only ever records improving tones.
                        if (current < chroma2 && 0.0D <= tone && tone <= 100.0D) {
                            --tone;
                            final Hct test = TextStyles.hctAt(hue, chroma2, tone);
                            if (current < test.chroma) {
                                hct = test;
                                bestTone = tone;
                            }
                            continue;
                        }
                        // bestTone starts at 100 and can end at -1 if that last probe improved
                        // chroma, so the clamp keeps the result within 0..100.
                        chroma = MathUtils.clamp(bestTone, 0.0D, 100.0D);
                        break;
                    }
                } else {
                    // Outside VIBRANT mode the tone comes from the same phone, dark or default
                    // choice used by mode 7.
                    chroma = (ctx.deviceType == DeviceType.PHONE
                            ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle())
                            : source.defaultStyle()).computeTone(ctx);
                }
                return chroma;
            }
            case 17:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : source.defaultStyle();
            case 18:
                ctx.getClass();
                // Watch-only pair with 10.0 in place of the 5.0 used elsewhere; modes 20, 22 and
                // 24 do the same with other styles and return null on other devices.
                return ctx.deviceType == DeviceType.WATCH ? new StyleSpec(source.phoneDefaultStyle(), source.lightStyle(), 10.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16) : absent;
            case 19:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : absent;
            case 20:
                ctx.getClass();
                return ctx.deviceType == DeviceType.WATCH ? new StyleSpec(source.phoneSecondaryExact(), source.darkStyle(), 10.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16) : absent;
            case 21:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : absent;
            case 22:
                ctx.getClass();
                return ctx.deviceType == DeviceType.WATCH ? new StyleSpec(source.watchPrimaryStyle(), source.watchSecondaryStyle(), 10.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16) : absent;
            case 23:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : absent;
            case 24:
                ctx.getClass();
                return ctx.deviceType == DeviceType.WATCH ? new StyleSpec(source.phoneSecondaryStyle(), source.primaryStyle(), 10.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16) : absent;
            case 25:
                ctx.getClass();
                return ctx.deviceType == DeviceType.PHONE ? (ctx.dark ? source.phoneDarkStyle() : source.phoneLightStyle()) : source.defaultStyle();
            case 26:
                ctx.getClass();
                return source.defaultStyle();
            case 27:
                ctx.getClass();
                return new StyleSpec(source.watchSecondaryStyle(), source.watchDefaultStyle(), 5.0, ShadowStyle.DARKER, false, PositionStyle.FARTHER, 16);
            case 28:
                ctx.getClass();
                return source.defaultStyle();
            default:
                ctx.getClass();
                // Any mode not listed above, including negative values, lands here: a phone-only
                // RELATIVE_LIGHTER pair, or null on other devices.
                return ctx.deviceType == DeviceType.PHONE ? new StyleSpec(source.watchPrimaryStyle(), source.watchDefaultStyle(), 5.0, ShadowStyle.RELATIVE_LIGHTER, false, PositionStyle.FARTHER, 16) : absent;
        }
    }
}
