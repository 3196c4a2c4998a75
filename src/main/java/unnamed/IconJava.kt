/*
 * ImageVector building for the Java icon files (app/compose/icon): ImageVector.Builder's
 * constructor, addPath and the Color/Brush values take Dp and Color value classes, which Java
 * can't pass, so these helpers take the plain floats and packed colours the Java code has.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

object IconJava {
    /** ImageVector.Builder(name, width dp, height dp, viewport width, viewport height). */
    @JvmStatic
    fun builder(name: String, width: Float, height: Float, viewportWidth: Float, viewportHeight: Float): ImageVector.Builder =
        ImageVector.Builder(name, width.dp, height.dp, viewportWidth, viewportHeight)

    /** A filled path (non-zero fill, no stroke). */
    @JvmStatic
    fun addPath(builder: ImageVector.Builder, nodes: List<PathNode>, fill: Brush): ImageVector.Builder =
        builder.addPath(nodes, fill = fill)

    /** The arc of the decompiled path calls: no rotation, the small arc, [sweep] the direction. */
    @JvmStatic
    fun arc(path: PathBuilder, rx: Float, ry: Float, dx: Float, dy: Float, sweep: Boolean): PathBuilder =
        path.arcToRelative(rx, ry, 0f, false, sweep, dx, dy)

    @JvmStatic
    fun solid(color: Long): Brush = SolidColor(Color(color.toULong()))

    /** A linear gradient through [stops] (offset, packed colour) from [start] to [end] (x high, y low). */
    @JvmStatic
    fun linearGradient(stops: FloatArray, colors: LongArray, start: Long, end: Long): Brush =
        Brush.linearGradient(
            *Array(stops.size) { stops[it] to Color(colors[it].toULong()) },
            start = unpack(start),
            end = unpack(end),
        )

    private fun unpack(packed: Long): Offset =
        Offset(java.lang.Float.intBitsToFloat((packed ushr 32).toInt()), java.lang.Float.intBitsToFloat(packed.toInt()))
}
