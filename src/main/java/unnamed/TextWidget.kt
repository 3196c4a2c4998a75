package unnamed

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

/**
 * Compose's material Text in the form the compiled Java of ComposableSingletons$ScreensKt calls it
 * (`TextWidget.text`): the real name is mangled (its colour and size are value classes), so Java
 * can't reach it. Colour and size come as the packed longs of Color and TextUnit, then the composer,
 * two change masks and the default mask. The mask is the real Text's: its first four bits (text,
 * modifier, colour, size) sit where they sit here; the other parameters take Text's own defaults.
 */
object TextWidget {
    @JvmStatic
    @Composable
    @Suppress("UNUSED_PARAMETER")
    fun text(
        text: String,
        modifier: Modifier? = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long = 0L,
        fontStyle: Any? = null,
        letterSpacing: Long = 0L,
        textDecoration: Any? = null,
        lineHeight: Long = 0L,
        overflow: Int = 0,
        softWrap: Boolean = true,
        maxLines: Int = Int.MAX_VALUE,
        minLines: Int = 1,
        style: Any? = null,
    ) {
        Text(text, modifier ?: Modifier, Color(color.toULong()), textUnitOf(fontSize))
    }

    /** A TextUnit from its packed form: the unit type in the high word (1 sp, 2 em), the value's bits low. */
    private fun textUnitOf(packed: Long): TextUnit {
        val value = Float.fromBits(packed.toInt())
        return when (packed ushr 32) {
            1L -> value.sp
            2L -> value.em
            else -> TextUnit.Unspecified
        }
    }
}
