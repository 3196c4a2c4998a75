/*
 * Exposes PaletteExtractor.DEFAULT as the shared constant defaultTheme.
 */
package unnamed;

public interface Defaults {
    public static final PaletteExtractor defaultTheme = PaletteExtractor.DEFAULT;
}
