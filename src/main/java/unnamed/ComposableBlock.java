/*
 * Content block for a menu. When visible it emits an outer box placed from the anchor entry, and
 * inside it a scrollable column that renders the item list; otherwise it emits an empty group.
 * Each lambda passed to modifiers or to the list is cached in the composer's remembered slots and
 * rebuilt only when its captured inputs change. Node setup follows a fixed order: start the node,
 * create or reuse it, then set policy, locals, key hash and modifier. Every group start is matched
 * by an end.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.List;

public final class ComposableBlock implements QuaternaryFunction {
   public boolean visible;
   public TouchDelegateState menuState;
   public PopupAnchor anchor;
   public ModifierPair modifiers;
   public MenuTransition transition;
   public MotionSpec enterMotion;
   public MotionSpec exitMotion;
   public boolean focusFirstItem;
   public boolean keyEventsEnabled;
   public MenuListState parentListState;
   public Invokable onDismiss;
   public MenuListState listState;
   public MenuOptions options;
   public long backgroundColor;
   public ShapeProvider shape;
   public MenuMaterial material;
   public DensityScale density;
   public StateHolder scrollState;
   public MutableState anchorEntry;
   public CornerBox windowBounds;
   public List items;
   public MutableState pendingSelection;

   @Override
   public final Object invoke(Object scopeArg, Object entryArg, Object composerArg, Object flagsArg) {
      State anchorHolder = this.anchorEntry;
      AnchorEntry entry = (AnchorEntry)entryArg;
      Composer2 composer = (Composer2)composerArg;
      int flags = (Integer)flagsArg;
      int dirty;
      // If the caller has not already recorded whether entry changed (bits 0x30 clear), the
      // composer is asked, and 32 is set for changed or 16 for unchanged. Masking with 0x91 yields
      // 144 only when bit 0x80 and the unchanged bit 16 are set and bit 1 is clear. Example: flags
      // 0x80 with an unchanged entry gives dirty 0x90, masked 144, so changed is false and
      // shouldExecute may skip. Flags 0 gives masked 16, so the body runs.
      boolean changed = ((dirty = (flags & 0x30) == 0 ? flags | (((ComposerEngine)composer).changed(entry) ? 32 : 16) : flags) & 0x91) != 144;
      int skipBit = dirty & 1;
      ComposerEngine engine = (ComposerEngine)composer;
      if (engine.shouldExecute(skipBit, changed)) {
         if (this.visible) {
            engine.startReplaceGroup(497638320);
            // Movable group keyed by the menu state's current key, so this subtree's remembered
            // slots follow that key.
            engine.startMovableGroup(1124432050, this.menuState.currentKey());
            // The position lambda is rebuilt when the anchor changed or the entry was flagged
            // changed, which means dirty bits 0x70 equal 32.
            boolean anchorChanged = engine.changed(this.anchor) | (dirty & 0x70) == 32;
            Object positionBlock = engine.rememberedValue();
            SlotMarker empty = ComposerConstants.EMPTY;
            // EMPTY marks a slot that has never been written, so the first composition always
            // builds the lambda.
            if (anchorChanged || positionBlock == empty) {
               AnchorPositionLambda positionLambda = new AnchorPositionLambda(20);
               positionBlock = positionLambda;
               positionLambda.anchor = this.anchor;
               positionLambda.entry = entry;
               // The fence makes the lambda's captured fields visible before it is stored in the
               // slot table.
               VarHandle.storeStoreFence();
               engine.updateRememberedValue(positionBlock);
            }

            // outer container node
            Modifier2 boxModifier = ModifierOps.fromBlock((UnaryFunction)positionBlock).then(this.modifiers.outer);
            LayoutPolicy boxPolicy = BoxLayout.measurePolicy(LayoutConstants.topStart, false);
            int boxKeyHash = Long.hashCode(engine.compoundKeyHash);
            LocalMap boxLocals = engine.currentLocalMap();
            Modifier2 boxMaterialized = ModifierFactory.materialize(composer, boxModifier);
            // When inserting, a new node is created with the shared constructor. On recomposition
            // the existing node is reused, and the setters below update it in place.
            engine.startReusableNode();
            boolean inserting = engine.inserting;
            NodeConstructor constructor = NodeFactories.CONSTRUCTOR;
            if (inserting) {
               engine.createNode(constructor);
            } else {
               engine.useNode();
            }

            NodeSetter setPolicy = LayoutConstants.setMeasurePolicy;
            UiUtils.setNodeValue(composer, setPolicy, boxPolicy);
            NodeSetter setLocals = LayoutConstants.setLocalMap;
            UiUtils.setNodeValue(composer, setLocals, boxLocals);
            Integer boxHash = boxKeyHash;
            NodeSetter setKeyHash = LayoutConstants.setKeyHash;
            UiUtils.setNodeValue(composer, setKeyHash, boxHash);
            UiUtils.finishKeyHash(composer);
            NodeSetter setModifier = LayoutConstants.setModifier;
            UiUtils.setNodeValue(composer, setModifier, boxMaterialized);
            // Eight captured inputs decide whether the layer lambda is rebuilt; a change in any
            // one of them recreates it.
            boolean layerChanged = engine.changedInstance(this.menuState) | engine.changedInstance(this.transition) | engine.changedInstance(this.enterMotion) | engine.changedInstance(this.exitMotion) | engine.changedFlag(this.focusFirstItem) | engine.changedFlag(this.keyEventsEnabled) | engine.changedInstance(this.parentListState) | engine.changed(this.onDismiss);
            Object layerBlock = engine.rememberedValue();
            if (layerChanged || layerBlock == empty) {
               MenuLayerBlock layerLambda = new MenuLayerBlock();
               layerBlock = layerLambda;
               layerLambda.menuState = this.menuState;
               layerLambda.transition = this.transition;
               layerLambda.enterMotion = this.enterMotion;
               layerLambda.exitMotion = this.exitMotion;
               layerLambda.focusFirstItem = this.focusFirstItem;
               layerLambda.keyEventsEnabled = this.keyEventsEnabled;
               layerLambda.parentListState = this.parentListState;
               layerLambda.onDismiss = this.onDismiss;
               VarHandle.storeStoreFence();
               engine.updateRememberedValue(layerBlock);
            }

            UnaryFunction layerFunction = (UnaryFunction)layerBlock;
            EmptyModifier none = EmptyModifier.INSTANCE;
            Modifier2 layered = ModifierOps.thenBlock(none, layerFunction);
            // The list lambda depends only on the list state and the menu state.
            boolean listChanged = engine.changedInstance(this.listState) | engine.changedInstance(this.menuState);
            Object listBlock = engine.rememberedValue();
            if (listChanged || listBlock == empty) {
               SelectionLambda selectionLambda = new SelectionLambda(2);
               listBlock = selectionLambda;
               selectionLambda.listState = this.listState;
               selectionLambda.menuState = this.menuState;
               VarHandle.storeStoreFence();
               engine.updateRememberedValue(listBlock);
            }

            // Chain order: layer block, list block, inner modifiers, decoration only when
            // options.enabled, background with the shape, clip with the same shape, then the
            // material modifier.
            Modifier2 surface = ModifierExtensions.clip(FoundationModifiers.background(ModifierExtensions.withBlock(layered, (UnaryFunction)listBlock).then(this.modifiers.inner).then(this.options.enabled ? ExtraModifiers.decoration() : none), this.backgroundColor, this.shape), this.shape).then(this.material.modifier);
            AnchorEntry current = (AnchorEntry)anchorHolder.getValue();
            PackedSize size;
            Modifier2 widthModifier;
            // match the anchor's width when known, else fall back to a fixed range
            if (current == null || (size = (PackedSize)current.bounds.getValue()) == null
                  || (widthModifier = SizeModifiers.width(none, DpValues.of(this.density.toDp((int)(size.packed >> 32))).value)) == null) {
               float baseWidth = MenuList.baseDimension;
               // The fallback keeps the width between 196 and 256.
               widthModifier = SizeModifiers.widthIn(none, 196.0F, 256.0F);
            }

            Modifier2 sized = surface.then(widthModifier);
            // The height cap is the window height minus 48 rounded to pixels, floored at zero.
            // Example: a 2000 px window with 48 rounding to 144 px gives 1856 px, which is
            // converted back for heightIn. A window shorter than the margin gives 0.
            int maxHeight = this.windowBounds.height() - this.density.roundToPx(48.0F);
            Modifier2 bounded = SizeModifiers.heightIn(sized, 0.0F, this.density.toDp(maxHeight < 0 ? 0 : maxHeight), 1);
            SizeMode sizeMode = SizeMode.Min;
            Modifier2 intrinsic = CommonUtils.minIntrinsicWidth(bounded);
            ListKeys keys = this.listState.keys;
            boolean expanded = this.menuState.isExpanded();
            boolean inputFlag = InputModes.isSet((InputModeHolder)engine.consume(InputModes.LOCAL_INPUT));
            float listDimension = MenuList.baseDimension;
            Modifier2 scrolled = FoundationModifiers.verticalScroll(intrinsic.then(ModifierFactory.keyModifier(keys, this.keyEventsEnabled, expanded, inputFlag, composer, 8)), this.scrollState, this.menuState.isExpanded(), 12);
            Object semanticsBlock = engine.rememberedValue();
            // The semantics lambda captures nothing, so it is created once and never rebuilt.
            if (semanticsBlock == empty) {
               semanticsBlock = new SimpleLambda(18);
               engine.updateRememberedValue(semanticsBlock);
            }

            // inner column node holding the items
            Modifier2 columnModifier = SemanticsModifiers.semantics(scrolled, false, (UnaryFunction)semanticsBlock);
            ColumnPolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, LayoutConstants.start, composer, 0);
            int columnKeyHash = Long.hashCode(engine.compoundKeyHash);
            LocalMap columnLocals = engine.currentLocalMap();
            Modifier2 columnMaterialized = ModifierFactory.materialize(composer, columnModifier);
            engine.startReusableNode();
            if (engine.inserting) {
               engine.createNode(constructor);
            } else {
               engine.useNode();
            }

            UiUtils.setNodeValue(composer, setPolicy, columnPolicy);
            UiUtils.setNodeValue(composer, setLocals, columnLocals);
            ComposerHelpers.setCompositeKeyHash(columnKeyHash, composer, setKeyHash, composer);
            UiUtils.setNodeValue(composer, setModifier, columnMaterialized);
            // Items accept input only when key events are enabled and the menu is expanded.
            boolean listInteractive = this.keyEventsEnabled && this.menuState.isExpanded();
            boolean selectChanged = engine.changed(this.pendingSelection) | engine.changedInstance(this.listState);
            Object selectBlock = engine.rememberedValue();
            if (selectChanged || selectBlock == empty) {
               ItemSelectLambda selectLambda = new ItemSelectLambda(0);
               selectBlock = selectLambda;
               selectLambda.listState = this.listState;
               selectLambda.selection = this.pendingSelection;
               VarHandle.storeStoreFence();
               engine.updateRememberedValue(selectBlock);
            }

            UnaryFunction onSelect = (UnaryFunction)selectBlock;
            ListFocus focus = this.listState.focus;
            Invokable onKeyAction = null;
            // Focus starts at index 0 only when focusFirstItem is set and the menu is expanded;
            // otherwise null is passed.
            Integer initialIndex = this.focusFirstItem && this.menuState.isExpanded() ? Integer.valueOf(0) : null;
            // The two branches open replace groups with different keys, so the remembered key
            // lambda sits in its own group and switching branches does not mix slot contents. The
            // key lambda exists only when key events and focusFirstItem are both on; otherwise
            // onKeyAction stays null.
            if (this.keyEventsEnabled && this.focusFirstItem) {
               engine.startReplaceGroup(-547460085);
               boolean keyChanged = engine.changed(this.pendingSelection) | engine.changedInstance(this.listState);
               Object keyBlock = engine.rememberedValue();
               if (keyChanged || keyBlock == empty) {
                  KeyLambda keyLambda = new KeyLambda(12);
                  keyBlock = keyLambda;
                  keyLambda.listState = this.listState;
                  keyLambda.selection = this.pendingSelection;
                  VarHandle.storeStoreFence();
                  engine.updateRememberedValue(keyBlock);
               }

               onKeyAction = (Invokable)keyBlock;
            } else {
               engine.startReplaceGroup(-547425149);
            }

            // Closes the replace group opened in whichever branch ran above.
            engine.end(false);
            MenuList.render(null, this.items, listInteractive, onSelect, focus, this.scrollState, 0, this.listState, initialIndex, onKeyAction, composer, 0, 193);
            // Closing order mirrors the opening: the column node, the box node, the movable group,
            // then the outer replace group.
            engine.end(true);
            engine.end(true);
            engine.end(false);
            engine.end(false);
         } else {
            // The invisible path opens its own keyed group and closes it at once, so the slot
            // table tells it apart from the visible branch.
            engine.startReplaceGroup(502998778);
            engine.end(false);
         }
      } else {
         // When nothing relevant changed, the whole block is skipped and the earlier output stays
         // in place.
         engine.skipToGroupEnd();
      }

      return UnitValue.INSTANCE;
   }
}
