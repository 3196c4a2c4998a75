/*
 * Builds a multicolored icon as a Compose ImageVector on the first request and caches it in a
 * static field for later calls. The icon is four copies of one closed outline stacked in order.
 * The first copy is filled with a solid color and the next three with linear gradients, and
 * ImageVector draws each later path over the ones before it. All construction goes through
 * IconJava helpers, and each gradient's start and end point is passed as two floats packed into
 * one long.
 */
package com.vallatia.lyricon.app.compose.icon;

import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

import unnamed.IconJava;

public final class GemimiKt {

    /**
     * Null until the first getGeminiColor call; after that it holds the built vector, and nothing
     * here resets it.
     */
    private static ImageVector geminiColor;

    private static void getGeminiColor$annotations() {
    }

    public static final ImageVector getGeminiColor() {
        // Once the cache is filled, every call returns this same instance, and the path and
        // gradient work below is skipped.
        if (geminiColor != null) {
            ImageVector imageVector = geminiColor;
            return imageVector;
        }

        ImageVector.Builder builder = IconJava.builder("GeminiColor", 1.0F, 1.0F, 24.0F, 24.0F);

        // Base layer: a solid fill drawn under the three gradient layers. The long is a packed
        // color value handed unchanged to IconJava.solid.
        Brush fill = IconJava.solid(-58116890404323328L);
        // moveTo sets an absolute start point, and each curveToRelative offset is measured from
        // the end of the previous segment. path2, path3 and path4 repeat this exact step sequence,
        // so any change to the outline must be copied to all four, or the layers no longer line
        // up.
        PathBuilder path1 = new PathBuilder();
        path1.moveTo(20.616F, 10.835F);
        IconJava.arc(path1, 14.147F, 14.147F, -4.45F, -3.001F, true);
        IconJava.arc(path1, 14.111F, 14.111F, -3.678F, -6.452F, true);
        IconJava.arc(path1, 0.503F, 0.503F, -0.975F, 0.0F, false);
        IconJava.arc(path1, 14.134F, 14.134F, -3.679F, 6.452F, true);
        IconJava.arc(path1, 14.155F, 14.155F, -4.45F, 3.001F, true);
        path1.curveToRelative(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        IconJava.arc(path1, 0.502F, 0.502F, 0.0F, 0.975F, false);
        path1.curveToRelative(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        IconJava.arc(path1, 14.147F, 14.147F, 4.45F, 3.001F, true);
        IconJava.arc(path1, 14.112F, 14.112F, 3.679F, 6.453F, true);
        IconJava.arc(path1, 0.502F, 0.502F, 0.975F, 0.0F, false);
        path1.curveToRelative(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        IconJava.arc(path1, 14.145F, 14.145F, 3.001F, -4.45F, true);
        IconJava.arc(path1, 14.113F, 14.113F, 6.453F, -3.678F, true);
        IconJava.arc(path1, 0.503F, 0.503F, 0.0F, -0.975F, false);
        IconJava.arc(path1, 13.245F, 13.245F, -2.003F, -0.678F, true);
        path1.close();
        // getNodes() hands over the node list built above, which ends in the Close node added by
        // close().
        IconJava.addPath(builder, path1.getNodes(), fill);

        // The stops and colors arrays are paired by index: index 0 is the start color at position
        // 0.0, and index 1 is the end color at position 1.0.
        float[] stops1 = new float[2];
        long[] colors1 = new long[2];
        long start1 = -69601963666309120L;
        stops1[0] = 0.0F;
        colors1[0] = start1;
        long end1 = 2455630371618816L;
        stops1[1] = 1.0F;
        colors1[1] = end1;
        // 起点与终点坐标打包为 long：x 在高 32 位，y 在低 32 位
        Brush gradient1 = IconJava.linearGradient(stops1, colors1,
                (long) Float.floatToRawIntBits(7.0F) << 32 | Float.floatToRawIntBits(15.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(11.0F) << 32 | Float.floatToRawIntBits(12.0F) & 0xffffffffL);
        // Second layer, painted with gradient1 over the solid fill.
        PathBuilder path2 = new PathBuilder();
        path2.moveTo(20.616F, 10.835F);
        IconJava.arc(path2, 14.147F, 14.147F, -4.45F, -3.001F, true);
        IconJava.arc(path2, 14.111F, 14.111F, -3.678F, -6.452F, true);
        IconJava.arc(path2, 0.503F, 0.503F, -0.975F, 0.0F, false);
        IconJava.arc(path2, 14.134F, 14.134F, -3.679F, 6.452F, true);
        IconJava.arc(path2, 14.155F, 14.155F, -4.45F, 3.001F, true);
        path2.curveToRelative(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        IconJava.arc(path2, 0.502F, 0.502F, 0.0F, 0.975F, false);
        path2.curveToRelative(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        IconJava.arc(path2, 14.147F, 14.147F, 4.45F, 3.001F, true);
        IconJava.arc(path2, 14.112F, 14.112F, 3.679F, 6.453F, true);
        IconJava.arc(path2, 0.502F, 0.502F, 0.975F, 0.0F, false);
        path2.curveToRelative(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        IconJava.arc(path2, 14.145F, 14.145F, 3.001F, -4.45F, true);
        IconJava.arc(path2, 14.113F, 14.113F, 6.453F, -3.678F, true);
        IconJava.arc(path2, 0.503F, 0.503F, 0.0F, -0.975F, false);
        IconJava.arc(path2, 13.245F, 13.245F, -2.003F, -0.678F, true);
        path2.close();
        IconJava.addPath(builder, path2.getNodes(), gradient1);

        float[] stops2 = new float[2];
        long[] colors2 = new long[2];
        long start2 = -1894170771849216L;
        stops2[0] = 0.0F;
        colors2[0] = start2;
        long end2 = 70163423266078720L;
        stops2[1] = 1.0F;
        colors2[1] = end2;
        // The points are packed the same way as gradient1's: ((long) bits(x) << 32) | (bits(y) &
        // 0xffffffffL), because << binds tighter than & and & tighter than |. For the start point,
        // 8.0F has bits 0x41000000 and 5.5F has 0x40B00000, giving 0x4100000040B00000. The mask
        // stops a negative int, such as the bits of a negative y, from sign-extending into the x
        // half.
        Brush gradient2 = IconJava.linearGradient(stops2, colors2,
                (long) Float.floatToRawIntBits(8.0F) << 32 | Float.floatToRawIntBits(5.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(11.5F) << 32 | Float.floatToRawIntBits(11.0F) & 0xffffffffL);
        // Third layer, painted with gradient2, whose line runs from (8.0, 5.5) to (11.5, 11.0).
        PathBuilder path3 = new PathBuilder();
        path3.moveTo(20.616F, 10.835F);
        IconJava.arc(path3, 14.147F, 14.147F, -4.45F, -3.001F, true);
        IconJava.arc(path3, 14.111F, 14.111F, -3.678F, -6.452F, true);
        IconJava.arc(path3, 0.503F, 0.503F, -0.975F, 0.0F, false);
        IconJava.arc(path3, 14.134F, 14.134F, -3.679F, 6.452F, true);
        IconJava.arc(path3, 14.155F, 14.155F, -4.45F, 3.001F, true);
        path3.curveToRelative(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        IconJava.arc(path3, 0.502F, 0.502F, 0.0F, 0.975F, false);
        path3.curveToRelative(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        IconJava.arc(path3, 14.147F, 14.147F, 4.45F, 3.001F, true);
        IconJava.arc(path3, 14.112F, 14.112F, 3.679F, 6.453F, true);
        IconJava.arc(path3, 0.502F, 0.502F, 0.975F, 0.0F, false);
        path3.curveToRelative(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        IconJava.arc(path3, 14.145F, 14.145F, 3.001F, -4.45F, true);
        IconJava.arc(path3, 14.113F, 14.113F, 6.453F, -3.678F, true);
        IconJava.arc(path3, 0.503F, 0.503F, 0.0F, -0.975F, false);
        IconJava.arc(path3, 13.245F, 13.245F, -2.003F, -0.678F, true);
        path3.close();
        IconJava.addPath(builder, path3.getNodes(), gradient2);

        float[] stops3 = new float[2];
        long[] colors3 = new long[2];
        long start3 = -1482064364830720L;
        stops3[0] = 0.0F;
        colors3[0] = start3;
        long end3 = 70575529673097216L;
        // The end color sits at 0.46 instead of 1.0. The change from start3 to end3 therefore
        // finishes before the midpoint of the line from (3.5, 13.5) to (17.5, 12.0).
        stops3[1] = 0.46F;
        colors3[1] = end3;
        Brush gradient3 = IconJava.linearGradient(stops3, colors3,
                (long) Float.floatToRawIntBits(3.5F) << 32 | Float.floatToRawIntBits(13.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(17.5F) << 32 | Float.floatToRawIntBits(12.0F) & 0xffffffffL);
        // Top layer, painted with gradient3 over the other three.
        PathBuilder path4 = new PathBuilder();
        path4.moveTo(20.616F, 10.835F);
        IconJava.arc(path4, 14.147F, 14.147F, -4.45F, -3.001F, true);
        IconJava.arc(path4, 14.111F, 14.111F, -3.678F, -6.452F, true);
        IconJava.arc(path4, 0.503F, 0.503F, -0.975F, 0.0F, false);
        IconJava.arc(path4, 14.134F, 14.134F, -3.679F, 6.452F, true);
        IconJava.arc(path4, 14.155F, 14.155F, -4.45F, 3.001F, true);
        path4.curveToRelative(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        IconJava.arc(path4, 0.502F, 0.502F, 0.0F, 0.975F, false);
        path4.curveToRelative(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        IconJava.arc(path4, 14.147F, 14.147F, 4.45F, 3.001F, true);
        IconJava.arc(path4, 14.112F, 14.112F, 3.679F, 6.453F, true);
        IconJava.arc(path4, 0.502F, 0.502F, 0.975F, 0.0F, false);
        path4.curveToRelative(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        IconJava.arc(path4, 14.145F, 14.145F, 3.001F, -4.45F, true);
        IconJava.arc(path4, 14.113F, 14.113F, 6.453F, -3.678F, true);
        IconJava.arc(path4, 0.503F, 0.503F, 0.0F, -0.975F, false);
        IconJava.arc(path4, 13.245F, 13.245F, -2.003F, -0.678F, true);
        path4.close();
        IconJava.addPath(builder, path4.getNodes(), gradient3);
        // build() runs only on this first pass, and the stored result is what every later call
        // returns.
        geminiColor = builder.build();
        return geminiColor;
    }
}
