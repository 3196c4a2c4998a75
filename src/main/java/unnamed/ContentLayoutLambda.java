/*
 * Content block that emits one reusable layout node carrying a ContentLayoutState snapshot of the
 * captured pager state, theme values and tab index, then draws an indicator and, in some cases, a
 * cursor. The captured fields must be set before the composer invokes it with itself and the
 * change bits. When shouldExecute is false the whole group is skipped and nothing is emitted or
 * drawn.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ContentLayoutLambda implements BiInvokable {
    public ColorScheme colorScheme;
    public PagerState pagerState;
    public boolean enabled;
    public boolean isCompact;
    public Typography typography;
    public CoroutineScopeHolder shapes;
    public EffectFunction onClick;
    public TokenSet tokens;
    public IconSet iconSet;
    public DensityScale density;
    public Spacing spacing;
    public int tabIndex;

    @Override // unnamed.BiInvokable
    public final Object invoke(Object obj, Object obj2) {
        boolean shouldExecute;
        boolean asleep;
        Composer composer = (Composer) obj;
        // obj2 carries the change bits; bit 1 and whether the low two bits differ from 2 decide
        // whether the body runs.
        int i = (Integer) obj2;
        int c = i & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (!composerImpl.shouldExecute(c, (i & 3) != 2)) {
            composerImpl.skipToGroupEnd();
        } else {
            // A new state object is built on every execution from the current field values.
            ContentLayoutState layoutState = new ContentLayoutState();
            layoutState.pagerState = this.pagerState;
            layoutState.colorScheme = this.colorScheme;
            layoutState.typography = this.typography;
            layoutState.shapes = this.shapes;
            layoutState.onClick = this.onClick;
            layoutState.tokens = this.tokens;
            layoutState.iconSet = this.iconSet;
            layoutState.density = this.density;
            layoutState.spacing = this.spacing;
            layoutState.tabIndex = this.tabIndex;
            // The fence keeps the state's field writes ordered before the object is handed to the
            // node below.
            VarHandle.storeStoreFence();
            int keyHash = Long.hashCode(composerImpl.compositeKeyHash);
            CompositionContext localMap = composerImpl.getCompositionContext();
            ConfigState modifier = ComposedModifiers.materialize(composer, Modifier.INSTANCE);
            ComposeNodeFactory.Companion.getClass();
            composerImpl.startReusableNode();
            // During insertion a new node is created from the factory; otherwise the node already
            // in the slot table is reused.
            if (composerImpl.inserting) {
                composerImpl.createNode(ComposeNodeFactories.NODE_FACTORY);
            } else {
                composerImpl.useNode();
            }
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_11, layoutState);
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_10, localMap);
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_12, Integer.valueOf(keyHash));
            UiUtils.emitEmptyEvent(composer);
            UiUtils.updateIfChanged(composer, PaletteExtractor.TAG_09, modifier);
            // Closes the node group opened by startReusableNode after its four properties are
            // applied.
            composerImpl.endGroup(true);
            // The indicator is active only when the mode is not None, a request exists, that
            // request is active and enabled is true.
            if (this.pagerState.getMode() != ScrollMode.None && this.pagerState.getRequest() != null) {
                ScrollRequest request = this.pagerState.getRequest();
                shouldExecute = request.isActive() && this.enabled;
            } else {
                shouldExecute = false;
            }
            LayoutHelpers.drawIndicator(this.colorScheme, shouldExecute, composer, 8);
            // The cursor is drawn only in Cursor mode, when not compact and when enabled.
            if (this.pagerState.getMode() != ScrollMode.Cursor || this.isCompact) {
                asleep = false;
            } else {
                asleep = this.enabled;
            }
            if (asleep) {
                // Separate group keys let the composer tell the cursor branch from the empty one.
                composerImpl.startReplaceableGroup(-713478774);
                LayoutHelpers.drawCursor(this.colorScheme, composer, 8);
                composerImpl.endGroup(false);
            } else {
                composerImpl.startReplaceableGroup(-713401894);
                composerImpl.endGroup(false);
            }
        }
        return UnitValue.INSTANCE;
    }

}
