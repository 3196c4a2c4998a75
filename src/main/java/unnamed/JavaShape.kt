/*
 * Lets a Java class be a Compose Shape. Shape.createOutline takes a Size, a value class, so its JVM
 * name is mangled and Java cannot override it; a Java shape overrides the Long form below instead
 * (width and height packed as raw float bits, width in the high half, as Size packs them).
 */
package unnamed

import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection

abstract class JavaShape : Shape {
    final override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        val packed = (java.lang.Float.floatToRawIntBits(size.width).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(size.height).toLong() and 0xffffffffL)
        return createOutline(packed, layoutDirection, density)
    }

    abstract fun createOutline(size: Long, layoutDirection: LayoutDirection, density: Density): Outline
}
