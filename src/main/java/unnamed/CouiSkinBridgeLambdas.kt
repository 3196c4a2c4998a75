/*
 * The lambda holders of app/coui/CouiSkinBridgeKt (R8 merged each composable's lambdas into one
 * class whose tag picks the body): the caller fills the fields, and invoke forwards to the
 * CouiSkinBridgeKt member the tag names.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt

/**
 * Composable body for an arrow row: the caller sets all six fields before the holder runs, since
 * invoke reads them as they are at that moment and passes unset ones on as null or false.
 */
class ArrowRowContent : Function2<Composer, Int, Unit> {
    @JvmField var summary: String? = null
    @JvmField var onClick: Function0<Unit>? = null
    @JvmField var dark = false
    @JvmField var showDivider = false
    @JvmField var value: String? = null
    @JvmField var title: String? = null
    /**
     * The bridge takes the fields in the order summary, onClick, dark, showDivider, value, title,
     * not in declaration order, so a new field must go into the matching slot of
     * callArrowRowBodyContent.
     */
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callArrowRowBodyContent(summary, onClick, dark, showDivider, value, title, c, changed)
    }
}

/**
 * Restart holder for the arrow row: it keeps the row's arguments together with the changed and
 * defaults masks so that callArrowRowRecompose can run the row again with the same inputs.
 */
class ArrowRowRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var title: String? = null
    @JvmField var summary: String? = null
    @JvmField var value: String? = null
    @JvmField var showDivider = false
    @JvmField var onClick: Function0<Unit>? = null
    /**
     * The changed and defaults masks are stored ints, while the int handed to invoke is passed
     * separately as the last argument, after the composer.
     */
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callArrowRowRecompose(title, summary, value, showDivider, onClick, changed, defaults, c, force)
    }
}

/**
 * Composable for the value text at the arrow row's end; only value and dark reach the bridge.
 */
class ArrowValueContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var value: String? = null
    @JvmField var dark = false
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callArrowRowValueContent(value, dark, c, changed)
    }
}

/** Text slots of the rows: 2/3 switch summary/title, 4/5 dropdown, 6/7 arrow. */
class TextContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    /**
     * The text is the only input; the tag alone picks which row slot receives it.
     */
    @JvmField var text: String? = null
    override fun invoke(c: Composer, changed: Int) {
        // The cases are checked in order, and any tag outside 2 to 6 falls to the arrow-row title.
        // Tag 5 reaches the dropdown title, while tag 7, and also 0 or 9, reaches
        // callArrowRowTitleContent.
        when (tag) {
            2 -> CouiSkinBridgeKt.callSwitchRowSummaryContent(text, c, changed)
            3 -> CouiSkinBridgeKt.callSwitchRowTitleContent(text, c, changed)
            4 -> CouiSkinBridgeKt.callDropdownRowSummaryContent(text, c, changed)
            5 -> CouiSkinBridgeKt.callDropdownRowTitleContent(text, c, changed)
            6 -> CouiSkinBridgeKt.callArrowRowSummaryContent(text, c, changed)
            else -> CouiSkinBridgeKt.callArrowRowTitleContent(text, c, changed)
        }
    }
}

/**
 * Body of a dropdown row: along with the texts and flags it carries the option list, the selected
 * index, the selection object and the state holding whether the menu is open.
 */
class DropdownRowContent : Function2<Composer, Int, Unit> {
    @JvmField var summary: String? = null
    @JvmField var selection: DropdownSelection? = null
    @JvmField var dark = false
    @JvmField var showDivider = false
    @JvmField var options: List<*>? = null
    @JvmField var selectedIndex = 0
    /**
     * Typed as a star-projected MutableState, so this holder never reads or writes the value; it
     * only passes the state object to callDropdownRowBodyContent.
     */
    @JvmField var expanded: MutableState<*>? = null
    @JvmField var title: String? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callDropdownRowBodyContent(summary, selection, dark, showDivider, options, selectedIndex, expanded, title, c, changed)
    }
}

/**
 * Restart holder for the dropdown row: it keeps the row's arguments, onSelect and the two masks
 * for callDropdownRowRecompose.
 */
class DropdownRowRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var title: String? = null
    @JvmField var summary: String? = null
    @JvmField var options: List<*>? = null
    @JvmField var selectedIndex = 0
    @JvmField var showDivider = false
    @JvmField var onSelect: Function1<*, *>? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callDropdownRowRecompose(title, summary, options, selectedIndex, showDivider, onSelect, changed, defaults, c, force)
    }
}

/**
 * Composable for the text of the chosen option; it sends the list and index unchanged, so any
 * range check on selectedIndex is left to callDropdownValueRowContent.
 */
class DropdownValueContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var options: List<*>? = null
    @JvmField var selectedIndex = 0
    @JvmField var dark = false
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callDropdownValueRowContent(options, selectedIndex, dark, c, changed)
    }
}

/**
 * Plain click action with no composer: it hands the selection object and the open-state to
 * callDropdownRowSelectContent when the row is tapped.
 */
class DropdownOpenAction(private val tag: Int) : Function0<Unit> {
    @JvmField var selection: DropdownSelection? = null
    @JvmField var expanded: MutableState<*>? = null
    override fun invoke() {
        CouiSkinBridgeKt.callDropdownRowSelectContent(selection, expanded)
    }
}

/** 7: closes the dropdown whose state it holds. */
class StateCallback(private val tag: Int) : Function0<Unit> {
    /**
     * Holds whatever state object the caller set; a null one is passed on as null.
     */
    @JvmField var state: MutableState<*>? = null
    override fun invoke() {
        CouiSkinBridgeKt.callDropdownStateClose(state)
    }
}

/** 22: a dropdown entry was picked. */
class SelectCallback(private val tag: Int) : Function1<SelectionItem, Unit> {
    /**
     * The callback is the row's selection handler and the state is the menu state; both go to
     * callDropdownItemClick along with the picked item.
     */
    @JvmField var callback: Function1<*, *>? = null
    @JvmField var state: MutableState<*>? = null
    override fun invoke(item: SelectionItem) {
        CouiSkinBridgeKt.callDropdownItemClick(callback, state, item)
    }
}

/**
 * Restart holder for the home switch: checked, the change handler, the modifier and both masks are
 * replayed through callHomeSwitchRecompose.
 */
class HomeSwitchRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var checked = false
    @JvmField var onCheckedChange: Function1<*, *>? = null
    @JvmField var modifier: Modifier? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callHomeSwitchRecompose(checked, onCheckedChange, modifier, changed, defaults, c, force)
    }
}

/**
 * Draw lambda that runs in a DrawScope rather than in composition, so it takes no composer or
 * changed mask.
 */
class HomeSwitchDraw(private val tag: Int) : Function1<DrawScope, Unit> {
    @JvmField var checked = false
    /**
     * Progress is held as a State object and passed as one, not as a number; the checked flag
     * travels with it.
     */
    @JvmField var progress: State<*>? = null
    override fun invoke(scope: DrawScope) {
        CouiSkinBridgeKt.callHomeSwitchDrawContent(checked, progress, scope)
    }
}

/**
 * Composable that puts the home switch into a switch row.
 */
class HomeSwitchContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var checked = false
    @JvmField var onCheckedChange: Function1<*, *>? = null
    override fun invoke(c: Composer, changed: Int) {
        // The handler goes before checked here, the reverse of the field order.
        CouiSkinBridgeKt.callSwitchRowHomeSwitchContent(onCheckedChange, checked, c, changed)
    }
}

/** 0: the page backdrop body; 1: the style picker's summary. */
class FlagContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    /**
     * One boolean serves both bodies: tag 0 sends it to the page backdrop, and any other tag sends
     * it to the style picker summary.
     */
    @JvmField var flag = false
    override fun invoke(c: Composer, changed: Int) {
        if (tag == 0) CouiSkinBridgeKt.callPageBackdropBodyContent(flag, c, changed)
        else CouiSkinBridgeKt.callStylePickerSummaryContent(flag, c, changed)
    }
}

/**
 * Restart holder for the page backdrop; it stores only the changed mask, because the backdrop
 * takes no other argument here.
 */
class PageBackdropRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callPageBackdropRecompose(changed, c, force)
    }
}

/**
 * Composable body of the page divider; the modifier is its only input.
 */
class PageDividerContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var modifier: Modifier? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callPageDividerBody(modifier, c, changed)
    }
}

/**
 * Restart holder for the page divider, with the modifier and both masks.
 */
class PageDividerRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var modifier: Modifier? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callPageDividerRecompose(modifier, changed, defaults, c, force)
    }
}

/**
 * Body of a section card: the nested content lambda is stored with star types and passed on
 * without being called here.
 */
class SectionCardContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var dark = false
    @JvmField var content: Function2<*, *, *>? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callSectionCardBody(dark, content, c, changed)
    }
}

/**
 * Restart holder for the section card; it keeps the content lambda and the changed mask but no
 * defaults mask.
 */
class SectionCardRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var content: Function2<*, *, *>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callSectionCardRecomposeBody(content, changed, c, force)
    }
}

/**
 * Restart holder for the section chevron, holding its expanded flag and changed mask.
 */
class SectionChevronRestart : Function2<Composer, Int, Unit> {
    @JvmField var expanded = false
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callSectionChevronRecomposeBody(expanded, changed, c, force)
    }
}

/**
 * Body of a section title: the title and summary strings go with an optional trailing lambda of
 * three arguments and the dark flag.
 */
class SectionTitleContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var dark = false
    @JvmField var trailing: Function3<*, *, *, *>? = null
    @JvmField var title: String? = null
    @JvmField var summary: String? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callSectionTitleBodyContent(dark, trailing, title, summary, c, changed)
    }
}

/**
 * Restart holder for the section title, with the texts, the trailing lambda and both masks.
 */
class SectionTitleRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var title: String? = null
    @JvmField var summary: String? = null
    @JvmField var trailing: Function3<*, *, *, *>? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callSectionTitleRecomposeBody(title, summary, trailing, changed, defaults, c, force)
    }
}

/**
 * The style picker's bodies: 0 the section (first = dark, second = glowStyle), 1 its row (same),
 * 2 the segmented options (first = glowStyle, second = dark).
 */
class StylePickerContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = false
    @JvmField var second = false
    @JvmField var callback: Function1<*, *>? = null
    /**
     * All three calls take the same order, first, callback, second, so the caller must set first
     * and second by the tag. For tag 2 that means glowStyle goes into first; tags 3 and up also
     * reach the options body.
     */
    override fun invoke(c: Composer, changed: Int) {
        when (tag) {
            0 -> CouiSkinBridgeKt.callStylePickerContentBody(first, callback, second, c, changed)
            1 -> CouiSkinBridgeKt.callStylePickerInnerBody(first, callback, second, c, changed)
            else -> CouiSkinBridgeKt.callStylePickerOptionsContent(first, callback, second, c, changed)
        }
    }
}

/**
 * Restart holder for the style picker; it stores glowStyle, the callback and the changed mask.
 */
class StylePickerRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var glowStyle = false
    @JvmField var callback: Function1<*, *>? = null
    @JvmField var changed = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callStylePickerRecomposeBody(glowStyle, callback, changed, c, force)
    }
}

/**
 * Segment click action: the picked index and the stored callback go straight to
 * callStylePickerSelectAction.
 */
class SegmentSelectAction(private val tag: Int) : Function1<Int, Unit> {
    @JvmField var callback: Function1<*, *>? = null
    override fun invoke(index: Int) {
        CouiSkinBridgeKt.callStylePickerSelectAction(callback, index)
    }
}

/**
 * Body of a switch row with a title; it forwards the summary, the handler, the checked, dark and
 * divider flags, and the title.
 */
class SwitchRowContent(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var summary: String? = null
    @JvmField var onCheckedChange: Function1<*, *>? = null
    @JvmField var checked = false
    @JvmField var dark = false
    @JvmField var showDivider = false
    @JvmField var title: String? = null
    override fun invoke(c: Composer, changed: Int) {
        CouiSkinBridgeKt.callSwitchRowTitledBody(summary, onCheckedChange, checked, dark, showDivider, title, c, changed)
    }
}

/**
 * Restart holder for the switch row, with all its arguments and both masks.
 */
class SwitchRowRestart(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var title: String? = null
    @JvmField var summary: String? = null
    @JvmField var checked = false
    @JvmField var showDivider = false
    @JvmField var onCheckedChange: Function1<*, *>? = null
    @JvmField var changed = 0
    @JvmField var defaults = 0
    override fun invoke(c: Composer, force: Int) {
        CouiSkinBridgeKt.callSwitchRowRecomposeBody(title, summary, checked, showDivider, onCheckedChange, changed, defaults, c, force)
    }
}

class ToggleAction(private val tag: Int) : Function0<Unit> {
    @JvmField var onCheckedChange: Function1<*, *>? = null
    @JvmField var checked = false
    /**
     * The checked value passed on is the one stored when the field was set, not read again at
     * click time, so the caller must update the field before each click.
     */
    override fun invoke() {
        CouiSkinBridgeKt.callSwitchRowToggleAction(onCheckedChange, checked)
    }
}
