/*
 * Captures the sixteen arguments of a background-blur draw block, passes them with the composer to
 * DialogWindowUtils.renderBackgroundBlur when invoked, and returns the unit value.
 */
package unnamed;

public final class DrawBlockInvoker implements BiInvokable {
    public ConfigState blurfy;
    public BlurHost host;
    public BlurTone tone;
    public BlurWeight weight;
    public ShapeProvider style;
    public ContourEffect blurMode;
    public boolean drawOnTop;
    public float blurAlpha;
    public float contentScale;
    public long contentColor;
    public float strength;
    public Float tintAlpha;
    public float tintColor;
    public float radius;
    public Invokable antigua;
    public BoxAlignment alignment;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer2 composer = (Composer2) obj;
        ((Integer) obj2).getClass();
        // The flag word comes from the fixed constant 262657, not from the incoming integer.
        int spreadBits = UiUtils.spreadBits(262657);
        UnitValue unit = UnitValue.INSTANCE;
        DialogWindowUtils.renderBackgroundBlur(this.blurfy, this.host, this.tone, this.weight, this.style, this.blurMode, this.drawOnTop, this.blurAlpha, this.contentScale, this.contentColor, this.strength, this.tintAlpha, this.tintColor, this.radius, this.antigua, this.alignment, composer, spreadBits);
        return unit;
    }
}
