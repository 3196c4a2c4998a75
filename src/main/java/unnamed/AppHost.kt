/*
 * App-level host pieces that MainActivityKt names but the checkout lacks: the app colours local
 * (background and text), the host layer that pages and their popups sit in, and the container a
 * sub-page is drawn in.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import top.yukonga.miuix.kmp.theme.Colors

/** The app's page colours: background and text. */
data class AppColors(val bg: Color, val text: Color)

val LocalAppColors = staticCompositionLocalOf { AppColors(Color(0xFFF7F7F7), Color.Black) }

/** The theme's colours (the miuix scheme in force). */
val LocalThemeColors: ProvidableCompositionLocal<Colors>
    get() = top.yukonga.miuix.kmp.theme.LocalColors

/** State of the host layer: how many overlays it holds. */
@Stable
class HostLayerState {
    val overlays = mutableIntStateOf(0)
}

@Composable
fun rememberHostLayerState(): HostLayerState = remember { HostLayerState() }

private val LocalHostLayer = staticCompositionLocalOf<HostLayerState?> { null }

/** The full-window layer the pages draw in; its state is there for the overlays they open. */
@Composable
fun HostLayer(state: HostLayerState, modifier: Modifier?, content: @Composable BoxScope.() -> Unit) {
    CompositionLocalProvider(LocalHostLayer provides state) {
        Box((modifier ?: Modifier).fillMaxSize()) { content() }
    }
}

/** A sub-page's container: it hands the page the modifier that fills the window. */
@Composable
fun SubPageContainer(content: @Composable (Modifier) -> Unit) {
    content(Modifier.fillMaxSize())
}
