/*
 * Kotlin entry points of the app composables that exist in compiled form (SkinThemeKt, SkinHostKt,
 * SystemUiRestartKt, SponsorListScreenKt): Kotlin callers use these, which hand the current
 * composer to the Java bodies.
 */
@file:Suppress("UNCHECKED_CAST")

package com.vallatia.lyricon.app.activity

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.currentComposer
import unnamed.FunctionCasts

/** The current home skin (HomeSkinKt.getLocalHomeSkin), null when none is chosen. */
val LocalHomeSkin: ProvidableCompositionLocal<HomeSkin?>
    get() = HomeSkinKt.getLocalHomeSkin()

/** The skin's miuix theme, when a skin controller is provided (SkinThemeKt.SkinTheme). */
@Composable
fun SkinTheme(content: @Composable () -> Unit) {
    SkinThemeKt.SkinTheme(FunctionCasts.f2(content), currentComposer, 0)
}



/** The sponsor thank-you page (SponsorListScreenKt.SponsorListScreen); [onBack] leaves it. */
@Composable
fun SponsorListScreen(onBack: () -> Unit) {
    SponsorListScreenKt.SponsorListScreen(onBack, currentComposer, 0)
}
