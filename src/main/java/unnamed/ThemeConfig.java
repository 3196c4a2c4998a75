/*
 * Holds seven xk1 states, each made by fq1.E from an initial value: the given seed, a default jm
 * scheme from lm.a, a custom jm scheme built from fixed long constants, Spec2021, TonalSpot, and
 * null for the contrast and extra slots. Three getters cast the current values of the spec,
 * contrast and palette states.
 */
package unnamed;

public final class ThemeConfig {
    public final xk1 seedState;
    public final xk1 defaultSeedState;
    public final xk1 customColorState;
    public final xk1 contrastState;
    public final xk1 specState;
    public final xk1 paletteState;
    public final xk1 extraState;

    public ThemeConfig(ql seed) {
        jm defaultScheme = lm.a();
        // This computed value goes into the custom scheme's constructor alongside the constants.
        long overlayColor = ll.c(-72057594037927936L, 0.6F);
        jm customScheme = new jm(-60944868670701568L, -4294967296L, -71930201012961280L, -28772084700151808L, -4181296691544064L,
                -4294967296L, -59103135154569216L, -40862318854144L, -61574420681981952L, -42931999169576960L,
                -61574420681981952L, -42933098681204736L, -52820006022414336L, -57544160810369024L, -4294967296L,
                -49451291373469696L, -4294967296L, -53124815556444160L, -10737998060584960L, -54255130689667072L,
                -37865561257934848L, -53972551906361344L, -40407670796058624L, -53124815556444160L, -37017824908017664L,
                -49733870156775424L, -29953355325374464L, -59888938076078080L, -51922241893433344L, -49451291373469696L,
                -61884757838921728L, -1801439855243165696L, -38141414122455040L, -72057594037927936L,
                -3673528477941760L, -61884757838921728L, -3674937300229292032L, -9151314447111815168L,
                7421932181611610112L, -43234558140743680L, -61884757838921728L, -1801439855243165696L,
                -39561033957769216L, -61884757838921728L, -43234558140743680L, -59341548789170176L, -6216737527693312L,
                -53972551906361344L, -55950603389501440L, overlayColor, 5582927133648355328L, -45692409010454528L,
                2810246163184222208L);
        cj2 spec = cj2.Spec2021;
        fj2 palette = fj2.TonalSpot;
        this.seedState = fq1.E(seed);
        this.defaultSeedState = fq1.E(defaultScheme);
        this.customColorState = fq1.E(customScheme);
        // Contrast starts as null, so getContrastState returns null until something stores a
        // value.
        this.contrastState = fq1.E(null);
        this.specState = fq1.E(spec);
        this.paletteState = fq1.E(palette);
        this.extraState = fq1.E(null);
    }

    public final cj2 getSpecState() {
        // The cast requires that anything later stored in specState is a cj2.
        return (cj2) this.specState.getValue();
    }

    public final ll getContrastState() {
        return (ll) this.contrastState.getValue();
    }

    public final fj2 getPaletteState() {
        return (fj2) this.paletteState.getValue();
    }
}
