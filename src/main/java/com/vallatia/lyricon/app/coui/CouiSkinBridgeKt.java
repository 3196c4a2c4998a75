/*
 * Settings-screen composables that draw their rows, cards, titles, switch and backdrop in the
 * palette picked by couiDark. Each public composable other than couiDark and the call* bridges
 * opens a restart group and folds its arguments into a dirty mask. It skips when every slot reads
 * unchanged; otherwise most of them pack their arguments into a holder that a remembered lambda
 * renders inside SkinTheme.wrap. Dropdown and switch behaviour is kept in remembered MutableState
 * and callback objects. Most private bodies and actions have a public call* bridge at the end of
 * the class.
 */
package com.vallatia.lyricon.app.coui;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.layout.MeasurePolicy;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import top.yukonga.miuix.kmp.theme.Colors;

import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import top.yukonga.miuix.kmp.theme.MiuixThemeKt;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.SkinTextStyle;
import unnamed.AnimationUtils;
import unnamed.ArrowRowContent;
import unnamed.ArrowRowRestart;
import unnamed.ArrowValueContent;
import unnamed.Backgrounds;
import unnamed.BoxLayouts;
import unnamed.ColorUtils;
import unnamed.ColorValue;
import unnamed.ColumnLayouts;
import unnamed.ComposeHelpers;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import unnamed.DrawScopes;
import unnamed.DropdownAnchors;
import unnamed.DropdownMenu;
import unnamed.DropdownOpenAction;
import unnamed.DropdownRowContent;
import unnamed.DropdownRowRestart;
import unnamed.DropdownSelection;
import unnamed.DropdownValueContent;
import unnamed.FlagContent;
import unnamed.Gradients;
import unnamed.HomeSwitchContent;
import unnamed.HomeSwitchDraw;
import unnamed.HomeSwitchRestart;
import unnamed.IconComposables;
import unnamed.KeyHashUpdater;
import unnamed.LayoutConstants;
import unnamed.LayoutDefaults;
import unnamed.LayoutUtils;
import unnamed.ListItems;
import unnamed.PageBackdropRestart;
import unnamed.PageDividerContent;
import unnamed.PageDividerRestart;
import unnamed.PainterResources;
import unnamed.PointerInputModifiers;
import unnamed.RowLayouts;
import unnamed.RowScopeHolder;
import unnamed.RowWeights;
import unnamed.SectionCardContent;
import unnamed.SectionCardRestart;
import unnamed.SectionChevronRestart;
import unnamed.SectionTitleContent;
import unnamed.SectionTitleRestart;
import unnamed.SegmentSelectAction;
import unnamed.SegmentedControls;
import unnamed.SelectCallback;
import unnamed.SelectionItem;
import unnamed.SizeModifiers;
import unnamed.SkinTheme;
import unnamed.StateCallback;
import unnamed.StateFactory;
import unnamed.StylePickerContent;
import unnamed.StylePickerRestart;
import unnamed.SwitchRowContent;
import unnamed.SwitchRowRestart;
import unnamed.TextContent;
import unnamed.ThemeDefaults;
import unnamed.ThemeSpec;
import unnamed.ToggleAction;
import unnamed.Transforms;
import unnamed.UiUtils;

public final class CouiSkinBridgeKt {
    /**
     * A clickable list row with a title, an optional summary and an optional trailing value next
     * to an arrow icon. The defaults bits are 2 for summary, 4 for value and 8 for showDivider. A
     * set bit forces that slot to read as unchanged (0x30, 0x180, 0xc00), and once the body runs
     * it swaps in null, null or true.
     */
    public static final void CouiArrowRow(String title, String summary, String value, boolean showDivider, Function0 onClick, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        // The restart group opened here is closed by endRestartGroup below on both the run and the
        // skip path, so no early return may be added between them.
        impl.startRestartGroup(1355226025);
        int dirty;
        // Each parameter owns a three-bit slot in changed: title uses mask 6, and the later slots
        // shift by three (0x30, 0x180, 0xc00, 0x6000). When the caller left a slot's upper bits
        // clear, the composer compares the argument itself. A result of 4 means it differs from
        // last time and 2 means it is the same.
        if ((changed & 6) == 0) {
            dirty = (impl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int summaryDefault = defaults & 2;
        if (summaryDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= impl.changed(summary) ? 32 : 16;
        }
        int valueDefault = defaults & 4;
        if (valueDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= impl.changed(value) ? 256 : 128;
        }
        int dividerDefault = defaults & 8;
        if (dividerDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(showDivider) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            // onClick is compared by instance, so a caller that creates a new lambda on every
            // composition makes this slot read as changed each time.
            dirty |= impl.changedInstance(onClick) ? 16384 : 8192;
        }
        // 0x2493 keeps bit 0 plus the lower of the two upper bits of each slot, and 9362 is that
        // mask without bit 0. The body is skipped only when all five slots have that bit set and
        // bit 0 is clear. Example: a new title puts 4 into slot 0, bit 1 is then clear, the masked
        // value is no longer 9362 and the row is drawn again.
        if (impl.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (summaryDefault != 0) {
                summary = null;
            }
            if (valueDefault != 0) {
                value = null;
            }
            if (dividerDefault != 0) {
                showDivider = true;
            }
            // The dark flag is read once per run and handed both to the theme wrap and to the row
            // content, so the two agree on the palette.
            boolean dark = couiDark(impl, 0);
            ArrowRowContent content = new ArrowRowContent();
            content.summary = summary;
            content.onClick = onClick;
            content.dark = dark;
            content.showDivider = showDivider;
            content.value = value;
            content.title = title;
            // The fence orders the holder's field stores before the holder is handed to
            // rememberLambda. The same pattern precedes every holder handed on in this class.
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-153305053, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        // endRestartGroup yields null when there is no scope to update. Otherwise the holder
        // records the arguments with the raw changed and defaults, so that arrowRowRecompose can
        // call CouiArrowRow again. The stored values are the ones after defaults were applied, and
        // because defaults travels along with them, they are defaulted the same way on re-entry.
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            ArrowRowRestart restart = new ArrowRowRestart(0);
            restart.title = title;
            restart.summary = summary;
            restart.value = value;
            restart.showDivider = showDivider;
            restart.onClick = onClick;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Themed body of the arrow row. It builds a ListItems.item whose summary slot is null for a
     * null or blank summary and whose trailing slot shows the value with the arrow. The item's
     * click runs onClick directly. An optional divider follows.
     */
    private static final Unit arrowRowBodyContent(String summary, Function0 onClick, boolean dark, boolean showDivider, String value, String title, Composer composer, int changed) {
        // (changed & 3) != 2 runs the body unless slot 0 reads unchanged and bit 0 is clear.
        // changed 2 may skip; 0, 1 and 3 all run. Every content body below uses the same test.
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ComposableLambda summaryContent;
            // isBlank treats whitespace-only text as absent, so a summary of two spaces shows no
            // summary line. Each branch opens a replace group with its own key, so switching
            // branches replaces the slot contents instead of misreading them.
            if (summary != null && !StringsKt.isBlank(summary)) {
                impl.startReplaceGroup(-1297264384);
                TextContent summaryText = new TextContent(6);
                summaryText.text = summary;
                VarHandle.storeStoreFence();
                summaryContent = ComposeHelpers.rememberLambda(-872353805, summaryText, composer);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(-1560502918);
                impl.endReplaceGroup();
                summaryContent = null;
            }
            ArrowValueContent valueContent = new ArrowValueContent(0);
            valueContent.value = value;
            valueContent.dark = dark;
            VarHandle.storeStoreFence();
            ComposableLambda trailing = ComposeHelpers.rememberLambda(795559679, valueContent, composer);
            TextContent titleText = new TextContent(7);
            titleText.text = title;
            VarHandle.storeStoreFence();
            ListItems.item(null, 0.0F, summaryContent, trailing, onClick, false, dark, null, ComposeHelpers.rememberLambda(-1984970662, titleText, composer), composer, 805330944, 327);
            // Both branches start a replace group with distinct keys, and the single
            // endReplaceGroup below closes whichever one was opened.
            if (showDivider) {
                impl.startReplaceGroup(-1297234196);
                ListItems.divider(null, 0.0F, 0.0F, 0L, composer, 0, 15);
            } else {
                impl.startReplaceGroup(-1559545761);
            }
            impl.endReplaceGroup();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Summary line of the arrow row in the ItemSummary style. It is reached only through the
     * lambda built for a non-blank summary.
     */
    private static final Unit arrowRowSummaryContent(String summary, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, summary, SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Trailing part of the arrow row: a vertically centred row node holding the value text, when
     * that text is non-blank, and a 16-unit icon padded by 4 and tinted with the list-item icon
     * colour for the dark flag.
     */
    private static final Unit arrowRowValueContent(String value, boolean dark, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            Alignment.Vertical centerVertically = LayoutConstants.centerVertically;
            MeasurePolicy measurePolicy = RowLayouts.rowMeasurePolicy(LayoutDefaults.rowStart, centerVertically, composer, 48);
            // The layout node is emitted by hand. The key hash, composition locals and
            // materialized modifier are captured first. The node is then started, created when
            // inserting and reused otherwise, and given its four setters; its children are drawn
            // and it is closed with endNode. The setters write to the current node, so they must
            // follow createNode or useNode.
            int keyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Modifier modifier = Modifier.Companion;
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, measurePolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer hash = keyHash;
            UiUtils.set(composer, LayoutConstants.setKeyHash, hash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, materialized);
            if (value != null && !StringsKt.isBlank(value)) {
                impl.startReplaceGroup(816443650);
                UiUtils.text(null, value, SkinTextStyle.ItemValue, 0L, null, null, 0, 0, composer, 384, 249);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(816540711);
                impl.endReplaceGroup();
            }
            // Same drawable resource as the dropdown and section chevron icons, drawn here without
            // rotation.
            IconComposables.icon(PainterResources.painterResource(composer, 2131230873), null, LayoutUtils.padding(SizeModifiers.size(modifier, 16.0F), 4.0F, 0.0F, 0.0F, 0.0F, 14), ListItems.colors(dark, composer, 0).iconTint, composer, 432, 0);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit arrowRowTitleContent(String title, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, title, SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Re-entry point for the restart holder. Bit 0 is set in changed before the value passes
     * through UiUtils.spreadBits, and defaults is handed back unchanged. The trailing int is not
     * used.
     */
    private static final Unit arrowRowRecompose(String title, String summary, String value, boolean showDivider, Function0 onClick, int changed, int defaults, Composer composer, int ignored) {
        CouiArrowRow(title, summary, value, showDivider, onClick, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * A row that opens a dropdown menu of options and reports the chosen index. Only summary
     * (defaults bit 2) and showDivider (bit 16) have defaults. options and onSelectedIndexChange
     * are compared by instance, so a new list with equal contents still counts as changed.
     */
    public static final void CouiDropdownRow(String title, String summary, List<String> options, int selectedIndex, boolean showDivider, Function1 onSelectedIndexChange, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1975944382);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int summaryDefault = defaults & 2;
        if (summaryDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= impl.changed(summary) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changedInstance(options) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(selectedIndex) ? 2048 : 1024;
        }
        int dividerDefault = defaults & 0x10;
        if (dividerDefault != 0) {
            dirty |= 0x6000;
        } else if ((changed & 0x6000) == 0) {
            dirty |= impl.changed(showDivider) ? 16384 : 8192;
        }
        // The sixth slot uses mask 0x30000, so the skip test below widens to 0x12493 with the
        // expected value 74898.
        if ((0x30000 & changed) == 0) {
            dirty |= impl.changedInstance(onSelectedIndexChange) ? 131072 : 65536;
        }
        // Example: if only selectedIndex differs, slot 3 gets 2048 and bit 10 is clear. The masked
        // value is then not 74898 and the body runs.
        if (impl.shouldExecute((0x12493 & dirty) != 74898, dirty & 1)) {
            if (summaryDefault != 0) {
                summary = null;
            }
            if (dividerDefault != 0) {
                showDivider = true;
            }
            // The expanded flag lives in the slot table: it is created once as false and kept
            // across recompositions of this group. Composer.Companion.getEmpty marks a slot that
            // holds nothing yet.
            Object rememberedState = impl.rememberedValue();
            if (rememberedState == Composer.Companion.getEmpty()) {
                rememberedState = StateFactory.mutableStateOf(Boolean.FALSE);
                impl.updateRememberedValue(rememberedState);
            }
            MutableState expanded = (MutableState) rememberedState;
            // The selection object is shared between the row, which anchors to it and opens
            // through it, and DropdownMenu.show, which receives it as well.
            DropdownSelection selection = DropdownAnchors.rememberSelection(impl);
            boolean dark = couiDark(impl, 0);
            DropdownRowContent content = new DropdownRowContent();
            content.summary = summary;
            content.selection = selection;
            content.dark = dark;
            content.showDivider = showDivider;
            content.options = options;
            content.selectedIndex = selectedIndex;
            content.expanded = expanded;
            content.title = title;
            VarHandle.storeStoreFence();
            // The themed row is emitted first. The menu below is emitted afterwards, outside the
            // SkinTheme.wrap call.
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-3761020, content, impl), impl, 24576);
            // Reading expanded during composition ties this group to the state. A write from the
            // open, dismiss or select action therefore recomposes it and shows or hides the menu.
            boolean isExpanded = dropdownStateRead(expanded);
            // The dismiss action is remembered without any key, because expanded is the same
            // remembered object for the life of this group.
            Object rememberedDismiss = impl.rememberedValue();
            if (rememberedDismiss == Composer.Companion.getEmpty()) {
                StateCallback dismissCallback = new StateCallback(7);
                rememberedDismiss = dismissCallback;
                dismissCallback.state = expanded;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(rememberedDismiss);
            }
            Function0 dismiss = (Function0) rememberedDismiss;
            // Each option becomes a SelectionItem keyed by its boxed index and marked selected
            // only where the index equals selectedIndex. Example: options A, B, C with
            // selectedIndex 1 give (0, A, false), (1, B, true), (2, C, false). A selectedIndex of
            // -1 marks none.
            ArrayList list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(options, 10));
            Iterator<String> iterator = options.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                Object next = iterator.next();
                int nextIndex = index + 1;
                // index turns negative only after passing Integer.MAX_VALUE. In that case
                // throwIndexOverflow throws, and the throw null after it is never reached.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String option = (String) next;
                list.add(new SelectionItem(Integer.valueOf(index), option, index == selectedIndex, false, 500));
                index = nextIndex;
            }
            // A value of exactly 0x20000 in slot 5 means the callback was found to differ, so the
            // select action is rebuilt. A same or static marking keeps the remembered action,
            // which still holds the previous callback.
            boolean callbackChanged = (0x70000 & dirty) == 131072;
            Object rememberedSelect = impl.rememberedValue();
            if (callbackChanged || rememberedSelect == Composer.Companion.getEmpty()) {
                SelectCallback selectCallback = new SelectCallback(22);
                rememberedSelect = selectCallback;
                selectCallback.callback = onSelectedIndexChange;
                selectCallback.state = expanded;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(rememberedSelect);
            }
            // The select action holds the callback and expanded, the same pair dropdownItemClick
            // takes. The key it reports is the option index set on each SelectionItem above.
            DropdownMenu.show(null, isExpanded, dismiss, list, (Function1) rememberedSelect, null, null, selection, 0, 0L, impl, 384);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            DropdownRowRestart restart = new DropdownRowRestart(0);
            restart.title = title;
            restart.summary = summary;
            restart.options = options;
            restart.selectedIndex = selectedIndex;
            restart.showDivider = showDivider;
            restart.onSelect = onSelectedIndexChange;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Unboxes the stored Boolean. The state is created holding FALSE, so it does not hold null
     * here.
     */
    private static final boolean dropdownStateRead(MutableState state) {
        return (Boolean) state.getValue();
    }

    private static final void dropdownStateWrite(MutableState state, boolean value) {
        state.setValue(value);
    }

    /**
     * Themed body of the dropdown row. Unlike the arrow row, the item carries the anchor modifier
     * built from selection, and its click runs the remembered open action. The row itself
     * therefore never calls onSelectedIndexChange; only the menu's select action does.
     */
    private static final Unit dropdownRowBodyContent(String summary, DropdownSelection selection, boolean dark, boolean showDivider, List options, int selectedIndex, MutableState expanded, String title, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ComposableLambda summaryContent;
            if (summary != null && !StringsKt.isBlank(summary)) {
                impl.startReplaceGroup(680630561);
                TextContent summaryText = new TextContent(4);
                summaryText.text = summary;
                VarHandle.storeStoreFence();
                summaryContent = ComposeHelpers.rememberLambda(1473760948, summaryText, composer);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(-375301767);
                impl.endReplaceGroup();
                summaryContent = null;
            }
            // The anchor modifier goes on the whole list item, so the menu is positioned against
            // the row rather than against the trailing value.
            Modifier anchored = DropdownAnchors.anchor(Modifier.Companion, selection);
            DropdownValueContent valueContent = new DropdownValueContent(0);
            valueContent.options = options;
            valueContent.selectedIndex = selectedIndex;
            valueContent.dark = dark;
            VarHandle.storeStoreFence();
            ComposableLambda trailing = ComposeHelpers.rememberLambda(281411368, valueContent, composer);
            // The open action is rebuilt only when selection changes identity. expanded is not
            // compared because CouiDropdownRow passes the same remembered state object on every
            // run.
            boolean selectionChanged = impl.changed(selection);
            Object remembered = impl.rememberedValue();
            if (selectionChanged || remembered == Composer.Companion.getEmpty()) {
                DropdownOpenAction openAction = new DropdownOpenAction(0);
                remembered = openAction;
                openAction.selection = selection;
                openAction.expanded = expanded;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(remembered);
            }
            Function0 open = (Function0) remembered;
            TextContent titleText = new TextContent(5);
            titleText.text = title;
            VarHandle.storeStoreFence();
            ListItems.item(anchored, 0.0F, summaryContent, trailing, open, false, dark, null, ComposeHelpers.rememberLambda(-1766971731, titleText, composer), composer, 805330944, 326);
            if (showDivider) {
                impl.startReplaceGroup(680664077);
                ListItems.divider(null, 0.0F, 0.0F, 0L, composer, 0, 15);
            } else {
                impl.startReplaceGroup(-374241442);
            }
            impl.endReplaceGroup();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit dropdownRowSummaryContent(String summary, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, summary, SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Trailing part of the dropdown row: the selected option's text followed by the shared arrow
     * icon, rotated 90 degrees and padded by 4 inside a centred row node.
     */
    private static final Unit dropdownValueRowContent(List options, int selectedIndex, boolean dark, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            Alignment.Vertical centerVertically = LayoutConstants.centerVertically;
            MeasurePolicy measurePolicy = RowLayouts.rowMeasurePolicy(LayoutDefaults.rowStart, centerVertically, composer, 48);
            int keyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Modifier modifier = Modifier.Companion;
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, modifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, measurePolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer hash = keyHash;
            UiUtils.set(composer, LayoutConstants.setKeyHash, hash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, materialized);
            // getOrNull keeps an out-of-range index from throwing. With 3 options and a
            // selectedIndex of 5 or -1, the text shown is empty.
            String selected = (String) CollectionsKt.getOrNull(options, selectedIndex);
            UiUtils.text(null, selected == null ? "" : selected, SkinTextStyle.ItemValue, 0L, null, null, 0, 0, composer, 384, 249);
            IconComposables.icon(PainterResources.painterResource(composer, 2131230873), null, Transforms.rotate(LayoutUtils.padding(SizeModifiers.size(modifier, 16.0F), 4.0F, 0.0F, 0.0F, 0.0F, 14), 90.0F), ListItems.colors(dark, composer, 0).iconTint, composer, 432, 0);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit dropdownRowSelectContent(DropdownSelection selection, MutableState expanded) {
        // Apply the pending anchor offset before opening the menu.
        Offset pending = selection.pendingOffset;
        // pendingOffset may be null and is copied into offsetState as it is. It is then cleared so
        // that a later open does not carry the same value forward.
        selection.offsetState.setValue(pending);
        selection.pendingOffset = null;
        dropdownRowOpenState(expanded);
        return Unit.INSTANCE;
    }

    /**
     * Sets expanded to true. In this class it is called only from dropdownRowSelectContent, after
     * the offset has been applied.
     */
    private static final Unit dropdownRowOpenState(MutableState expanded) {
        dropdownStateWrite(expanded, true);
        return Unit.INSTANCE;
    }

    private static final Unit dropdownRowTitleContent(String title, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, title, SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Closes the menu without reporting any selection. It is exposed as callDropdownStateClose.
     */
    private static final Unit dropdownStateClose(MutableState expanded) {
        dropdownStateWrite(expanded, false);
        return Unit.INSTANCE;
    }

    /**
     * The menu is closed before the callback runs, so it stays closed even if the callback throws.
     * item.key holds the Integer index given to the item when the list was built.
     */
    private static final Unit dropdownItemClick(Function1 onSelectedIndexChange, MutableState expanded, SelectionItem item) {
        dropdownStateWrite(expanded, false);
        onSelectedIndexChange.invoke(item.key);
        return Unit.INSTANCE;
    }

    /**
     * Re-enters CouiDropdownRow with bit 0 of changed set through UiUtils.spreadBits; the trailing
     * int is ignored.
     */
    private static final Unit dropdownRowRecompose(String title, String summary, List options, int selectedIndex, boolean showDivider, Function1 onSelectedIndexChange, int changed, int defaults, Composer composer, int ignored) {
        CouiDropdownRow(title, summary, options, selectedIndex, showDivider, onSelectedIndexChange, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Animated switch, 44 by 24, with a pill-shaped clip (radius 12 is half the height). A tap
     * anywhere reports !checked; the drawing changes only when the caller feeds the new value back
     * as checked. defaults bit 4 = modifier (Modifier).
     */
    public static final void CouiHomeSwitch(boolean checked, Function1 onCheckedChange, Modifier modifier, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-407522948);
        int dirty;
        // Slots: checked uses mask 6, onCheckedChange uses 0x30 and is compared by instance, and
        // modifier uses 0x180, which reads as unchanged when defaults bit 4 is set.
        if ((changed & 6) == 0) {
            dirty = (impl.changed(checked) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changedInstance(onCheckedChange) ? 32 : 16;
        }
        int modifierDefault = defaults & 4;
        if (modifierDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= impl.changed(modifier) ? 256 : 128;
        }
        // 0x93 keeps bit 0 and the lower upper bit of each of the three slots. 146 is the value
        // when all three read unchanged and bit 0 is clear.
        if (impl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            // progress animates toward 1 when checked and toward 0 otherwise, using the spring
            // from LayoutUtils.spring and the label homeSwitch. It is a State, so the draw lambda
            // reads the current frame's value instead of a captured number.
            State progress = AnimationUtils.animateFloat(checked ? 1.0F : 0.0F, LayoutUtils.spring(0.82F, 400.0F, null, 4), "homeSwitch", impl, 3120, 20);
            // The caller's modifier comes first in the chain, with the 44 by 24 size and the
            // rounded clip applied after it.
            Modifier clipped = ComposeHelpers.clip(SizeModifiers.size(modifier, 44.0F, 24.0F), LayoutUtils.rounded(12.0F));
            Boolean key = checked;
            int checkedBits = dirty & 0xe;
            // The pointer handler is rebuilt when the callback slot reads exactly 32 or the
            // checked slot exactly 4, both meaning the value differs; otherwise the remembered
            // handler is reused. Example: checked flips from false to true, checkedBits becomes 4,
            // and the new handler captures true, so the next tap reports false.
            int handlerChanged = ((dirty & 0x70) == 32 ? 1 : 0) | (checkedBits == 4 ? 1 : 0);
            Object rememberedHandler = impl.rememberedValue();
            if (handlerChanged != 0 || rememberedHandler == Composer.Companion.getEmpty()) {
                rememberedHandler = new CouiHomeSwitchPointerHandler(onCheckedChange, checked);
                impl.updateRememberedValue(rememberedHandler);
            }
            // checked is also passed as the pointerInput key, tying the gesture handler to the
            // current checked value.
            Modifier pointerModifier = PointerInputModifiers.pointerInput(clipped, key, (PointerInputEventHandler) rememberedHandler);
            // The non-short-circuit | makes impl.changed(progress) run on every pass, so the
            // composer's slot for progress stays in step whether or not checked changed.
            boolean drawChanged = checkedBits == 4 | impl.changed(progress);
            Object rememberedDraw = impl.rememberedValue();
            if (drawChanged || rememberedDraw == Composer.Companion.getEmpty()) {
                HomeSwitchDraw draw = new HomeSwitchDraw(1);
                rememberedDraw = draw;
                draw.checked = checked;
                draw.progress = progress;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(rememberedDraw);
            }
            // The canvas draws through the remembered lambda, which holds checked and the progress
            // State.
            ColorUtils.canvas(pointerModifier, (Function1) rememberedDraw, impl, 0);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            HomeSwitchRestart restart = new HomeSwitchRestart(0);
            restart.checked = checked;
            restart.onCheckedChange = onCheckedChange;
            restart.modifier = modifier;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Reads the animated float. It is called from inside drawing, so the value is taken at draw
     * time.
     */
    private static final float homeSwitchProgress(State progress) {
        return ((Number) progress.getValue()).floatValue();
    }

    private static final Unit homeSwitchDrawContent(boolean checked, State progress, DrawScope scope) {
        // DrawScopes.size gives a packed long with the width's float bits in the upper 32 and the
        // height's in the lower 32; this line takes the height. radius is half the height, for
        // example 12 for a height of 24.
        float height = Float.intBitsToFloat((int) (DrawScopes.size(scope) & 0xffffffffL));
        float radius = height / 2.0F;
        // Track
        Brush trackBrush = Gradients.gradient(checked ? CollectionsKt.listOf(new Color[]{ColorValue.box(-45138255150055424L), ColorValue.box(-59540813796868096L)})
                : CollectionsKt.listOf(new Color[]{ColorValue.box(-9881371128365056L), ColorValue.box(-16093663364907008L)}), 0.0F, 14);
        // trackSize repacks width and height into the same layout. At density 1, a 44 by 24 area
        // gives a 44 by 24 track at offset 0 with corner radius 12 on both axes.
        long widthBits = Float.floatToRawIntBits(Float.intBitsToFloat((int) (DrawScopes.size(scope) >> 32)));
        long trackSize = Float.floatToRawIntBits(height) & 0xffffffffL | widthBits << 32;
        long radiusBits = Float.floatToRawIntBits(radius);
        DrawScopes.drawRoundRect(scope, trackBrush, 0L, trackSize, Float.floatToRawIntBits(radius) & 0xffffffffL | radiusBits << 32, null, 242);
        // Gloss highlight over the upper part of the track
        Brush highlightBrush = Gradients.gradientTo(CollectionsKt.listOf(new Color[]{ColorValue.box(5620492330663411712L), ColorValue.box(72057589742960640L)}), 0.0F,
                0.62F * height, 8);
        // Offsets and sizes are packed with x or width high and y or height low. The highlight
        // starts 1.5 right and 1.2 down in raw pixels, not passed through toPx, and spans the
        // width minus 3 by 0.58 of the height. For 44 by 24: 41 by 13.92, corner radius 6.96,
        // under a gradient ending at 14.88.
        long highlightOffset = (long) Float.floatToRawIntBits(1.5F) << 32 | Float.floatToRawIntBits(1.2F) & 0xffffffffL;
        long highlightSize = (long) Float.floatToRawIntBits(Float.intBitsToFloat((int) (DrawScopes.size(scope) >> 32)) - 3.0F) << 32
                | Float.floatToRawIntBits(0.58F * height) & 0xffffffffL;
        float highlightRadius = height * 0.29F;
        DrawScopes.drawRoundRect(scope, highlightBrush, highlightOffset, highlightSize, (long) Float.floatToRawIntBits(highlightRadius) << 32 | Float.floatToRawIntBits(highlightRadius) & 0xffffffffL,
                null, 240);
        // Thumb: soft shadow slightly below, then the thumb itself
        float thumbRadius = radius - DrawScopes.toPx(scope, 2.0F);
        // thumbX moves the centre from radius to width minus radius as progress goes from 0 to 1.
        // For 44 by 24: progress 0 gives 12, 0.5 gives 22 and 1 gives 32. thumbRadius is radius
        // minus toPx(2), which is 10 at density 1.
        float thumbX = (Float.intBitsToFloat((int) (DrawScopes.size(scope) >> 32)) - 2.0F * radius) * homeSwitchProgress(progress) + radius;
        // The shadow centre sits toPx(1) below the thumb centre, at 13 for a height of 24 at
        // density 1.
        float shadowY = DrawScopes.toPx(scope, 1.0F) + radius;
        DrawScopes.drawCircle(scope, 2449958197289549824L, thumbRadius,
                (long) Float.floatToRawIntBits(thumbX) << 32 | Float.floatToRawIntBits(shadowY) & 0xffffffffL, null, 120);
        long thumbXBits = Float.floatToRawIntBits(thumbX);
        // The thumb centre is (thumbX, radius), so the thumb is vertically centred. The two
        // circles differ only in colour constant and centre y.
        DrawScopes.drawCircle(scope, -4294967296L, thumbRadius, Float.floatToRawIntBits(radius) & 0xffffffffL | thumbXBits << 32, null, 120);
        return Unit.INSTANCE;
    }

    /**
     * Re-enters CouiHomeSwitch with bit 0 of changed set through UiUtils.spreadBits, passing
     * defaults back unchanged.
     */
    private static final Unit homeSwitchRecompose(boolean checked, Function1 onCheckedChange, Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        CouiHomeSwitch(checked, onCheckedChange, modifier, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Fills the available space with the scheme background for the current dark flag. With no
     * parameters, changed alone decides the skip: any nonzero changed runs the body, and 0 lets it
     * skip.
     */
    public static final void CouiPageBackdrop(Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-951574852);
        if (impl.shouldExecute(changed != 0, changed & 1)) {
            boolean dark = couiDark(impl, 0);
            FlagContent content = new FlagContent(0);
            content.flag = dark;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-1930755658, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            PageBackdropRestart restart = new PageBackdropRestart(0);
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * The box gets fillMaxSize and a background of ThemeDefaults.scheme(dark).background in a
     * rectangle shape.
     */
    private static final Unit pageBackdropBodyContent(boolean dark, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            BoxLayouts.box(Backgrounds.background(SizeModifiers.fillMaxSize, ThemeDefaults.scheme(dark, 0, composer, 0).background, LayoutDefaults.rectangleShape), composer, 0);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit pageBackdropRecompose(int changed, Composer composer, int ignored) {
        CouiPageBackdrop(composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * defaults bit 1 = modifier (Modifier). A defaulted modifier ORs 6 into its slot, so with
     * bit 0 clear the check (dirty & 3) != 2 skips.
     */
    public static final void CouiPageDivider(Modifier modifier, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1343721174);
        int modifierDefault = defaults & 1;
        int dirty;
        if (modifierDefault != 0) {
            // A defaulted modifier never goes through impl.changed. Modifier.Companion is
            // substituted only when the body actually runs.
            dirty = changed | 6;
        } else if ((changed & 6) == 0) {
            // There is only one slot here, so the skip test below is the same (dirty & 3) != 2
            // form the content bodies use.
            dirty = (impl.changed(modifier) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (impl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            if (modifierDefault != 0) {
                modifier = Modifier.Companion;
            }
            boolean dark = couiDark(impl, 0);
            PageDividerContent content = new PageDividerContent(1);
            content.modifier = modifier;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-343334672, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            PageDividerRestart restart = new PageDividerRestart(0);
            restart.modifier = modifier;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Draws the divider with the caller's modifier and the divider's remaining defaults.
     */
    private static final Unit pageDividerBody(Modifier modifier, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ListItems.divider(modifier, 0.0F, 0.0F, 0L, composer, 432, 8);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit pageDividerRecompose(Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        CouiPageDivider(modifier, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * Wraps caller content in a themed card. content is compared by instance, so a caller passing
     * a fresh lambda on every composition redraws the card each time.
     */
    public static final void CouiSectionCard(Function2 content, Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-1944439087);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (impl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            boolean dark = couiDark(impl, 0);
            SectionCardContent cardContent = new SectionCardContent(1);
            cardContent.dark = dark;
            cardContent.content = content;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(803999563, cardContent, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            SectionCardRestart restart = new SectionCardRestart(0);
            restart.content = content;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Card modifier order is full width, symmetric padding of 16 and 0, a clip to the card shape,
     * then the card background. Because the clip comes first, the colour stays inside the card
     * shape even though the background itself is a rectangle. Children are stacked in a
     * top-aligned, start-aligned column node.
     */
    private static final Unit sectionCardBody(boolean dark, Function2 content, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ThemeSpec scheme = ThemeDefaults.scheme(dark, 0, composer, 0);
            Modifier cardModifier = Backgrounds.background(ComposeHelpers.clip(LayoutUtils.paddingSymmetric(SizeModifiers.fillMaxWidth(Modifier.Companion, 1.0F), 16.0F, 0.0F, 2), ThemeDefaults.cardShape), scheme.cardBackground, LayoutDefaults.rectangleShape);
            MeasurePolicy measurePolicy = ColumnLayouts.columnMeasurePolicy(LayoutDefaults.columnTop, LayoutConstants.start, composer, 0);
            int keyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, cardModifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, LayoutConstants.setMeasurePolicy, measurePolicy);
            UiUtils.set(composer, LayoutConstants.setLocalMap, localMap);
            Integer hash = keyHash;
            UiUtils.set(composer, LayoutConstants.setKeyHash, hash);
            UiUtils.commitKeyHash(composer);
            UiUtils.set(composer, LayoutConstants.setModifier, materialized);
            // content receives changed 0, so it compares its own inputs.
            content.invoke(composer, 0);
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit sectionCardRecomposeBody(Function2 content, int changed, Composer composer, int ignored) {
        CouiSectionCard(content, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * An icon whose rotation follows expanded: the shared arrow drawable at 20 units, rotated -90
     * when expanded and 90 otherwise. It is tinted with the scheme accent, and its content
     * description switches between two fixed strings. Unlike most composables here, it does not go
     * through SkinTheme.wrap.
     */
    public static final void CouiSectionChevron(boolean expanded, Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1361626379);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(expanded) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if (impl.shouldExecute((dirty & 3) != 2, dirty & 1)) {
            boolean dark = couiDark(impl, 0);
            Painter painter = PainterResources.painterResource(impl, 2131230873);
            String str = expanded ? "收起" : "展开";
            long tint = ThemeDefaults.scheme(dark, 0, impl, 0).accent;
            IconComposables.icon(painter, str, Transforms.rotate(SizeModifiers.size(Modifier.Companion, 20.0F), expanded ? -90.0F : 90.0F), tint, impl, 0, 0);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            SectionChevronRestart restart = new SectionChevronRestart();
            restart.expanded = expanded;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    private static final Unit sectionChevronRecomposeBody(boolean expanded, int changed, Composer composer, int ignored) {
        CouiSectionChevron(expanded, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Section heading with a title, an optional summary (defaults bit 2) and optional trailing row
     * content (defaults bit 4). The skip test uses 0x93 and 146, as with three slots elsewhere.
     */
    public static final void CouiSectionTitle(String title, String summary, Function3 trailing, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(331074028);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        int summaryDefault = defaults & 2;
        if (summaryDefault != 0) {
            dirty |= 0x30;
        } else if ((changed & 0x30) == 0) {
            dirty |= impl.changed(summary) ? 32 : 16;
        }
        int trailingDefault = defaults & 4;
        if (trailingDefault != 0) {
            dirty |= 0x180;
        } else if ((changed & 0x180) == 0) {
            dirty |= impl.changedInstance(trailing) ? 256 : 128;
        }
        if (impl.shouldExecute((dirty & 0x93) != 146, dirty & 1)) {
            if (summaryDefault != 0) {
                summary = null;
            }
            if (trailingDefault != 0) {
                trailing = null;
            }
            boolean dark = couiDark(impl, 0);
            SectionTitleContent content = new SectionTitleContent(0);
            content.dark = dark;
            content.trailing = trailing;
            content.title = title;
            content.summary = summary;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-964514254, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            SectionTitleRestart restart = new SectionTitleRestart(2);
            restart.title = title;
            restart.summary = summary;
            restart.trailing = trailing;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    /**
     * Builds four nested layout nodes by hand: a padded full-width column, a full-width centred
     * row, a box weighted 1 inside that row, and the text column inside the box. Trailing content
     * follows the box in the same row. Each startReusableNode has a matching endNode, closed
     * innermost first.
     */
    private static final Unit sectionTitleBodyContent(boolean dark, Function3 trailing, String title, String summary, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ThemeSpec scheme = ThemeDefaults.scheme(dark, 0, composer, 0);
            Modifier modifier = Modifier.Companion;
            // paddingEach receives 32, 12, 32 and 8 around the full-width outer column.
            Modifier paddedModifier = LayoutUtils.paddingEach(SizeModifiers.fillMaxWidth(modifier, 1.0F), 32.0F, 12.0F, 32.0F, 8.0F);
            Arrangement.Vertical columnTop = LayoutDefaults.columnTop;
            Alignment.Horizontal start = LayoutConstants.start;
            // Outer column
            MeasurePolicy columnPolicy = ColumnLayouts.columnMeasurePolicy(columnTop, start, composer, 0);
            int keyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap localMap = impl.getCurrentCompositionLocalMap();
            Modifier materialized = ComposedModifierKt.materializeModifier(composer, paddedModifier);
            impl.startReusableNode();
            boolean inserting = impl.getInserting();
            Function0 constructor = ComposeUiNode.Companion.getConstructor();
            if (inserting) {
                impl.createNode(constructor);
            } else {
                impl.useNode();
            }
            Function2 setMeasurePolicy = LayoutConstants.setMeasurePolicy;
            UiUtils.set(composer, setMeasurePolicy, columnPolicy);
            Function2 setLocalMap = LayoutConstants.setLocalMap;
            UiUtils.set(composer, setLocalMap, localMap);
            Integer hash = keyHash;
            Function2 setKeyHash = LayoutConstants.setKeyHash;
            UiUtils.set(composer, setKeyHash, hash);
            UiUtils.commitKeyHash(composer);
            Function2 setModifier = LayoutConstants.setModifier;
            UiUtils.set(composer, setModifier, materialized);
            // Row holding the texts and the optional trailing content
            Modifier rowModifier = SizeModifiers.fillMaxWidth(modifier, 1.0F);
            Alignment.Vertical centerVertically = LayoutConstants.centerVertically;
            MeasurePolicy rowPolicy = RowLayouts.rowMeasurePolicy(LayoutDefaults.rowStart, centerVertically, composer, 48);
            int rowKeyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap rowLocalMap = impl.getCurrentCompositionLocalMap();
            Modifier rowMaterialized = ComposedModifierKt.materializeModifier(composer, rowModifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(constructor);
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, setMeasurePolicy, rowPolicy);
            UiUtils.set(composer, setLocalMap, rowLocalMap);
            // The nested nodes set their key hash through KeyHashUpdater.update instead of the
            // set-then-commitKeyHash pair used for the outer node.
            KeyHashUpdater.update(rowKeyHash, composer, setKeyHash, composer);
            UiUtils.set(composer, setModifier, rowMaterialized);
            // Weighted box
            Modifier weighted = RowWeights.weight(1.0F);
            MeasurePolicy boxPolicy = BoxLayouts.boxMeasurePolicy(LayoutConstants.topStart, false);
            int boxKeyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap boxLocalMap = impl.getCurrentCompositionLocalMap();
            Modifier boxMaterialized = ComposedModifierKt.materializeModifier(composer, weighted);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(constructor);
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, setMeasurePolicy, boxPolicy);
            UiUtils.set(composer, setLocalMap, boxLocalMap);
            KeyHashUpdater.update(boxKeyHash, composer, setKeyHash, composer);
            UiUtils.set(composer, setModifier, boxMaterialized);
            // Title and summary column
            MeasurePolicy textPolicy = ColumnLayouts.columnMeasurePolicy(columnTop, start, composer, 0);
            int textKeyHash = Long.hashCode(impl.getCompositeKeyHashCode());
            CompositionLocalMap textLocalMap = impl.getCurrentCompositionLocalMap();
            Modifier textMaterialized = ComposedModifierKt.materializeModifier(composer, modifier);
            impl.startReusableNode();
            if (impl.getInserting()) {
                impl.createNode(constructor);
            } else {
                impl.useNode();
            }
            UiUtils.set(composer, setMeasurePolicy, textPolicy);
            UiUtils.set(composer, setLocalMap, textLocalMap);
            KeyHashUpdater.update(textKeyHash, composer, setKeyHash, composer);
            UiUtils.set(composer, setModifier, textMaterialized);
            // The title is drawn in the scheme accent colour. The summary below, when non-blank,
            // uses a fixed colour constant and the GroupFooter style.
            UiUtils.text(null, title, SkinTextStyle.GroupTitle, scheme.accent, null, null, 0, 0, composer, 384, 241);
            if (summary != null && !StringsKt.isBlank(summary)) {
                impl.startReplaceGroup(151003150);
                UiUtils.text(null, summary, SkinTextStyle.GroupFooter, -7536924575137792L, null, null, 0, 0, composer, 3456, 241);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(151260698);
                impl.endReplaceGroup();
            }
            // These two endNode calls close the text column and the weighted box, so the trailing
            // content is placed as the row's next child.
            impl.endNode();
            impl.endNode();
            // A null trailing still opens a replace group, so both paths leave exactly one group
            // for the endReplaceGroup below to close.
            if (trailing == null) {
                impl.startReplaceGroup(125568073);
            } else {
                impl.startReplaceGroup(1112429240);
                // changed 6 sets both upper bits of slot 0, the row-scope argument, so trailing
                // does not compare that scope.
                Integer trailingChanged = 6;
                trailing.invoke(RowScopeHolder.INSTANCE, composer, trailingChanged);
            }
            impl.endReplaceGroup();
            // These two endNode calls close the row and then the outer column, matching the first
            // two startReusableNode calls.
            impl.endNode();
            impl.endNode();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit sectionTitleRecomposeBody(String title, String summary, Function3 trailing, int changed, int defaults, Composer composer, int ignored) {
        CouiSectionTitle(title, summary, trailing, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /**
     * A section with a fixed title and a card holding one list item whose trailing part is a
     * two-choice segmented control. Choosing the second segment reports true.
     */
    public static final void CouiStylePicker(boolean glowStyle, Function1 onGlowStyleChange, Composer composer, int changed) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(-911791355);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(glowStyle) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changedInstance(onGlowStyleChange) ? 32 : 16;
        }
        // 0x13 keeps bit 0 and the lower upper bit of the two slots. 18 is the value when both
        // read unchanged and bit 0 is clear.
        if (impl.shouldExecute((dirty & 0x13) != 18, dirty & 1)) {
            boolean dark = couiDark(impl, 0);
            StylePickerContent content = new StylePickerContent(0);
            // StylePickerContent is reused with different int tags (0, 1, 2), and the meaning of
            // its fields varies. Here and with tag 1, first is dark and second is glowStyle; the
            // tag-2 holder in stylePickerInnerBody sets them the other way round.
            content.first = dark;
            content.second = glowStyle;
            content.callback = onGlowStyleChange;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-953624065, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            StylePickerRestart restart = new StylePickerRestart(0);
            restart.glowStyle = glowStyle;
            restart.callback = onGlowStyleChange;
            restart.changed = changed;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    private static final Unit stylePickerContentBody(boolean dark, boolean glowStyle, Function1 onGlowStyleChange, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            // With changed 6, slot 0 has its upper bits set, so the title is not compared.
            // defaults 6 sets bits 2 and 4, so summary and trailing both become null.
            CouiSectionTitle("界面风格", null, null, composer, 6, 6);
            StylePickerContent content = new StylePickerContent(1);
            content.first = dark;
            content.second = glowStyle;
            content.callback = onGlowStyleChange;
            VarHandle.storeStoreFence();
            // changed 6 likewise lets CouiSectionCard skip its instance check of the content
            // lambda.
            CouiSectionCard(ComposeHelpers.rememberLambda(-761639563, content, composer), composer, 6);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * One list item with no click action. Its summary comes from glowStyle, its trailing content
     * is the segmented control, and its title is a shared lambda from
     * ComposableSingletons$CouiSkinBridgeKt.
     */
    private static final Unit stylePickerInnerBody(boolean dark, boolean glowStyle, Function1 onGlowStyleChange, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            FlagContent summaryFlag = new FlagContent(1);
            summaryFlag.flag = glowStyle;
            VarHandle.storeStoreFence();
            ComposableLambda summaryContent = ComposeHelpers.rememberLambda(1756240088, summaryFlag, composer);
            StylePickerContent options = new StylePickerContent(2);
            options.first = glowStyle;
            options.callback = onGlowStyleChange;
            options.second = dark;
            VarHandle.storeStoreFence();
            ListItems.item(null, 0.0F, summaryContent, ComposeHelpers.rememberLambda(1395780377, options, composer), null, false, dark, null,
                    ComposableSingletons$CouiSkinBridgeKt.INSTANCE.getLambda$_406518178$app(), composer, 805334016, 359);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit stylePickerSummaryContent(boolean glowStyle, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            // One of two fixed summary strings, chosen by glowStyle.
            UiUtils.text(null, glowStyle ? "凝光视效：大圆角、连续边缘光、材质混色" : "原版 Miuix 皮肤", SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit stylePickerOptionsContent(boolean glowStyle, Function1 onGlowStyleChange, boolean dark, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            // The two-item options list is built on every run. Only the select action is
            // remembered, and it is rebuilt when the callback changes.
            Modifier paddedModifier = LayoutUtils.padding(Modifier.Companion, 0.0F, 0.0F, 4.0F, 0.0F, 11);
            List options = CollectionsKt.listOf(new String[]{"MIUI", "凝光"});
            boolean callbackChanged = impl.changed(onGlowStyleChange);
            Object remembered = impl.rememberedValue();
            if (callbackChanged || remembered == Composer.Companion.getEmpty()) {
                SegmentSelectAction action = new SegmentSelectAction(3);
                remembered = action;
                action.callback = onGlowStyleChange;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(remembered);
            }
            // The selected segment is derived from glowStyle, true giving 1 and false giving 0.
            // This is the inverse of stylePickerSelectAction.
            SegmentedControls.segmented(paddedModifier, options, glowStyle ? 1 : 0, (Function1) remembered, dark, false, false, null, 0L, ListItems.colors(dark, composer, 0).accent, null, 0L, composer, 54,
                    14288);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Maps a segment index back to the flag: 1 gives true, and 0 or any other index gives false.
     * Round trip: glowStyle true shows segment 1, and tapping segment 0 reports false.
     */
    private static final Unit stylePickerSelectAction(Function1 onGlowStyleChange, int index) {
        onGlowStyleChange.invoke(index == 1);
        return Unit.INSTANCE;
    }

    private static final Unit stylePickerRecomposeBody(boolean glowStyle, Function1 onGlowStyleChange, int changed, Composer composer, int ignored) {
        CouiStylePicker(glowStyle, onGlowStyleChange, composer, UiUtils.spreadBits(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * A list row with a title, a summary and a CouiHomeSwitch on the trailing side; tapping either
     * the switch or the row reports !checked. Unlike the arrow and dropdown rows, summary has no
     * default here, only showDivider (defaults bit 8).
     */
    public static final void CouiSwitchRow(String title, String summary, boolean checked, boolean showDivider, Function1 onCheckedChange, Composer composer, int changed, int defaults) {
        ComposerImpl impl = (ComposerImpl) composer;
        impl.startRestartGroup(1436294952);
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (impl.changed(title) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= impl.changed(summary) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= impl.changed(checked) ? 256 : 128;
        }
        int dividerDefault = defaults & 8;
        if (dividerDefault != 0) {
            dirty |= 0xc00;
        } else if ((changed & 0xc00) == 0) {
            dirty |= impl.changed(showDivider) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= impl.changedInstance(onCheckedChange) ? 16384 : 8192;
        }
        // Same five-slot skip test as CouiArrowRow: 9362 means every slot reads unchanged and bit
        // 0 is clear.
        if (impl.shouldExecute((dirty & 0x2493) != 9362, dirty & 1)) {
            if (dividerDefault != 0) {
                showDivider = true;
            }
            boolean dark = couiDark(impl, 0);
            SwitchRowContent content = new SwitchRowContent(0);
            content.summary = summary;
            content.onCheckedChange = onCheckedChange;
            content.checked = checked;
            content.dark = dark;
            content.showDivider = showDivider;
            content.title = title;
            VarHandle.storeStoreFence();
            SkinTheme.wrap(dark, null, null, ComposeHelpers.rememberLambda(-858092254, content, impl), impl, 24576);
        } else {
            impl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = impl.endRestartGroup();
        if (scope != null) {
            SwitchRowRestart restart = new SwitchRowRestart(0);
            restart.title = title;
            restart.summary = summary;
            restart.checked = checked;
            restart.showDivider = showDivider;
            restart.onCheckedChange = onCheckedChange;
            restart.changed = changed;
            restart.defaults = defaults;
            VarHandle.storeStoreFence();
            scope.updateScope(restart);
        }
    }

    private static final Unit switchRowTitledBody(String summary, Function1 onCheckedChange, boolean checked, boolean dark, boolean showDivider, String title, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            ComposableLambda summaryContent;
            if (summary != null && !StringsKt.isBlank(summary)) {
                impl.startReplaceGroup(7068223);
                TextContent summaryText = new TextContent(2);
                summaryText.text = summary;
                VarHandle.storeStoreFence();
                summaryContent = ComposeHelpers.rememberLambda(-374208270, summaryText, composer);
                impl.endReplaceGroup();
            } else {
                impl.startReplaceGroup(219102235);
                impl.endReplaceGroup();
                summaryContent = null;
            }
            HomeSwitchContent switchContent = new HomeSwitchContent(0);
            switchContent.checked = checked;
            switchContent.onCheckedChange = onCheckedChange;
            VarHandle.storeStoreFence();
            ComposableLambda trailing = ComposeHelpers.rememberLambda(467848446, switchContent, composer);
            // Both changed calls run, since | does not short-circuit, which keeps the composer's
            // slots aligned. The toggle captures checked, so it must be rebuilt whenever checked
            // flips; otherwise a click would report the old inverse.
            boolean toggleChanged = impl.changed(onCheckedChange) | impl.changed(checked);
            Object remembered = impl.rememberedValue();
            if (toggleChanged || remembered == Composer.Companion.getEmpty()) {
                ToggleAction toggleAction = new ToggleAction(1);
                remembered = toggleAction;
                toggleAction.onCheckedChange = onCheckedChange;
                toggleAction.checked = checked;
                VarHandle.storeStoreFence();
                impl.updateRememberedValue(remembered);
            }
            Function0 toggle = (Function0) remembered;
            TextContent titleText = new TextContent(3);
            titleText.text = title;
            VarHandle.storeStoreFence();
            // The row click runs the remembered toggle, while the switch inside it has its own tap
            // handler. Both report the inverse of the same checked value.
            ListItems.item(null, 0.0F, summaryContent, trailing, toggle, false, dark, null, ComposeHelpers.rememberLambda(-152151143, titleText, composer), composer, 805330944, 327);
            if (showDivider) {
                impl.startReplaceGroup(7087563);
                ListItems.divider(null, 0.0F, 0.0F, 0L, composer, 0, 15);
            } else {
                impl.startReplaceGroup(219723104);
            }
            impl.endReplaceGroup();
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit switchRowSummaryContent(String summary, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, summary, SkinTextStyle.ItemSummary, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit switchRowHomeSwitchContent(boolean checked, Function1 onCheckedChange, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            // changed 384 sets both upper bits of the modifier slot (0x180), so CouiHomeSwitch
            // does not compare the freshly built padded modifier. checked and onCheckedChange are
            // still compared.
            CouiHomeSwitch(checked, onCheckedChange, LayoutUtils.padding(Modifier.Companion, 0.0F, 0.0F, 2.0F, 0.0F, 11), composer, 384, 0);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Row click handler that reports the inverse of the checked value it captured, matching the
     * switch's own tap handling.
     */
    private static final Unit switchRowToggleAction(Function1 onCheckedChange, boolean checked) {
        onCheckedChange.invoke(!checked);
        return Unit.INSTANCE;
    }

    private static final Unit switchRowTitleContent(String title, Composer composer, int changed) {
        boolean execute = (changed & 3) != 2;
        int flag = changed & 1;
        ComposerImpl impl = (ComposerImpl) composer;
        if (impl.shouldExecute(execute, flag)) {
            UiUtils.text(null, title, SkinTextStyle.ItemTitle, 0L, null, null, 0, 0, composer, 384, 249);
        } else {
            impl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    private static final Unit switchRowRecomposeBody(String title, String summary, boolean checked, boolean showDivider, Function1 onCheckedChange, int changed, int defaults, Composer composer, int ignored) {
        CouiSwitchRow(title, summary, checked, showDivider, onCheckedChange, composer, UiUtils.spreadBits(changed | 1), defaults);
        return Unit.INSTANCE;
    }

    /** Dark when the theme background's luminance is below one half. */
    public static final boolean couiDark(Composer composer, int changed) {
        // Reads the current Colors from the Miuix theme composition local, so the result follows
        // whichever theme encloses the caller.
        CompositionLocal localColors = MiuixThemeKt.getLocalColors();
        // The comparison is strict: a luminance of 0.2 gives true, and exactly 0.5 gives false.
        return ColorUtils.luminance(((Colors) ((ComposerImpl) composer).consume(localColors))) < 0.5F;
    }

    /**
     * Public bridges to the private methods above. Each passes its arguments straight through,
     * apart from the reordering noted on a few of them.
     */
    public static Unit callSwitchRowTitledBody(String summary, Function1 onCheckedChange, boolean checked, boolean dark, boolean showDivider, String title, Composer composer, int changed) {
        return switchRowTitledBody(summary, onCheckedChange, checked, dark, showDivider, title, composer, changed);
    }

    public static Unit callDropdownStateClose(MutableState expanded) {
        return dropdownStateClose(expanded);
    }

    public static Unit callDropdownRowRecompose(String title, String summary, List options, int selectedIndex, boolean showDivider, Function1 onSelectedIndexChange, int changed, int defaults, Composer composer, int ignored) {
        return dropdownRowRecompose(title, summary, options, selectedIndex, showDivider, onSelectedIndexChange, changed, defaults, composer, ignored);
    }

    /**
     * onGlowStyleChange comes before glowStyle here, and the order is swapped back on the call to
     * the body.
     */
    public static Unit callStylePickerInnerBody(boolean dark, Function1 onGlowStyleChange, boolean glowStyle, Composer composer, int changed) {
        return stylePickerInnerBody(dark, glowStyle, onGlowStyleChange, composer, changed);
    }

    public static Unit callArrowRowSummaryContent(String summary, Composer composer, int changed) {
        return arrowRowSummaryContent(summary, composer, changed);
    }

    public static Unit callPageDividerBody(Modifier modifier, Composer composer, int changed) {
        return pageDividerBody(modifier, composer, changed);
    }

    public static Unit callSectionCardRecomposeBody(Function2 content, int changed, Composer composer, int ignored) {
        return sectionCardRecomposeBody(content, changed, composer, ignored);
    }

    public static Unit callHomeSwitchRecompose(boolean checked, Function1 onCheckedChange, Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        return homeSwitchRecompose(checked, onCheckedChange, modifier, changed, defaults, composer, ignored);
    }

    public static Unit callDropdownItemClick(Function1 onSelectedIndexChange, MutableState expanded, SelectionItem item) {
        return dropdownItemClick(onSelectedIndexChange, expanded, item);
    }

    public static Unit callSwitchRowTitleContent(String title, Composer composer, int changed) {
        return switchRowTitleContent(title, composer, changed);
    }

    public static Unit callSwitchRowSummaryContent(String summary, Composer composer, int changed) {
        return switchRowSummaryContent(summary, composer, changed);
    }

    public static Unit callPageDividerRecompose(Modifier modifier, int changed, int defaults, Composer composer, int ignored) {
        return pageDividerRecompose(modifier, changed, defaults, composer, ignored);
    }

    public static Unit callStylePickerSummaryContent(boolean glowStyle, Composer composer, int changed) {
        return stylePickerSummaryContent(glowStyle, composer, changed);
    }

    public static Unit callStylePickerSelectAction(Function1 onGlowStyleChange, int index) {
        return stylePickerSelectAction(onGlowStyleChange, index);
    }

    /**
     * onCheckedChange comes before checked here, the reverse of switchRowHomeSwitchContent.
     */
    public static Unit callSwitchRowHomeSwitchContent(Function1 onCheckedChange, boolean checked, Composer composer, int changed) {
        return switchRowHomeSwitchContent(checked, onCheckedChange, composer, changed);
    }

    public static Unit callPageBackdropRecompose(int changed, Composer composer, int ignored) {
        return pageBackdropRecompose(changed, composer, ignored);
    }

    public static Unit callArrowRowRecompose(String title, String summary, String value, boolean showDivider, Function0 onClick, int changed, int defaults, Composer composer, int ignored) {
        return arrowRowRecompose(title, summary, value, showDivider, onClick, changed, defaults, composer, ignored);
    }

    /**
     * Same parameter swap as callStylePickerInnerBody: the callback comes before glowStyle.
     */
    public static Unit callStylePickerContentBody(boolean dark, Function1 onGlowStyleChange, boolean glowStyle, Composer composer, int changed) {
        return stylePickerContentBody(dark, glowStyle, onGlowStyleChange, composer, changed);
    }

    /**
     * Accepts an State and hands it to a body that reads it as a State.
     */
    public static Unit callHomeSwitchDrawContent(boolean checked, State progress, DrawScope scope) {
        return homeSwitchDrawContent(checked, progress, scope);
    }

    public static Unit callSwitchRowRecomposeBody(String title, String summary, boolean checked, boolean showDivider, Function1 onCheckedChange, int changed, int defaults, Composer composer, int ignored) {
        return switchRowRecomposeBody(title, summary, checked, showDivider, onCheckedChange, changed, defaults, composer, ignored);
    }

    public static Unit callDropdownValueRowContent(List options, int selectedIndex, boolean dark, Composer composer, int changed) {
        return dropdownValueRowContent(options, selectedIndex, dark, composer, changed);
    }

    public static Unit callStylePickerOptionsContent(boolean glowStyle, Function1 onGlowStyleChange, boolean dark, Composer composer, int changed) {
        return stylePickerOptionsContent(glowStyle, onGlowStyleChange, dark, composer, changed);
    }

    public static Unit callStylePickerRecomposeBody(boolean glowStyle, Function1 onGlowStyleChange, int changed, Composer composer, int ignored) {
        return stylePickerRecomposeBody(glowStyle, onGlowStyleChange, changed, composer, ignored);
    }

    public static Unit callSectionCardBody(boolean dark, Function2 content, Composer composer, int changed) {
        return sectionCardBody(dark, content, composer, changed);
    }

    public static Unit callSwitchRowToggleAction(Function1 onCheckedChange, boolean checked) {
        return switchRowToggleAction(onCheckedChange, checked);
    }

    public static Unit callSectionTitleRecomposeBody(String title, String summary, Function3 trailing, int changed, int defaults, Composer composer, int ignored) {
        return sectionTitleRecomposeBody(title, summary, trailing, changed, defaults, composer, ignored);
    }

    public static Unit callDropdownRowBodyContent(String summary, DropdownSelection selection, boolean dark, boolean showDivider, List options, int selectedIndex, MutableState expanded, String title, Composer composer, int changed) {
        return dropdownRowBodyContent(summary, selection, dark, showDivider, options, selectedIndex, expanded, title, composer, changed);
    }

    public static Unit callSectionChevronRecomposeBody(boolean expanded, int changed, Composer composer, int ignored) {
        return sectionChevronRecomposeBody(expanded, changed, composer, ignored);
    }

    public static Unit callArrowRowBodyContent(String summary, Function0 onClick, boolean dark, boolean showDivider, String value, String title, Composer composer, int changed) {
        return arrowRowBodyContent(summary, onClick, dark, showDivider, value, title, composer, changed);
    }

    public static Unit callDropdownRowTitleContent(String title, Composer composer, int changed) {
        return dropdownRowTitleContent(title, composer, changed);
    }

    public static Unit callSectionTitleBodyContent(boolean dark, Function3 trailing, String title, String summary, Composer composer, int changed) {
        return sectionTitleBodyContent(dark, trailing, title, summary, composer, changed);
    }

    public static Unit callArrowRowValueContent(String value, boolean dark, Composer composer, int changed) {
        return arrowRowValueContent(value, dark, composer, changed);
    }

    public static Unit callPageBackdropBodyContent(boolean dark, Composer composer, int changed) {
        return pageBackdropBodyContent(dark, composer, changed);
    }

    /**
     * Runs the open sequence: copy the pending offset, clear it, then set expanded to true.
     */
    public static Unit callDropdownRowSelectContent(DropdownSelection selection, MutableState expanded) {
        return dropdownRowSelectContent(selection, expanded);
    }

    public static Unit callDropdownRowSummaryContent(String summary, Composer composer, int changed) {
        return dropdownRowSummaryContent(summary, composer, changed);
    }

    public static Unit callArrowRowTitleContent(String title, Composer composer, int changed) {
        return arrowRowTitleContent(title, composer, changed);
    }
}
