package com.vallatia.lyricon.app.coui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer

/**
 * The UI style page (CouiSkinSettingsKt.CouiSettingsScreen): MIUI or COUI ("凝光"), and the four
 * core switches. [onSkinChange] gets true for COUI.
 */
@Composable
fun CouiSettingsScreen(onSkinChange: (Boolean) -> Unit, onBack: () -> Unit) {
    CouiSkinSettingsKt.CouiSettingsScreen(onSkinChange, onBack, currentComposer, 0)
}
