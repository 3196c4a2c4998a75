package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * `Modifier.padding(horizontal, vertical)` in the form compiled Java calls it (`Paddings.paddingDefault`):
 * the real `padding-VpY3zN4$default` is mangled. Dp come as floats; bit 0 of [defaults] leaves
 * horizontal at 0, bit 1 vertical.
 */
object Paddings {
    @JvmStatic
    fun paddingDefault(modifier: Modifier, horizontal: Float, vertical: Float, defaults: Int): Modifier =
        modifier.padding(
            horizontal = if (defaults and 1 != 0) 0.dp else horizontal.dp,
            vertical = if (defaults and 2 != 0) 0.dp else vertical.dp,
        )
}
