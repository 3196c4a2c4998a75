/*
 * Composable content block that, unless skipped, builds a clickable surface modifier with
 * semantics and emits two nested layout nodes. The outer box carries that modifier; the inner row
 * uses the modifier from build. The content lambda then runs inside the row. The semantics block
 * is remembered, so it is created only once per slot. Each node is opened with startReusableNode
 * and closed by one of the two end(true) calls.
 */
package unnamed;

public final class ScaffoldContent implements BiInvokable {
    public ClickAction authData;
    public ConfigState build;
    public ComposableBlock content;
    public IndicationProvider log;
    public InteractionFlow operator;
    public boolean phone;
    public ConfigState signIn;
    public float state;
    public long write;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        // The group counts as changed unless bits 0 and 1 of the mask equal 2, and bit 0 forces
        // execution. When shouldExecute rejects both, the whole body is skipped.
        boolean changed = (intValue & 3) != 2;
        int force = intValue & 1;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        if (composerImpl.shouldExecute(force, changed)) {
            Object semanticsBlock = composerImpl.rememberedValue();
            // The sentinel means nothing is stored at this slot yet, so the semantics block is
            // built and remembered only on first composition.
            if (semanticsBlock == ComposerSentinels.EMPTY) {
                semanticsBlock = new DispatchFunction(20);
                composerImpl.updateRememberedValue(semanticsBlock);
            }
            // The modifier chain is built from the inside out: semantics on signIn, then a surface
            // using write and state, then clickable with the interaction flow, indication, phone
            // flag and click action.
            ConfigState e = BackgroundModifiers.clickable(Modifier2.surface(ItemRowContent2.semantics(this.signIn, false, (Function1) semanticsBlock), this.write, this.state, composer, 0), this.operator, this.log, this.phone, null, this.authData, 24);
            LayoutPolicy policy = BoxLayouts.boxPolicy(LayoutConstants.BOX_ALIGNMENT, true);
            int hashCode = Long.hashCode(composerImpl.compoundKeyHash);
            LocalMap localMap = composerImpl.currentLocalMap();
            ConfigState materialized = ModifierMaterializer.materialize(composer, e);
            // outer box node
            composerImpl.startReusableNode();
            boolean inserting = composerImpl.inserting;
            NodeFactory factory = LayoutTreeNode.CONSTRUCTOR;
            // A new node is created only while inserting; otherwise the node already at this
            // position is reused.
            if (inserting) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            NodeSetter setPolicy = LayoutConstants.SET_POLICY;
            NodeUpdater.set(composer, setPolicy, policy);
            NodeSetter setLocalMap = LayoutConstants.SET_LOCAL_MAP;
            NodeUpdater.set(composer, setLocalMap, localMap);
            Integer keyHash = hashCode;
            NodeSetter setKeyHash = LayoutConstants.SET_KEY_HASH;
            NodeUpdater.set(composer, setKeyHash, keyHash);
            NodeUpdater.flush(composer);
            NodeSetter setModifier = LayoutConstants.SET_MODIFIER;
            NodeUpdater.set(composer, setModifier, materialized);
            // inner row node holding the content
            RowPolicy rowPolicy = RowLayouts.rowPolicy(Arrangements.ROW_ARRANGEMENT, LayoutConstants.ROW_ALIGNMENT, composer, 54);
            int rowHash = Long.hashCode(composerImpl.compoundKeyHash);
            LocalMap rowLocalMap = composerImpl.currentLocalMap();
            ConfigState rowModifier = ModifierMaterializer.materialize(composer, this.build);
            composerImpl.startReusableNode();
            if (composerImpl.inserting) {
                composerImpl.createNode(factory);
            } else {
                composerImpl.useNode();
            }
            NodeUpdater.set(composer, setPolicy, rowPolicy);
            NodeUpdater.set(composer, setLocalMap, rowLocalMap);
            ComposeHelpers.updateKeyHash(rowHash, composer, setKeyHash, composer);
            NodeUpdater.set(composer, setModifier, rowModifier);
            // The content receives the shared row scope and a fixed mask of 6, whose bit 0 is
            // clear, so the forced-execution bit is never passed on.
            Integer changedFlags = 6;
            this.content.invoke(RowScopeImpl.INSTANCE, composer, changedFlags);
            // The first end closes the row node and the second closes the box, matching the two
            // startReusableNode calls in reverse order.
            composerImpl.end(true);
            composerImpl.end(true);
            return UnitValue.INSTANCE;
        }
        // Nothing changed and execution is not forced, so the nodes emitted earlier are kept as
        // they are.
        composerImpl.skipToGroupEnd();
        return UnitValue.INSTANCE;
    }
}
