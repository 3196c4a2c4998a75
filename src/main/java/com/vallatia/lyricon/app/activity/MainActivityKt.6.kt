package com.vallatia.lyricon.app.activity

import android.content.SharedPreferences
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.luminance
import com.vallatia.lyricon.app.coui.CouiUiState
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreen
import com.vallatia.lyricon.app.store.StoreScreen
import com.vallatia.lyricon.axis.ui.AxisTheme
import unnamed.HostLayer
import unnamed.LocalThemeColors
import unnamed.SubPageContainer
import unnamed.rememberHostLayerState

@Composable
fun MainNav() {
    // Saveable, so the open page survives recreation. Any value not matched below renders
    // HomeScreen.
    var tab by rememberSaveable { mutableStateOf("home") }
    // System back from any non-home page always returns straight to home, even where the page's
    // own back action goes elsewhere (sponsors goes to about). On home the handler is off, so back
    // goes to the default handling.
    BackHandler(enabled = tab != "home") { tab = "home" }

    val prefs = remember { getSp() }
    // These defaults (0 and 5) must match the ones in the listener, or a removed key reads
    // differently before and after an edit.
    var themeMode by remember { mutableStateOf(prefs.getInt("pref_advanced_theme_mode", 0)) }
    var homeSkin by remember { mutableStateOf(prefs.getInt("pref_home_skin", 5)) }

    // Keep theme mode and home skin in sync with later preference edits
    DisposableEffect(prefs) {
        // Kept as a local that the dispose block uses, so it stays strongly referenced while
        // registered. SharedPreferences does not hold a strong reference to it.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "pref_advanced_theme_mode" -> themeMode = prefs.getInt("pref_advanced_theme_mode", 0)
                "pref_home_skin" -> homeSkin = prefs.getInt("pref_home_skin", 5)
            }
        }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        onDispose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    val layerState = rememberHostLayerState()
    CouiTheme(themeMode = themeMode, homeSkin = homeSkin) {
        HostLayer(layerState, null) {
            // Under COUI a dark system theme wins; otherwise darkness follows the background color
            val systemDark = if (CouiUiState.enabled.value) isSystemInDarkTheme() else false
            val dark = systemDark || LocalThemeColors.current.background.luminance() < 0.5f
            AxisTheme(dark) {
                // Wrapped in a lambda so the same page choice can be drawn bare or inside the
                // container.
                val page: @Composable () -> Unit = {
                    when (tab) {
                        "axis" -> AxisHomeScreen { tab = "home" }
                        "superIsland" -> SettingsScreen()
                        "statusBarLyric" -> StatusBarLyricSettingsScreen()
                        "lyricSource" -> LyricSourceScreen({ tab = "home" }, { tab = "store" })
                        "store" -> StoreScreen({ tab = "home" }, { tab = "lyricSource" })
                        "about" -> AboutScreen({ tab = "home" }, { tab = "sponsors" })
                        "sponsors" -> SponsorListScreen { tab = "about" }
                        "advanced" -> AdvancedSettingsScreen({ tab = "home" }, { tab = "about" })
                        "records" -> ListenRecordsScreen({ tab = "home" }, { tab = "advanced" })
                        else -> HomeScreen(
                            { tab = "axis" },
                            { tab = "superIsland" },
                            { tab = "statusBarLyric" },
                            { tab = "lyricSource" },
                            { tab = "store" },
                            { tab = "about" },
                            { tab = "advanced" },
                            { tab = "records" },
                        )
                    }
                }
                // Home is drawn directly; every other page sits in a sub-page container
                if (tab == "home") {
                    page()
                } else {
                    SubPageContainer { modifier ->
                        Box(modifier) { page() }
                    }
                }
            }
        }
    }
}
