/*
 * Forwards a stored set of dialog sheet arguments to DialogWindowUtils.DialogSheetContent as a
 * two-argument function. invoke receives a Composer2 and an Integer, and passes on the fourteen
 * stored fields, the composer and two flag words derived from flagsA and flagsB. Both branches of
 * the tag switch make the same call, so the tag value does not change the result. The fields are
 * public and must be set before invoke runs, because nothing here checks them for null. Each call
 * returns UnitValue.INSTANCE.
 */
package unnamed;

public final class ActionInvoker3 implements BinaryFunction {
    public Modifier2 state;
    public Invokable callback;
    public TextSpec data;
    public boolean enabled;
    public SurfaceParams mode;
    public ShapeProvider anchor;
    public float scale;
    public ElevationSpec style;
    public ShadowStyle bounds;
    public Boolean flag;
    public float alpha;
    public float width;
    public long duration;
    public Alignment owner;
    public int flagsA;
    public int flagsB;
    /**
     * This is fixed at construction and picks the switch branch. Only 0 selects the first case,
     * and any other value falls to default, which makes an identical call.
     */
    public final int tag;

    public ActionInvoker3(int tag) {
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer2 composer2 = (Composer2) obj;
        ((Integer) obj2).intValue();
        switch (this.tag) {
            case 0:
                Modifier2 modifier2 = this.state;
                Invokable invokable = this.callback;
                TextSpec textSpec = this.data;
                boolean enabled = this.enabled;
                SurfaceParams surfaceParams = this.mode;
                ShapeProvider shapeProvider = this.anchor;
                float scale = this.scale;
                ElevationSpec elevationSpec = this.style;
                ShadowStyle shadowStyle = this.bounds;
                Boolean bool = this.flag;
                float alpha = this.alpha;
                float width = this.width;
                long duration = this.duration;
                Alignment alignment = this.owner;
                // flagsA is ORed with 1 before spreadBits, so the low bit is always set. For
                // example, flagsA 0 is passed as spreadBits(1). flagsB goes through spreadBits
                // unchanged.
                int changed = UiUtils.spreadBits(this.flagsA | 1);
                DialogWindowUtils.DialogSheetContent(modifier2, invokable, textSpec, enabled, surfaceParams, shapeProvider, scale, elevationSpec, shadowStyle, bool, alpha, width, duration, alignment, composer2, changed, UiUtils.spreadBits(this.flagsB));
                return UnitValue.INSTANCE;
            default:
                Modifier2 modifier22 = this.state;
                Invokable invokable2 = this.callback;
                TextSpec textSpec2 = this.data;
                boolean enabled2 = this.enabled;
                SurfaceParams surfaceParams2 = this.mode;
                ShapeProvider shapeProvider2 = this.anchor;
                float scale2 = this.scale;
                ElevationSpec elevationSpec2 = this.style;
                ShadowStyle shadowStyle2 = this.bounds;
                Boolean bool2 = this.flag;
                float alpha2 = this.alpha;
                float width2 = this.width;
                long duration2 = this.duration;
                Alignment alignment2 = this.owner;
                int changed2 = UiUtils.spreadBits(this.flagsA | 1);
                DialogWindowUtils.DialogSheetContent(modifier22, invokable2, textSpec2, enabled2, surfaceParams2, shapeProvider2, scale2, elevationSpec2, shadowStyle2, bool2, alpha2, width2, duration2, alignment2, composer2, changed2, UiUtils.spreadBits(this.flagsB));
                return UnitValue.INSTANCE;
        }
    }
}
