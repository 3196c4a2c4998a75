/*
 * Stand-in for miuix (top.yukonga.miuix.kmp:miuix), the MIUI-style Compose library the app's
 * "MIUI" skin draws with. No registry here serves it, so this holds only the members the app
 * calls: the theme, its colour scheme and controller, Text and Scaffold.
 */
package top.yukonga.miuix.kmp.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** How the theme picks light or dark colours. */
enum class ColorSchemeMode { System, Light, Dark }

@Stable
class Colors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val onBackground: Color,
    val surface: Color,
    val onSurface: Color,
    val onSurfaceSecondary: Color,
    val surfaceContainer: Color,
    val dividerLine: Color,
) {
    fun copy(
        primary: Color = this.primary,
        onPrimary: Color = this.onPrimary,
        background: Color = this.background,
        onBackground: Color = this.onBackground,
        surface: Color = this.surface,
        onSurface: Color = this.onSurface,
        onSurfaceSecondary: Color = this.onSurfaceSecondary,
        surfaceContainer: Color = this.surfaceContainer,
        dividerLine: Color = this.dividerLine,
    ) = Colors(primary, onPrimary, background, onBackground, surface, onSurface, onSurfaceSecondary, surfaceContainer, dividerLine)
}

fun lightColorScheme() = Colors(
    primary = Color(0xFF3482FF),
    onPrimary = Color.White,
    background = Color(0xFFF7F7F7),
    onBackground = Color.Black,
    surface = Color(0xFFF7F7F7),
    onSurface = Color.Black,
    onSurfaceSecondary = Color(0xFF8C93B0),
    surfaceContainer = Color.White,
    dividerLine = Color(0xFFE0E0E0),
)

fun darkColorScheme() = Colors(
    primary = Color(0xFF277AF7),
    onPrimary = Color.White,
    background = Color.Black,
    onBackground = Color.White,
    surface = Color.Black,
    onSurface = Color(0xFFF2F2F2),
    onSurfaceSecondary = Color(0xFF747474),
    surfaceContainer = Color(0xFF242424),
    dividerLine = Color(0xFF393939),
)

val LocalColors = staticCompositionLocalOf { lightColorScheme() }

/** Holds the colour-scheme mode and the two schemes it chooses between. */
class ThemeController @JvmOverloads constructor(
    val colorSchemeMode: ColorSchemeMode = ColorSchemeMode.System,
    val lightColors: Colors = lightColorScheme(),
    val darkColors: Colors = darkColorScheme(),
) {
    @Composable
    fun currentColors(): Colors {
        val dark = when (colorSchemeMode) {
            ColorSchemeMode.Light -> false
            ColorSchemeMode.Dark -> true
            ColorSchemeMode.System -> isSystemInDarkTheme()
        }
        return if (dark) darkColors else lightColors
    }
}

object MiuixTheme {
    val colorScheme: Colors
        @Composable @ReadOnlyComposable get() = LocalColors.current
}

@Composable
fun MiuixTheme(controller: ThemeController, content: @Composable () -> Unit) {
    MiuixTheme(colors = controller.currentColors(), content = content)
}

@Composable
fun MiuixTheme(colors: Colors, content: @Composable () -> Unit) {
    // Only the colour scheme is provided here, whereas miuix's own MiuixTheme also supplies its
    // text styles and other composition locals, so nothing beneath this stub's theme can rely on
    // those.
    CompositionLocalProvider(LocalColors provides colors) { content() }
}
