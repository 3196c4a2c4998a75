package com.vallatia.lyricon.app.compose.icon;

import unnamed.cl1;
import unnamed.e82;
import unnamed.jp0;
import unnamed.kk1;
import unnamed.kp0;
import unnamed.ll;
import unnamed.s02;
import unnamed.y21;

public final class GemimiKt {

    private static kp0 geminiColor;

    private static void getGeminiColor$annotations() {
    }

    /**
     * Builds the image on the first call and keeps it in geminiColor. Later calls return that same
     * object.
     */
    public static final kp0 getGeminiColor() {
        if (geminiColor != null) {
            kp0 imageVector = geminiColor;
            return imageVector;
        }

        // The four path blocks below repeat one command sequence exactly. A change to the shape
        // must be copied into all four to keep them identical.
        jp0 builder = new jp0("GeminiColor", 1.0F, 1.0F, 24.0F, 24.0F, 0L, 0, false, 224);

        // The first copy is paired with a single value. Each of the other three copies gets its
        // own gradient, in the order written.
        e82 fill = new e82(-58116890404323328L);
        cl1 path1 = new cl1(0);
        path1.g(20.616F, 10.835F);
        path1.b(14.147F, 14.147F, -4.45F, -3.001F, true);
        path1.b(14.111F, 14.111F, -3.678F, -6.452F, true);
        path1.b(0.503F, 0.503F, -0.975F, 0.0F, false);
        path1.b(14.134F, 14.134F, -3.679F, 6.452F, true);
        path1.b(14.155F, 14.155F, -4.45F, 3.001F, true);
        path1.e(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        path1.b(0.502F, 0.502F, 0.0F, 0.975F, false);
        path1.e(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        path1.b(14.147F, 14.147F, 4.45F, 3.001F, true);
        path1.b(14.112F, 14.112F, 3.679F, 6.453F, true);
        path1.b(0.502F, 0.502F, 0.975F, 0.0F, false);
        path1.e(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        path1.b(14.145F, 14.145F, 3.001F, -4.45F, true);
        path1.b(14.113F, 14.113F, 6.453F, -3.678F, true);
        path1.b(0.503F, 0.503F, 0.0F, -0.975F, false);
        path1.b(13.245F, 13.245F, -2.003F, -0.678F, true);
        path1.c();
        jp0.b(builder, path1.a, 0, fill, 0.0F, 0, 4.0F);

        // Packing example for the start point below: floatToRawIntBits(7.0F) is 0x40E00000 and
        // floatToRawIntBits(15.5F) is 0x41780000, which packs to 0x40E0000041780000. The mask
        // keeps a negative y from sign-extending over x. Because << and & bind tighter than |, no
        // extra parentheses are needed.
        kk1[] stops1 = new kk1[2];
        ll start1 = ll.a(-69601963666309120L);
        stops1[0] = new kk1(0.0F, start1);
        ll end1 = ll.a(2455630371618816L);
        stops1[1] = new kk1(1.0F, end1);
        // 起点与终点坐标打包为 long：x 在高 32 位，y 在低 32 位
        y21 gradient1 = s02.q(stops1,
                (long) Float.floatToRawIntBits(7.0F) << 32 | Float.floatToRawIntBits(15.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(11.0F) << 32 | Float.floatToRawIntBits(12.0F) & 0xffffffffL);
        cl1 path2 = new cl1(0);
        path2.g(20.616F, 10.835F);
        path2.b(14.147F, 14.147F, -4.45F, -3.001F, true);
        path2.b(14.111F, 14.111F, -3.678F, -6.452F, true);
        path2.b(0.503F, 0.503F, -0.975F, 0.0F, false);
        path2.b(14.134F, 14.134F, -3.679F, 6.452F, true);
        path2.b(14.155F, 14.155F, -4.45F, 3.001F, true);
        path2.e(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        path2.b(0.502F, 0.502F, 0.0F, 0.975F, false);
        path2.e(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        path2.b(14.147F, 14.147F, 4.45F, 3.001F, true);
        path2.b(14.112F, 14.112F, 3.679F, 6.453F, true);
        path2.b(0.502F, 0.502F, 0.975F, 0.0F, false);
        path2.e(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        path2.b(14.145F, 14.145F, 3.001F, -4.45F, true);
        path2.b(14.113F, 14.113F, 6.453F, -3.678F, true);
        path2.b(0.503F, 0.503F, 0.0F, -0.975F, false);
        path2.b(13.245F, 13.245F, -2.003F, -0.678F, true);
        path2.c();
        jp0.b(builder, path2.a, 0, gradient1, 0.0F, 0, 4.0F);

        // The second gradient runs from (8.0, 5.5) to (11.5, 11.0), using the same x-high, y-low
        // packing.
        kk1[] stops2 = new kk1[2];
        ll start2 = ll.a(-1894170771849216L);
        stops2[0] = new kk1(0.0F, start2);
        ll end2 = ll.a(70163423266078720L);
        stops2[1] = new kk1(1.0F, end2);
        y21 gradient2 = s02.q(stops2,
                (long) Float.floatToRawIntBits(8.0F) << 32 | Float.floatToRawIntBits(5.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(11.5F) << 32 | Float.floatToRawIntBits(11.0F) & 0xffffffffL);
        cl1 path3 = new cl1(0);
        path3.g(20.616F, 10.835F);
        path3.b(14.147F, 14.147F, -4.45F, -3.001F, true);
        path3.b(14.111F, 14.111F, -3.678F, -6.452F, true);
        path3.b(0.503F, 0.503F, -0.975F, 0.0F, false);
        path3.b(14.134F, 14.134F, -3.679F, 6.452F, true);
        path3.b(14.155F, 14.155F, -4.45F, 3.001F, true);
        path3.e(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        path3.b(0.502F, 0.502F, 0.0F, 0.975F, false);
        path3.e(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        path3.b(14.147F, 14.147F, 4.45F, 3.001F, true);
        path3.b(14.112F, 14.112F, 3.679F, 6.453F, true);
        path3.b(0.502F, 0.502F, 0.975F, 0.0F, false);
        path3.e(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        path3.b(14.145F, 14.145F, 3.001F, -4.45F, true);
        path3.b(14.113F, 14.113F, 6.453F, -3.678F, true);
        path3.b(0.503F, 0.503F, 0.0F, -0.975F, false);
        path3.b(13.245F, 13.245F, -2.003F, -0.678F, true);
        path3.c();
        jp0.b(builder, path3.a, 0, gradient2, 0.0F, 0, 4.0F);

        // Here the second entry sits at 0.46 rather than 1.0, unlike the other two gradients. Its
        // span runs from (3.5, 13.5) to (17.5, 12.0).
        kk1[] stops3 = new kk1[2];
        ll start3 = ll.a(-1482064364830720L);
        stops3[0] = new kk1(0.0F, start3);
        ll end3 = ll.a(70575529673097216L);
        stops3[1] = new kk1(0.46F, end3);
        y21 gradient3 = s02.q(stops3,
                (long) Float.floatToRawIntBits(3.5F) << 32 | Float.floatToRawIntBits(13.5F) & 0xffffffffL,
                (long) Float.floatToRawIntBits(17.5F) << 32 | Float.floatToRawIntBits(12.0F) & 0xffffffffL);
        cl1 path4 = new cl1(0);
        path4.g(20.616F, 10.835F);
        path4.b(14.147F, 14.147F, -4.45F, -3.001F, true);
        path4.b(14.111F, 14.111F, -3.678F, -6.452F, true);
        path4.b(0.503F, 0.503F, -0.975F, 0.0F, false);
        path4.b(14.134F, 14.134F, -3.679F, 6.452F, true);
        path4.b(14.155F, 14.155F, -4.45F, 3.001F, true);
        path4.e(-0.65F, 0.28F, -1.318F, 0.505F, -2.002F, 0.678F);
        path4.b(0.502F, 0.502F, 0.0F, 0.975F, false);
        path4.e(0.684F, 0.172F, 1.35F, 0.397F, 2.002F, 0.677F);
        path4.b(14.147F, 14.147F, 4.45F, 3.001F, true);
        path4.b(14.112F, 14.112F, 3.679F, 6.453F, true);
        path4.b(0.502F, 0.502F, 0.975F, 0.0F, false);
        path4.e(0.172F, -0.685F, 0.397F, -1.351F, 0.677F, -2.003F);
        path4.b(14.145F, 14.145F, 3.001F, -4.45F, true);
        path4.b(14.113F, 14.113F, 6.453F, -3.678F, true);
        path4.b(0.503F, 0.503F, 0.0F, -0.975F, false);
        path4.b(13.245F, 13.245F, -2.003F, -0.678F, true);
        path4.c();
        jp0.b(builder, path4.a, 0, gradient3, 0.0F, 0, 4.0F);
        // The field is assigned only after all four copies are added, so a non-null value is
        // always the finished image.
        geminiColor = builder.d();
        return geminiColor;
    }
}
