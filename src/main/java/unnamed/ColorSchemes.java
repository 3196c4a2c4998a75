/*
 * Builds a full theme color set from one seed color. The seed becomes an HctColor, the variant
 * picks a ColorMode, and a spec level chooses which PaletteSpec supplies the six palettes of a
 * VariantSchemeModel. That model then resolves 27 color roles. Some come ready-made from
 * PaletteExtractor.DEFAULT_STATE; others are assembled on the spot by extending a base spec with
 * an override spec. Each resolved int color is packed into the high half of a long, and all of
 * them go in a fixed order into SchemeValues, which SchemeFactory turns into ThemeColors together
 * with the dark flag.
 */
package unnamed;

public abstract class ColorSchemes {
    /**
     * Created once by the static initializer, around a ClearSelectionHandler loader built with 20,
     * and held in a static final field for the life of the class.
     */
    public static final SupplierCache cache;

    static {
        ClearSelectionHandler loader = new ClearSelectionHandler(20);
        cache = new SupplierCache(loader);
    }

    /**
     * Returns ThemeColors for a packed long seed color, a spec version, a variant and a dark flag;
     * specVersion and variant must be non-null.
     */
    public static final ThemeColors createScheme(long seedColor, SpecVersion specVersion, ColorVariant variant, boolean isDark) {
        PaletteSpec spec2025Provider = ColorSpecs.spec2025;
        PaletteSpec spec2021Provider = ColorSpecs.spec2021;

        // getClass() is called only for its side effect: it throws NullPointerException for a null
        // specVersion or variant before any color work starts.
        specVersion.getClass();
        variant.getClass();
        int ordinal = variant.ordinal();
        // Only the first four variants can use the 2025 spec
        boolean supportsSpec2025 = ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 3;
        // Example: Spec2025 with ordinal 2 (VIBRANT) gives SPEC_2025, while Spec2025 with ordinal
        // 4 (RAINBOW) falls back to SPEC_2021, as does any specVersion other than Spec2025.
        SpecLevel spec = specVersion == SpecVersion.Spec2025 && supportsSpec2025 ? SpecLevel.SPEC_2025 : SpecLevel.SPEC_2021;

        // HctColor is built from the int ARGB form of the seed, not from the long passed in.
        int argb = ColorConverter.toArgb(seedColor);
        HctColor hct = new HctColor(argb);
        SchemeModel dynamicScheme;

        // The nine cases differ only in the ColorMode they pass. Each one picks the provider again
        // from spec for every palette and always passes DeviceType.PHONE, so all six palettes
        // share mode, seed and dark flag.
        switch (variant.ordinal()) {
            case 0: {
                ColorMode mode = ColorMode.TONAL_SPOT;
                // Argument order is seed, mode, dark flag, spec level, then the primary,
                // secondary, tertiary, neutral, neutral-variant and error palettes, and every case
                // below repeats it exactly.
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 1: {
                ColorMode mode = ColorMode.NEUTRAL;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 2: {
                ColorMode mode = ColorMode.VIBRANT;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 3: {
                ColorMode mode = ColorMode.EXPRESSIVE;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            // Ordinals 4 to 8 never satisfy supportsSpec2025, so spec is always SPEC_2021 in this
            // case and the ones after it, and each ternary picks spec2021Provider.
            case 4: {
                ColorMode mode = ColorMode.RAINBOW;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 5: {
                ColorMode mode = ColorMode.FRUIT_SALAD;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 6: {
                ColorMode mode = ColorMode.MONOCHROME;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 7: {
                ColorMode mode = ColorMode.FIDELITY;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            case 8: {
                ColorMode mode = ColorMode.CONTENT;
                dynamicScheme = new VariantSchemeModel(
                        hct,
                        mode,
                        isDark,
                        spec,
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).primaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).secondaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).tertiaryPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).neutralVariantPalette(mode, hct, isDark, DeviceType.PHONE),
                        (spec == SpecLevel.SPEC_2025 ? spec2025Provider : spec2021Provider).errorPalette(mode, hct, isDark, DeviceType.PHONE)
                );
                break;
            }

            // Reached only for an ordinal above 8. It calls Failures.noBranchMatched and returns
            // null if that call comes back.
            default:
                Failures.noBranchMatched();
                return null;
        }

        // Role specs used directly for the plain roles. Some derived roles below also start from
        // or bind to this same object.
        RoleSpec roles = PaletteExtractor.DEFAULT_STATE;

        // resolve yields an int color, which is widened and shifted into the high 32 bits. An ARGB
        // of 0xFF112233 becomes 0xFF11223300000000L; the sign extension from the cast is shifted
        // out, so the low half is always zero. Every role below is packed the same way.
        long primary = (long) dynamicScheme.resolve(roles.primary()) << 32;

        // Derived roles follow one recipe. An override spec is built first, then a base spec. The
        // base is built, reopened as a builder, extended with the override, built again and
        // resolved. Both specs carry the same role name.
        ColorSpecBuilder onPrimaryOverrideBuilder = new ColorSpecBuilder();
        onPrimaryOverrideBuilder.name = "on_primary";
        onPrimaryOverrideBuilder.palette = new ColorRoleFunctions(16);
        onPrimaryOverrideBuilder.background = new ColorRoleFunctions(17);
        onPrimaryOverrideBuilder.contrastCurve = new ColorRoleFunctions(18);
        DynamicColorSpec onPrimaryOverride = onPrimaryOverrideBuilder.build();
        ColorSpecBuilder onPrimaryBaseBuilder = new ColorSpecBuilder();
        onPrimaryBaseBuilder.name = "on_primary";
        onPrimaryBaseBuilder.palette = new ExtendedRoleFunctions(23);
        // The base sets a tone function, which this override leaves unset; palette, background and
        // contrastCurve are given by both, from different function classes.
        onPrimaryBaseBuilder.tone = new ExtendedRoleFunctions(24);
        onPrimaryBaseBuilder.background = new ExtendedRoleFunctions(25);
        onPrimaryBaseBuilder.contrastCurve = new ExtendedRoleFunctions(27);
        // The base is finished first and reopened as a builder so extendWith can layer
        // onPrimaryOverride on top of a complete spec.
        ColorSpecBuilder onPrimaryBuilder = onPrimaryBaseBuilder.build().toBuilder();
        SpecLevel legacyLevel = SpecLevel.SPEC_2021;
        long onPrimary = (long) dynamicScheme.resolve(onPrimaryBuilder.extendWith(onPrimaryOverride).build()) << 32;

        // primaryFixed comes straight from roles with no override.
        long primaryFixed = (long) dynamicScheme.resolve(roles.primaryFixed()) << 32;

        ColorSpecBuilder onPrimaryFixedOverrideBuilder = new ColorSpecBuilder();
        onPrimaryFixedOverrideBuilder.name = "on_primary_fixed";
        // on_primary_fixed pairs ContainerRoleFunctions in the override with
        // ExtendedContainerFunctions in the base.
        onPrimaryFixedOverrideBuilder.palette = new ContainerRoleFunctions(18);
        onPrimaryFixedOverrideBuilder.background = new ContainerRoleFunctions(19);
        onPrimaryFixedOverrideBuilder.contrastCurve = new ContainerRoleFunctions(20);
        DynamicColorSpec onPrimaryFixedOverride = onPrimaryFixedOverrideBuilder.build();
        ColorSpecBuilder onPrimaryFixedBaseBuilder = new ColorSpecBuilder();
        onPrimaryFixedBaseBuilder.name = "on_primary_fixed";
        onPrimaryFixedBaseBuilder.palette = new ExtendedContainerFunctions(11);
        onPrimaryFixedBaseBuilder.tone = new ExtendedContainerFunctions(12);
        onPrimaryFixedBaseBuilder.background = new ExtendedContainerFunctions(13);
        // Of the derived roles, only on_primary_fixed sets secondBackground, so its base spec
        // names two background functions.
        onPrimaryFixedBaseBuilder.secondBackground = new ExtendedContainerFunctions(14);
        onPrimaryFixedBaseBuilder.contrastCurve = new ExtendedContainerFunctions(15);
        long onPrimaryFixed = (long) dynamicScheme.resolve(onPrimaryFixedBaseBuilder.build().toBuilder().extendWith(onPrimaryFixedOverride).build()) << 32;

        // error and errorContainer come straight from roles; only their on-colors are assembled.
        long error = (long) dynamicScheme.resolve(roles.error()) << 32;

        ColorSpecBuilder onErrorOverrideBuilder = new ColorSpecBuilder();
        onErrorOverrideBuilder.name = "on_error";
        // on_error uses the same pairing as on_primary, ColorRoleFunctions over
        // ExtendedRoleFunctions, built with different integers.
        onErrorOverrideBuilder.palette = new ColorRoleFunctions(20);
        onErrorOverrideBuilder.background = new ColorRoleFunctions(21);
        onErrorOverrideBuilder.contrastCurve = new ColorRoleFunctions(22);
        DynamicColorSpec onErrorOverride = onErrorOverrideBuilder.build();
        ColorSpecBuilder onErrorBaseBuilder = new ColorSpecBuilder();
        onErrorBaseBuilder.name = "on_error";
        onErrorBaseBuilder.palette = new ExtendedRoleFunctions(4);
        onErrorBaseBuilder.tone = new ExtendedRoleFunctions(6);
        onErrorBaseBuilder.background = new ExtendedRoleFunctions(7);
        onErrorBaseBuilder.contrastCurve = new ExtendedRoleFunctions(8);
        long onError = (long) dynamicScheme.resolve(onErrorBaseBuilder.build().toBuilder().extendWith(onErrorOverride).build()) << 32;

        long errorContainer = (long) dynamicScheme.resolve(roles.errorContainer()) << 32;

        ColorSpecBuilder onErrorContainerOverrideBuilder = new ColorSpecBuilder();
        onErrorContainerOverrideBuilder.name = "on_error_container";
        // on_error_container reuses the ContainerRoleFunctions-over-ExtendedContainerFunctions
        // pairing of on_primary_fixed, without a second background.
        onErrorContainerOverrideBuilder.palette = new ContainerRoleFunctions(24);
        onErrorContainerOverrideBuilder.background = new ContainerRoleFunctions(25);
        onErrorContainerOverrideBuilder.contrastCurve = new ContainerRoleFunctions(26);
        DynamicColorSpec onErrorContainerOverride = onErrorContainerOverrideBuilder.build();
        ColorSpecBuilder onErrorContainerBaseBuilder = new ColorSpecBuilder();
        onErrorContainerBaseBuilder.name = "on_error_container";
        onErrorContainerBaseBuilder.palette = new ExtendedContainerFunctions(4);
        onErrorContainerBaseBuilder.tone = new ExtendedContainerFunctions(5);
        onErrorContainerBaseBuilder.background = new ExtendedContainerFunctions(6);
        onErrorContainerBaseBuilder.contrastCurve = new ExtendedContainerFunctions(7);
        long onErrorContainer = (long) dynamicScheme.resolve(onErrorContainerBaseBuilder.build().toBuilder().extendWith(onErrorContainerOverride).build()) << 32;

        long primaryContainer = (long) dynamicScheme.resolve(roles.primaryContainer()) << 32;

        ColorSpecBuilder onPrimaryContainerOverrideBuilder = new ColorSpecBuilder();
        onPrimaryContainerOverrideBuilder.name = "on_primary_container";
        // on_primary_container uses the ColorRoleFunctions-over-ExtendedRoleFunctions pairing
        // again.
        onPrimaryContainerOverrideBuilder.palette = new ColorRoleFunctions(9);
        onPrimaryContainerOverrideBuilder.background = new ColorRoleFunctions(10);
        onPrimaryContainerOverrideBuilder.contrastCurve = new ColorRoleFunctions(11);
        DynamicColorSpec onPrimaryContainerOverride = onPrimaryContainerOverrideBuilder.build();
        ColorSpecBuilder onPrimaryContainerBaseBuilder = new ColorSpecBuilder();
        onPrimaryContainerBaseBuilder.name = "on_primary_container";
        onPrimaryContainerBaseBuilder.palette = new ExtendedRoleFunctions(17);
        onPrimaryContainerBaseBuilder.tone = new ExtendedRoleFunctions(18);
        onPrimaryContainerBaseBuilder.background = new ExtendedRoleFunctions(19);
        onPrimaryContainerBaseBuilder.contrastCurve = new ExtendedRoleFunctions(20);
        long onPrimaryContainer = (long) dynamicScheme.resolve(onPrimaryContainerBaseBuilder.build().toBuilder().extendWith(onPrimaryContainerOverride).build()) << 32;

        long secondary = (long) dynamicScheme.resolve(roles.secondary()) << 32;

        ColorSpecBuilder onSecondaryOverrideBuilder = new ColorSpecBuilder();
        onSecondaryOverrideBuilder.name = "on_secondary";
        // on_secondary is the one role whose override and base both come from the secondary
        // function classes.
        onSecondaryOverrideBuilder.palette = new SecondaryRoleFunctions(5);
        onSecondaryOverrideBuilder.background = new SecondaryRoleFunctions(12);
        onSecondaryOverrideBuilder.contrastCurve = new SecondaryRoleFunctions(17);
        DynamicColorSpec onSecondaryOverride = onSecondaryOverrideBuilder.build();
        ColorSpecBuilder onSecondaryBaseBuilder = new ColorSpecBuilder();
        onSecondaryBaseBuilder.name = "on_secondary";
        onSecondaryBaseBuilder.palette = new ExtendedSecondaryFunctions(8);
        onSecondaryBaseBuilder.tone = new ExtendedSecondaryFunctions(9);
        onSecondaryBaseBuilder.background = new ExtendedSecondaryFunctions(10);
        onSecondaryBaseBuilder.contrastCurve = new ExtendedSecondaryFunctions(11);
        long onSecondary = (long) dynamicScheme.resolve(onSecondaryBaseBuilder.build().toBuilder().extendWith(onSecondaryOverride).build()) << 32;

        long secondaryContainer = (long) dynamicScheme.resolve(roles.secondaryContainer()) << 32;

        ColorSpecBuilder onSecondaryContainerOverrideBuilder = new ColorSpecBuilder();
        onSecondaryContainerOverrideBuilder.name = "on_secondary_container";
        // on_secondary_container mixes a ContainerRoleFunctions override with an
        // ExtendedSecondaryFunctions base.
        onSecondaryContainerOverrideBuilder.palette = new ContainerRoleFunctions(2);
        onSecondaryContainerOverrideBuilder.background = new ContainerRoleFunctions(3);
        onSecondaryContainerOverrideBuilder.contrastCurve = new ContainerRoleFunctions(4);
        DynamicColorSpec onSecondaryContainerOverride = onSecondaryContainerOverrideBuilder.build();
        ColorSpecBuilder onSecondaryContainerBaseBuilder = new ColorSpecBuilder();
        onSecondaryContainerBaseBuilder.name = "on_secondary_container";
        onSecondaryContainerBaseBuilder.palette = new ExtendedSecondaryFunctions(3);
        onSecondaryContainerBaseBuilder.tone = new ExtendedSecondaryFunctions(4);
        onSecondaryContainerBaseBuilder.background = new ExtendedSecondaryFunctions(5);
        onSecondaryContainerBaseBuilder.contrastCurve = new ExtendedSecondaryFunctions(6);
        long onSecondaryContainer = (long) dynamicScheme.resolve(onSecondaryContainerBaseBuilder.build().toBuilder().extendWith(onSecondaryContainerOverride).build()) << 32;

        // tertiaryContainer comes straight from roles, and its on-color is assembled from
        // ContainerRoleFunctions over ExtendedContainerFunctions.
        long tertiaryContainer = (long) dynamicScheme.resolve(roles.tertiaryContainer()) << 32;

        ColorSpecBuilder onTertiaryContainerOverrideBuilder = new ColorSpecBuilder();
        onTertiaryContainerOverrideBuilder.name = "on_tertiary_container";
        onTertiaryContainerOverrideBuilder.palette = new ContainerRoleFunctions(5);
        onTertiaryContainerOverrideBuilder.background = new ContainerRoleFunctions(6);
        onTertiaryContainerOverrideBuilder.contrastCurve = new ContainerRoleFunctions(7);
        DynamicColorSpec onTertiaryContainerOverride = onTertiaryContainerOverrideBuilder.build();
        ColorSpecBuilder onTertiaryContainerBaseBuilder = new ColorSpecBuilder();
        onTertiaryContainerBaseBuilder.name = "on_tertiary_container";
        onTertiaryContainerBaseBuilder.palette = new ExtendedContainerFunctions(0);
        onTertiaryContainerBaseBuilder.tone = new ExtendedContainerFunctions(1);
        onTertiaryContainerBaseBuilder.background = new ExtendedContainerFunctions(2);
        onTertiaryContainerBaseBuilder.contrastCurve = new ExtendedContainerFunctions(3);
        long onTertiaryContainer = (long) dynamicScheme.resolve(onTertiaryContainerBaseBuilder.build().toBuilder().extendWith(onTertiaryContainerOverride).build()) << 32;

        long background = (long) dynamicScheme.resolve(roles.background()) << 32;

        // Unlike the earlier overrides, this one starts from the builder of roles.onSurface() and
        // changes only name and tone; the other settings are whatever that spec supplies.
        ColorSpecBuilder onBackgroundOverrideBuilder = roles.onSurface().toBuilder();
        onBackgroundOverrideBuilder.name = "on_background";
        onBackgroundOverrideBuilder.tone = new ColorRoleFunctions(19);
        DynamicColorSpec onBackgroundOverride = onBackgroundOverrideBuilder.build();
        ColorSpecBuilder onBackgroundBaseBuilder = new ColorSpecBuilder();
        onBackgroundBaseBuilder.name = "on_background";
        onBackgroundBaseBuilder.palette = new ExtendedRoleFunctions(12);
        onBackgroundBaseBuilder.tone = new ExtendedRoleFunctions(13);
        onBackgroundBaseBuilder.background = new ExtendedRoleFunctions(14);
        onBackgroundBaseBuilder.contrastCurve = new ExtendedRoleFunctions(16);
        long onBackground = (long) dynamicScheme.resolve(onBackgroundBaseBuilder.build().toBuilder().extendWith(onBackgroundOverride).build()) << 32;

        // surface and onSurface are resolved directly. onSurface is resolved here on its own,
        // apart from its use as the starting point for on_background.
        long surface = (long) dynamicScheme.resolve(roles.surface()) << 32;
        long onSurface = (long) dynamicScheme.resolve(roles.onSurface()) << 32;

        // surface_variant's override is the surfaceContainerHighest spec with only its name
        // changed.
        ColorSpecBuilder surfaceVariantOverrideBuilder = roles.surfaceContainerHighest().toBuilder();
        surfaceVariantOverrideBuilder.name = "surface_variant";
        DynamicColorSpec surfaceVariantOverride = surfaceVariantOverrideBuilder.build();
        ColorSpecBuilder surfaceVariantBaseBuilder = new ColorSpecBuilder();
        surfaceVariantBaseBuilder.name = "surface_variant";
        surfaceVariantBaseBuilder.palette = new ExtendedRoleFunctions(15);
        surfaceVariantBaseBuilder.tone = new ExtendedRoleFunctions(26);
        // This base sets only palette, tone and the background flag, with no contrastCurve or
        // background function.
        surfaceVariantBaseBuilder.isBackground = true;
        long surfaceVariant = (long) dynamicScheme.resolve(surfaceVariantBaseBuilder.build().toBuilder().extendWith(surfaceVariantOverride).build()) << 32;

        // surface_container's override sets its own palette, tone and chromaMultiplier, and marks
        // itself as a background, as its base does.
        ColorSpecBuilder surfaceContainerOverrideBuilder = new ColorSpecBuilder();
        surfaceContainerOverrideBuilder.name = "surface_container";
        surfaceContainerOverrideBuilder.palette = new ContainerRoleFunctions(11);
        surfaceContainerOverrideBuilder.tone = new ContainerRoleFunctions(12);
        surfaceContainerOverrideBuilder.isBackground = true;
        surfaceContainerOverrideBuilder.chromaMultiplier = new ContainerRoleFunctions(13);
        DynamicColorSpec surfaceContainerOverride = surfaceContainerOverrideBuilder.build();
        ColorSpecBuilder surfaceContainerBaseBuilder = new ColorSpecBuilder();
        surfaceContainerBaseBuilder.name = "surface_container";
        surfaceContainerBaseBuilder.palette = new ExtendedRoleFunctions(28);
        surfaceContainerBaseBuilder.tone = new ExtendedRoleFunctions(29);
        surfaceContainerBaseBuilder.isBackground = true;
        long surfaceContainer = (long) dynamicScheme.resolve(surfaceContainerBaseBuilder.build().toBuilder().extendWith(surfaceContainerOverride).build()) << 32;

        // The two highest container levels come straight from roles. The highest is the same spec
        // that surface_variant's override was built from.
        long surfaceContainerHigh = (long) dynamicScheme.resolve(roles.surfaceContainerHigh()) << 32;
        long surfaceContainerHighest = (long) dynamicScheme.resolve(roles.surfaceContainerHighest()) << 32;

        // outline, outline_variant and on_surface_variant each add a chromaMultiplier in the
        // override, and each uses a BoundFunctionReference to highestSurface as the base
        // background.
        ColorSpecBuilder outlineOverrideBuilder = new ColorSpecBuilder();
        outlineOverrideBuilder.name = "outline";
        outlineOverrideBuilder.palette = new ColorRoleFunctions(1);
        outlineOverrideBuilder.chromaMultiplier = new ColorRoleFunctions(2);
        outlineOverrideBuilder.background = new ColorRoleFunctions(3);
        outlineOverrideBuilder.contrastCurve = new ColorRoleFunctions(4);
        DynamicColorSpec outlineOverride = outlineOverrideBuilder.build();
        ColorSpecBuilder outlineBaseBuilder = new ColorSpecBuilder();
        outlineBaseBuilder.name = "outline";
        outlineBaseBuilder.palette = new ExtendedSecondaryFunctions(0);
        outlineBaseBuilder.tone = new ExtendedSecondaryFunctions(1);
        // The reference is bound to roles as its receiver, with the highestSurface name and
        // signature. Its last argument differs across the three uses: 5 here, then 6 and 4 below.
        outlineBaseBuilder.background = new BoundFunctionReference(1, roles, PaletteSpec.class, "highestSurface",
                "highestSurface(Lcom/materialkolor/scheme/DynamicScheme;)Lcom/materialkolor/dynamiccolor/DynamicColor;",
                0, 5);
        outlineBaseBuilder.contrastCurve = new ExtendedSecondaryFunctions(2);
        long outline = (long) dynamicScheme.resolve(outlineBaseBuilder.build().toBuilder().extendWith(outlineOverride).build()) << 32;

        ColorSpecBuilder outlineVariantOverrideBuilder = new ColorSpecBuilder();
        outlineVariantOverrideBuilder.name = "outline_variant";
        outlineVariantOverrideBuilder.palette = new ColorRoleFunctions(23);
        outlineVariantOverrideBuilder.chromaMultiplier = new ColorRoleFunctions(24);
        outlineVariantOverrideBuilder.background = new ColorRoleFunctions(26);
        outlineVariantOverrideBuilder.contrastCurve = new ColorRoleFunctions(27);
        DynamicColorSpec outlineVariantOverride = outlineVariantOverrideBuilder.build();
        ColorSpecBuilder outlineVariantBaseBuilder = new ColorSpecBuilder();
        outlineVariantBaseBuilder.name = "outline_variant";
        // outline_variant's base draws palette and tone from CommonFunctions and contrastCurve
        // from ExtendedRoleFunctions, so its base mixes three function sources.
        outlineVariantBaseBuilder.palette = new CommonFunctions(28);
        outlineVariantBaseBuilder.tone = new CommonFunctions(29);
        outlineVariantBaseBuilder.background = new BoundFunctionReference(1, roles, PaletteSpec.class, "highestSurface",
                "highestSurface(Lcom/materialkolor/scheme/DynamicScheme;)Lcom/materialkolor/dynamiccolor/DynamicColor;",
                0, 6);
        outlineVariantBaseBuilder.contrastCurve = new ExtendedRoleFunctions(0);
        long outlineVariant = (long) dynamicScheme.resolve(outlineVariantBaseBuilder.build().toBuilder().extendWith(outlineVariantOverride).build()) << 32;

        ColorSpecBuilder onSurfaceVariantOverrideBuilder = new ColorSpecBuilder();
        onSurfaceVariantOverrideBuilder.name = "on_surface_variant";
        onSurfaceVariantOverrideBuilder.palette = new ColorRoleFunctions(12);
        onSurfaceVariantOverrideBuilder.chromaMultiplier = new ColorRoleFunctions(13);
        onSurfaceVariantOverrideBuilder.background = new ColorRoleFunctions(14);
        onSurfaceVariantOverrideBuilder.contrastCurve = new ColorRoleFunctions(15);
        DynamicColorSpec onSurfaceVariantOverride = onSurfaceVariantOverrideBuilder.build();
        ColorSpecBuilder onSurfaceVariantBaseBuilder = new ColorSpecBuilder();
        onSurfaceVariantBaseBuilder.name = "on_surface_variant";
        // on_surface_variant's base takes palette, tone and contrastCurve from
        // ExtendedContainerFunctions, and its background from the bound highestSurface reference.
        onSurfaceVariantBaseBuilder.palette = new ExtendedContainerFunctions(8);
        onSurfaceVariantBaseBuilder.tone = new ExtendedContainerFunctions(9);
        onSurfaceVariantBaseBuilder.background = new BoundFunctionReference(1, roles, PaletteSpec.class, "highestSurface",
                "highestSurface(Lcom/materialkolor/scheme/DynamicScheme;)Lcom/materialkolor/dynamiccolor/DynamicColor;",
                0, 4);
        onSurfaceVariantBaseBuilder.contrastCurve = new ExtendedContainerFunctions(10);
        long onSurfaceVariant = (long) dynamicScheme.resolve(onSurfaceVariantBaseBuilder.build().toBuilder().extendWith(onSurfaceVariantOverride).build()) << 32;

        // A positional constructor with 27 long arguments of the same type, so a swapped pair
        // compiles silently. Any change must keep each value at the index SchemeValues expects.
        SchemeValues requestedValues = new SchemeValues(primary,
                onPrimary,
                primaryFixed,
                onPrimaryFixed,
                error,
                onError,
                errorContainer,
                onErrorContainer,
                primaryContainer,
                onPrimaryContainer,
                secondary,
                onSecondary,
                secondaryContainer,
                onSecondaryContainer,
                tertiaryContainer,
                onTertiaryContainer,
                background,
                onBackground,
                surface,
                onSurface,
                surfaceVariant,
                surfaceContainer,
                surfaceContainerHigh,
                surfaceContainerHighest,
                outline,
                outlineVariant,
                onSurfaceVariant);

        // isDark reaches both the scheme model built above and SchemeFactory here, along with the
        // packed values.
        return SchemeFactory.create(requestedValues, isDark);
    }
}
