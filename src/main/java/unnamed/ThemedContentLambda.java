/*
 * Composable item content that sizes the incoming modifier to phone and emits a box layout node
 * with it. Inside the box it provides an animated content color and the label text style to the
 * content lambda. The color animates toward the palette's active or inactive color, depending on
 * country.
 */
package unnamed;

public final class ThemedContentLambda implements ItemRowContent {
    public boolean country;
    public BiInvokable operator;
    public float phone;
    public ThemePalette state;

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        float f = this.phone;
        ThemePalette themePalette = this.state;
        boolean z = this.country;
        BiInvokable content = this.operator;
        ConfigState configState = (ConfigState) obj;
        Composer composer = (Composer) obj2;
        int intValue = ((Integer) obj3).intValue();
        // When bits 1 and 2 are both clear, the composer is asked whether the modifier changed,
        // and 4 (changed) or 2 (unchanged) is ORed in.
        if ((intValue & 6) == 0) {
            intValue |= ((ComposerImpl) composer).changed(configState) ? 4 : 2;
        }
        // Mask 19 keeps bits 0, 1 and 4. The body counts as unchanged only when they read exactly
        // 18, meaning bits 1 and 4 are set and bit 0 is clear.
        boolean changed = (intValue & 19) != 18;
        int force = intValue & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(force, changed)) {
            ConfigState sized = BackgroundModifiers.size(configState, f);
            LayoutPolicy policy = BoxLayouts.boxPolicy(LayoutConstants.BOX_ALIGNMENT, false);
            int keyHash = KeyHashes.currentKeyHash(composer);
            LocalMap localMap = composerImpl.currentLocalMap();
            ConfigState materialized = ModifierMaterializer.materialize(composer, sized);
            // emit the box node that hosts the tinted content
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(LayoutTreeNode.CONSTRUCTOR);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composer, LayoutConstants.SET_POLICY, policy);
            NodeUpdater.set(composer, LayoutConstants.SET_LOCAL_MAP, localMap);
            NodeSetter setKeyHash = LayoutConstants.SET_KEY_HASH;
            // The key hash is applied only while inserting or when it differs from the remembered
            // value, so an unchanged hash on recomposition skips the setter.
            if (composerImpl.inserting || !CollectionUtils.areEqual(composerImpl.rememberedValue(), keyHash)) {
                composerImpl.updateRememberedValue(keyHash);
                composerImpl.apply(setKeyHash, keyHash);
            }
            NodeUpdater.set(composer, LayoutConstants.SET_MODIFIER, materialized);
            // The color animation sits in its own replace group, which end(false) closes before
            // the style is provided.
            composerImpl.startReplaceGroup(264799724);
            StateValue color = ResultUtils.animateColor(ColorChannels.of(z ? themePalette.activeColor : themePalette.inactiveColor), composerImpl);
            composerImpl.end(false);
            ResultUtils.provideContentStyle(((ColorChannels) color.getValue()).value, ((TypeScale) composerImpl.consume(TypeScaleLocals.LOCAL_TYPE_SCALE)).labelStyle, content, composer, 0, 4);
            // Closes the box node opened by startReusableNode.
            composerImpl.end(true);
        } else {
            // Skipping keeps the previously emitted box and content as they are.
            composerImpl.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }
}
