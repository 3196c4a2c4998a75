/*
 * Holds every argument of one RenderComposables.render call and replays that call when invoked
 * with a composer and an Integer. The constructor only stores the render parameters and two flag
 * words. invoke casts the first argument to Composer2 and turns the stored flags into the two
 * changed masks with UiUtils.spreadBits. The stored fields are final, so each invocation renders
 * with the same captured values.
 */
package unnamed;

public final class RenderLambda implements BinaryFunction {
    public final int flagsA;
    public final int flagsB;
    public final FlowEmitter emitter;
    public final UnaryFunction onResult;
    public final RenderState state;
    public final UnaryFunction onValueChange;
    public final int width, height;
    public final Modifier2 modifier;
    public final Lens lens;
    public final RenderStyle style;
    public final Logger logger;
    public final boolean enabled;
    public final RenderOptions options;
    public final ItemRowContent content;
    public final boolean clip, fill;
    public final RenderHandle handle;

    public RenderLambda(RenderState state, UnaryFunction onValueChange, Modifier2 modifier, RenderStyle style, Logger logger,
                        UnaryFunction onResult, FlowEmitter emitter, Lens lens, boolean enabled, int width, int height,
                        RenderOptions options, RenderHandle handle, boolean clip, boolean fill, ItemRowContent content,
                        int flagsA, int flagsB) {
        this.state = state;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.style = style;
        this.logger = logger;
        this.onResult = onResult;
        this.emitter = emitter;
        this.lens = lens;
        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.options = options;
        this.handle = handle;
        this.clip = clip;
        this.fill = fill;
        this.content = content;
        this.flagsA = flagsA;
        this.flagsB = flagsB;
    }

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer2 p2 = (Composer2) arg0;
        ((Integer) arg1).getClass();
        // flagsA is passed with bit 0 forced on, so the first mask never depends on whether the
        // caller set that bit; flagsB is spread as stored.
        int changed = UiUtils.spreadBits(flagsA | 1);
        int changed1 = UiUtils.spreadBits(flagsB);
        RenderComposables.render(state, onValueChange, modifier, style, logger, onResult, emitter, lens, enabled, width, height, options, handle, clip, fill, content, p2, changed, changed1);
        // Always returns the shared unit singleton, since rendering produces no value.
        return UnitValue.INSTANCE;
    }
}
