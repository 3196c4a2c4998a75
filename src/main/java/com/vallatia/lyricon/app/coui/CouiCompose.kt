/*
 * Kotlin entry points of the COUI composables that exist in compiled form (CouiSkinBridgeKt,
 * CouiDialogBlurKt, CouiSettingsShellKt): Kotlin callers use these, which hand the current composer
 * to the Java bodies.
 */
@file:Suppress("UNCHECKED_CAST")

package com.vallatia.lyricon.app.coui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import unnamed.FunctionCasts
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import unnamed.GlassDialogColors

/** Dark when the theme background's luminance is below one half. */
@Composable
fun couiDark(): Boolean = CouiSkinBridgeKt.couiDark(currentComposer, 0)

/**
 * The caller passes in whether the theme is dark, for example from couiDark().
 */
@Composable
fun couiGlassDialogColors(dark: Boolean): GlassDialogColors =
    CouiDialogBlurKt.couiGlassDialogColors(dark, currentComposer, 0)

/**
 * Kotlin-side defaults are filled in here, and the trailing default mask is 0. Because of that,
 * the body never applies its own defaults; for example, an omitted summary reaches it as null and
 * showDivider as true.
 */
@Composable
fun CouiSwitchRow(
    title: String,
    summary: String? = null,
    checked: Boolean,
    showDivider: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    CouiSkinBridgeKt.CouiSwitchRow(title, summary, checked, showDivider, onCheckedChange, currentComposer, 0, 0)
}

@Composable
fun CouiArrowRow(
    title: String,
    summary: String? = null,
    value: String? = null,
    showDivider: Boolean = true,
    onClick: () -> Unit,
) {
    CouiSkinBridgeKt.CouiArrowRow(title, summary, value, showDivider, onClick, currentComposer, 0, 0)
}

/**
 * selectedIndex is passed through unchanged. onSelectedIndexChange receives the index of the row
 * picked in options.
 */
@Composable
fun CouiDropdownRow(
    title: String,
    summary: String? = null,
    options: List<String>,
    selectedIndex: Int,
    showDivider: Boolean = true,
    onSelectedIndexChange: (Int) -> Unit,
) {
    CouiSkinBridgeKt.CouiDropdownRow(title, summary, options, selectedIndex, showDivider, onSelectedIndexChange, currentComposer, 0, 0)
}

/**
 * The modifier defaults to Modifier when the caller leaves it out, and it is passed on explicitly.
 */
@Composable
fun CouiHomeSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) {
    CouiSkinBridgeKt.CouiHomeSwitch(checked, onCheckedChange, modifier, currentComposer, 0, 0)
}

@Composable
fun CouiPageBackdrop() {
    CouiSkinBridgeKt.CouiPageBackdrop(currentComposer, 0)
}

@Composable
fun CouiPageDivider(modifier: Modifier = Modifier) {
    CouiSkinBridgeKt.CouiPageDivider(modifier, currentComposer, 0, 0)
}

/**
 * The Compose content lambda is passed to the body through FunctionCasts.f2 together with the
 * current composer.
 */
@Composable
fun CouiSectionCard(content: @Composable () -> Unit) {
    CouiSkinBridgeKt.CouiSectionCard(FunctionCasts.f2(content), currentComposer, 0)
}

@Composable
fun CouiSectionChevron(expanded: Boolean) {
    CouiSkinBridgeKt.CouiSectionChevron(expanded, currentComposer, 0)
}

/**
 * trailing may be null. It goes through FunctionCasts.f3 together with the title and summary.
 */
@Composable
fun CouiSectionTitle(title: String, summary: String? = null, trailing: (@Composable RowScope.() -> Unit)? = null) {
    CouiSkinBridgeKt.CouiSectionTitle(
        title, summary, FunctionCasts.f3(trailing), currentComposer, 0, 0,
    )
}

@Composable
fun CouiStylePicker(glowStyle: Boolean, onGlowStyleChange: (Boolean) -> Unit) {
    CouiSkinBridgeKt.CouiStylePicker(glowStyle, onGlowStyleChange, currentComposer, 0)
}

/** Requests the system's blur behind the dialog window this is composed in. */
@Composable
fun CouiDialogSystemBlur(radiusDp: Float = 68f) {
    // The 68dp default is applied here and the mask is 0, so the body always receives an explicit
    // radius.
    CouiDialogBlurKt.`CouiDialogSystemBlur_kHDZbjc`(radiusDp, currentComposer, 0, 0)
}

/**
 * The COUI settings page: a top bar (navigation, [title], [actions]) over a scrolling column of
 * [content].
 */
@Composable
fun CouiSettingsShell(
    title: String,
    modifier: Modifier = Modifier,
    actions: (@Composable RowScope.() -> Unit)? = null,
    navigation: (@Composable () -> Unit)? = null,
    forceListMode: Boolean = true,
    legacy: Boolean = false,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This is the mask of parameters left at their defaults, one bit per parameter in declaration
    // order. Bit 4 marks actions and bit 8 marks navigation. With neither given the mask is 12;
    // with only actions given it is 8.
    val defaults = (if (actions == null) 4 else 0) or (if (navigation == null) 8 else 0)
    // modifier, forceListMode and legacy are always passed as given, because their bits stay
    // clear.
    CouiSettingsShellKt.CouiSettingsShell(
        title, modifier,
        FunctionCasts.f3(actions),
        FunctionCasts.f2(navigation),
        forceListMode, legacy,
        FunctionCasts.f3(content),
        currentComposer, 0, defaults,
    )
}

@Composable
fun CouiTopBarBackButton(onClick: () -> Unit) {
    CouiSettingsShellKt.CouiTopBarBackButton(onClick, currentComposer, 0)
}

@Composable
fun CouiTopBarIconButton(painter: Painter, contentDescription: String, onClick: () -> Unit) {
    CouiSettingsShellKt.CouiTopBarIconButton(painter, contentDescription, onClick, currentComposer, 0)
}

/** The same glass icon button for a vector icon. */
@Composable
fun CouiTopBarIconButton(icon: ImageVector, contentDescription: String, onClick: () -> Unit) {
    // rememberVectorPainter keeps one painter per icon across recompositions, so the glass button
    // is not handed a new painter on every frame.
    CouiTopBarIconButton(rememberVectorPainter(icon), contentDescription, onClick)
}

@Composable
fun CouiTopBarTextButton(text: String, onClick: () -> Unit) {
    CouiSettingsShellKt.CouiTopBarTextButton(text, onClick, currentComposer, 0)
}
