package com.vallatia.lyricon.hyper.root.island.effects.blur;

/**
 * The island background material: DEFAULT is the platform's Gaussian window blur (NativeBlurRenderer),
 * SOFT is MIUI's "soft glass" (SoftGlassController), with the Gaussian blur as its fallback.
 * The pref value (pref_island_material_type or a material JSON's "type") is the ordinal or the name.
 */
public enum MaterialType {
    DEFAULT,
    SOFT;

    public static MaterialType fromValue(Object value) {
        if (value instanceof Number) {
            int i = ((Number) value).intValue();
            return i == 1 ? SOFT : DEFAULT;
        }
        if (value instanceof String) {
            for (MaterialType t : values()) {
                if (t.name().equalsIgnoreCase(((String) value).trim())) return t;
            }
            if (((String) value).trim().equals("1")) return SOFT;
        }
        return DEFAULT;
    }
}
