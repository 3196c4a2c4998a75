/*
 * A single class stands in for many small composable lambdas, and the int kind fixed at
 * construction selects which body invoke runs. Most bodies follow one protocol: read the change
 * flags from the Integer argument, ask the SlotComposer whether to execute, then either emit UI or
 * call skipToGroupEnd so the slot table stays aligned. Some bodies emit spacers carrying a
 * remembered pointer handler, a divider, a row layout node, or nothing at all. Kinds 9 to 20
 * forward to composable bodies defined elsewhere. Kind 23 is a layout measure step, and any other
 * kind picks an animation spec for a text-field phase change.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.vallatia.lyricon.app.activity.ComposableSingletons$MainActivityKt;
import com.vallatia.lyricon.app.activity.ComposableSingletons$SettingsActivityKt;
import com.vallatia.lyricon.app.coui.ComposableSingletons$CouiSettingsShellKt;
import com.vallatia.lyricon.app.coui.ComposableSingletons$CouiSkinRowsKt;
import com.vallatia.lyricon.app.store.ComposableSingletons$StoreScreenKt;
import com.vallatia.lyricon.axis.ui.ComposableSingletons$ScreensKt;

import java.lang.invoke.VarHandle;

public final class ComposeLambdas implements TernaryFunction {
    /**
     * Fixed once set, so a given instance always runs the same branch.
     */
    public final int kind;

    public ComposeLambdas(int i) {
        this.kind = i;
    }

    /**
     * The three arguments mean different things per kind. Cases 0 to 22 get an optional scope or
     * content value, a Composer2 and Integer change flags. Case 23 gets a measuring scope, a
     * measurable and constraints. Any other kind gets a transition segment and a composer. Drawing
     * branches return UnitValue.INSTANCE; the rest return what their callee builds.
     */
    @Override // unnamed.TernaryFunction
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int kind = this.kind;
        float weight = 1.0f;
        EmptyMarker empty = ComposerDefaults.EMPTY;
        // ORed into the flags when a parameter has changed; 2 is ORed in when it has not. Both
        // values sit inside the mask 6.
        int changedFlag = 4;
        UnitValue unit = UnitValue.INSTANCE;
        boolean isTrue = true;
        boolean isFalse = false;
        switch (kind) {
            case 0: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                // shouldRun is false only when the 16 bit is set and the 1 bit is clear. For
                // example, flags 16 gives 16 & 17 = 16, so the body may be skipped, while flags 17
                // gives 17 and it runs. shouldExecute makes the final call and also receives the 1
                // bit.
                boolean shouldRun = (flags & 17) != 16;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                // A skipped body must still call skipToGroupEnd, otherwise the composer's position
                // in the slot table drifts from the previous composition.
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    FillModifier fill = SizeModifiers.fillMaxSize;
                    // rememberedValue yields the EMPTY marker only when nothing is stored yet.
                    // Storing the handler then lets later recompositions reuse the same handler
                    // object instead of installing a new one.
                    Object handler = composer.rememberedValue();
                    if (handler == empty) {
                        handler = PointerHandlers.touchBlocker;
                        composer.updateRememberedValue(handler);
                    }
                    // An empty spacer filling the available size whose only behavior is the
                    // remembered pointer-input handler.
                    LayoutHelpers.spacer(AndroidOptions.pointerInput(fill, unit, (PointerInputEventHandler) handler), composer2, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    FillModifier fill = SizeModifiers.fillMaxSize;
                    Object handler = composer.rememberedValue();
                    if (handler == empty) {
                        // Same pattern as case 0 with a different handler.
                        handler = PointerHandlers.backgroundTouchBlocker;
                        composer.updateRememberedValue(handler);
                    }
                    // The background color is read from the theme's colors local on every
                    // execution and drawn with a rectangle shape behind the pointer-handling
                    // spacer.
                    LayoutHelpers.spacer(BackgroundModifiers.background(AndroidOptions.pointerInput(fill, unit, (PointerInputEventHandler) handler),
                            ((ColorValue) ((AppColors) composer.consume(ThemeLocals.localColors)).backgroundState.getValue()).value, AlignmentCompanion.rectangleShape), composer2, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 2: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    FillModifier fill = SizeModifiers.fillMaxSize;
                    Object handler = composer.rememberedValue();
                    if (handler == empty) {
                        // Same pattern as case 0 with the touchSink handler.
                        handler = PointerHandlers.touchSink;
                        composer.updateRememberedValue(handler);
                    }
                    LayoutHelpers.spacer(AndroidOptions.pointerInput(fill, unit, (PointerInputEventHandler) handler), composer2, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 3: {
                RowContent leading = EmptyValue.leadingContent;
                Scope2 rowScope = (Scope2) obj;
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                // (flags & 6) == 0 means the caller supplied no change state for rowScope, so the
                // composer is asked and 4 (changed) or 2 (same) is ORed in.
                if ((flags & 6) == 0) {
                    flags |= !((SlotComposer) composer2).changed(rowScope) ? 2 : changedFlag;
                }
                // Mask 19 adds the parameter bits to 17, so the body is skipped only when rowScope
                // is unchanged and the 16 bit is set without the 1 bit. Example: flags 16 with an
                // unchanged scope becomes 18, and 18 & 19 = 18 gives shouldRun false; a changed
                // scope gives 20, which runs.
                boolean shouldRun = (flags & 19) != 18;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    // The modifier chain is built in order: padding, then vertical centering, then
                    // a weight.
                    Modifier2 padded = EmptyValue.padding(EmptyModifier.INSTANCE, 0.0f, 0.0f, 8.0f, 0.0f, 11);
                    VerticalAlignment verticalAlignment = PaletteExtractor.centerVertically;
                    VerticalAlignElement alignElement = new VerticalAlignElement();
                    alignElement.alignment = verticalAlignment;
                    // Orders the store into alignElement.alignment before the element is linked
                    // into the chain by then.
                    VarHandle.storeStoreFence();
                    Modifier2 aligned = padded.then(alignElement);
                    // Weight must be positive and is capped at Float.MAX_VALUE before being
                    // wrapped in a WeightElement.
                    if (!(1.0f > 0.0d)) {
                        Preconditions.illegalArgument("invalid weight; must be greater than zero");
                    }
                    Modifier2 weighted = aligned.then(new WeightElement(1.0f > Float.MAX_VALUE ? Float.MAX_VALUE : weight, false));
                    // The row arranges children from the start and aligns them to the top.
                    RowMeasurePolicy measurePolicy = RowLayouts.rowMeasurePolicy(AlignmentCompanion.startArrangement, PaletteExtractor.topAlignment, composer2, 0);
                    int keyHash = Long.hashCode(composer.compoundKeyHash);
                    LocalMap localMap = composer.currentLocalMap();
                    Modifier2 materialized = ComposedModifiers.materialize(composer2, weighted);
                    // Opens a reusable layout node: a new one is created while inserting,
                    // otherwise the existing node is reused. The property updates and the leading
                    // content that follow belong to this node, and end(true) closes it, so this
                    // order must be kept.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(ComposeNodeFactories.NODE_FACTORY);
                    } else {
                        composer.useNode();
                    }
                    UiUtils.updateIfChanged(composer2, PaletteExtractor.setMeasurePolicy, measurePolicy);
                    UiUtils.updateIfChanged(composer2, PaletteExtractor.setLocalMap, localMap);
                    Integer keyHashValue = keyHash;
                    UiUtils.updateIfChanged(composer2, PaletteExtractor.setKeyHash, keyHashValue);
                    UiUtils.emitEmptyEvent(composer2);
                    UiUtils.updateIfChanged(composer2, PaletteExtractor.setModifier, materialized);
                    // Leading content is the node's only child and is invoked with flags 6. The
                    // trailing content runs after the node closes and receives rowScope's own
                    // change bits, flags & 14.
                    leading.invoke(RowScopeSingleton.INSTANCE, composer2, Integer.valueOf(6));
                    composer.end(true);
                    AlignmentCompanion.trailingContent(rowScope, composer2, flags & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Emits nothing. It only calls skipToGroupEnd when execution is not needed, keeping
            // the group balanced.
            case 4: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16 ? true : isFalse;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (!composer.shouldExecute(skipBit, shouldRun)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Forwards to the content lambda. content is compared by instance through
            // changedInstance, and flags & 14 passes its change bits on.
            case 5: {
                BinaryFunction content = (BinaryFunction) obj;
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                if ((flags & 6) == 0) {
                    flags |= !((SlotComposer) composer2).changedInstance(content) ? 2 : changedFlag;
                }
                boolean shouldRun = (flags & 19) == 18 ? false : isTrue;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    content.invoke(composer2, flags & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same as case 5.
            case 6: {
                BinaryFunction content = (BinaryFunction) obj;
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                if ((flags & 6) == 0) {
                    flags |= !((SlotComposer) composer2).changedInstance(content) ? 2 : changedFlag;
                }
                boolean shouldRun = (flags & 19) == 18 ? false : isTrue;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    content.invoke(composer2, flags & 14);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // A divider: a full-width strip Dimens.dividerThickness tall, padded by
            // Dimens.dividerPadding and filled with colors.dividerColor. colors takes part in the
            // change check, so a new color scheme forces a redraw.
            case 7: {
                ScreenColors colors = (ScreenColors) obj;
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                if ((flags & 6) == 0) {
                    flags |= !((SlotComposer) composer2).changed(colors) ? 2 : changedFlag;
                }
                boolean shouldRun = (flags & 19) != 18;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (composer.shouldExecute(skipBit, shouldRun)) {
                    LayoutHelpers.spacer(BackgroundModifiers.background(SizeModifiers.height(SizeModifiers.fillWidth(EmptyValue.paddingAxes(EmptyModifier.INSTANCE, 0.0f, Dimens.dividerPadding, 1), 1.0f), Dimens.dividerThickness),
                            colors.dividerColor, AlignmentCompanion.rectangleShape), composer2, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same empty body as case 4.
            case 8: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16 ? true : isFalse;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (!composer.shouldExecute(skipBit, shouldRun)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Kinds 9 to 20 delegate to composable bodies elsewhere, casting the arguments to the
            // scope type each one expects and returning its result unchanged.
            case 9:
                return ComposableSingletons$CouiSettingsShellKt.shellContent((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 10:
                return ComposableSingletons$CouiSkinRowsKt.skinRowsContent((ColumnScopeRef) obj, (Composer2) obj2, (Integer) obj3);
            case 11:
                return ComposableSingletons$MainActivityKt.moveUpItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 12:
                return ComposableSingletons$MainActivityKt.moveDownItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 13:
                return ComposableSingletons$MainActivityKt.pinTopItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 14:
                return ComposableSingletons$MainActivityKt.pinBottomItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 15:
                return ComposableSingletons$ScreensKt.selectionHint((ListItemScope) obj, (Composer2) obj2, (Integer) obj3);
            case 16:
                return ComposableSingletons$SettingsActivityKt.moveUpItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 17:
                return ComposableSingletons$SettingsActivityKt.moveDownItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 18:
                return ComposableSingletons$SettingsActivityKt.pinTopItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 19:
                return ComposableSingletons$SettingsActivityKt.pinBottomItem((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            case 20:
                return ComposableSingletons$StoreScreenKt.content((Scope2) obj, (Composer2) obj2, (Integer) obj3);
            // Same empty body as case 4.
            case 21: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16 ? true : isFalse;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (!composer.shouldExecute(skipBit, shouldRun)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            // Same empty body as case 4.
            case 22: {
                Composer2 composer2 = (Composer2) obj2;
                int flags = (Integer) obj3;
                boolean shouldRun = (flags & 17) != 16 ? true : isFalse;
                int skipBit = flags & 1;
                SlotComposer composer = (SlotComposer) composer2;
                if (!composer.shouldExecute(skipBit, shouldRun)) {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            case 23: {
                MeasuringScope measuringScope = (MeasuringScope) obj;
                Measurable2 measurable2 = (Measurable2) obj2;
                ConstraintsBox constraints = (ConstraintsBox) obj3;
                // Measures the child under the incoming constraints, then reports a size raised to
                // the minimum. For example, a 30×60 px child, where 48 rounds to 48 px, is
                // reported as 48×60.
                MeasuredPlaceable placeable = measurable2.measure(constraints.value);
                // at least 48 on each side
                int width = Math.max(placeable.width, measuringScope.roundToPx(48.0f));
                int height = Math.max(placeable.height, measuringScope.roundToPx(48.0f));
                // The block carries the measured child and final size into the placement step. The
                // fence makes those field stores ordered before the block is passed to layout.
                PlacementBlock placement = new PlacementBlock(2);
                placement.placeable = placeable;
                placement.width = width;
                placement.height = height;
                VarHandle.storeStoreFence();
                return measuringScope.layout(width, height, EmptyMap.INSTANCE, placement);
            }
            // Reached by any kind not matched above. Focused to UnfocusedEmpty uses the tween,
            // while UnfocusedEmpty to Focused and UnfocusedNotEmpty to UnfocusedEmpty use
            // RangeSpec(83, 67). Every other phase change falls back to a default spring.
            default: {
                TransitionSegment segment = (TransitionSegment) obj;
                Composer2 composer2 = (Composer2) obj2;
                SlotComposer composer = (SlotComposer) composer2;
                // This replace group with its fixed key must be closed by end(false) on every path
                // before the spec is returned.
                composer.startReplaceGroup(1849239065);
                InputPhase focused = InputPhase.Focused;
                InputPhase unfocusedEmpty = InputPhase.UnfocusedEmpty;
                Object spec;
                if (segment.matches(focused, unfocusedEmpty)) {
                    spec = EmptyValue.tween(67, 2, Easings.standard);
                } else if (!segment.matches(unfocusedEmpty, focused) && !segment.matches(InputPhase.UnfocusedNotEmpty, unfocusedEmpty)) {
                    spec = EmptyValue.spring(0.0f, 0.0f, null, 7);
                } else {
                    EasingCurve easing = Easings.standard;
                    spec = new RangeSpec(83, 67, easing);
                }
                composer.end(false);
                return spec;
            }
        }
    }
}
