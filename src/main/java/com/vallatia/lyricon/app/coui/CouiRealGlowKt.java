/*
 * Builds a modifier that measures its element and draws an edge glow behind it.
 * couiEdgeGlow_TN_CM5M works out the defaulted parameters, keeps a gv effect, a size state and two
 * callbacks in composer slots, and chains a size callback and then a draw callback onto the given
 * modifier. The size lambda writes the measured size into the shared sd1 state. The draw lambda
 * reads that state on each draw and skips drawing until both sides are positive. The two public
 * static methods expose those private lambdas under readable names.
 */
package com.vallatia.lyricon.app.coui;

import java.lang.invoke.VarHandle;

import unnamed.am2;
import unnamed.cc;
import unnamed.cq;
import unnamed.ct0;
import unnamed.en2;
import unnamed.fq1;
import unnamed.gv;
import unnamed.hv;
import unnamed.kb1;
import unnamed.kp;
import unnamed.lk0;
import unnamed.ll0;
import unnamed.lp;
import unnamed.m60;
import unnamed.n7;
import unnamed.o8;
import unnamed.oj0;
import unnamed.q4;
import unnamed.rt0;
import unnamed.rt1;
import unnamed.s02;
import unnamed.sd1;
import unnamed.tl;
import unnamed.xt1;

public final class CouiRealGlowKt {

    /**
     * Public entry to the draw lambda; it takes the same effect, density and size state that the
     * draw callback stores in its fields.
     */
    public static en2 drawGlowBehind(gv effect, m60 density, sd1 glowSize, ll0 drawScope) {
        return couiEdgeGlow_TN_CM5M$lambda$6$0(effect, density, glowSize, drawScope);
    }

    /**
     * Public entry to the size lambda: it stores the given size into the state and returns en2.a.
     */
    public static en2 storeGlowSize(sd1 glowSize, ct0 size) {
        return couiEdgeGlow_TN_CM5M$lambda$5$0(glowSize, size);
    }

    public static final kb1 couiEdgeGlow_TN_CM5M(
            kb1 modifier,
            boolean dark,
            float radiusDp,
            float edgeAlpha,
            float innerAlpha,
            lp composer,
            int $changed,
            int $default
    ) {
        lk0 composerImpl = (lk0) composer;
        composerImpl.b0(-1839382668);
        // Bits of $default mark omitted arguments: bit 2 is the radius (24), bit 4 the edge alpha
        // and bit 8 the inner alpha. With $default 14 and dark true the values are 24, 0.5 and
        // 0.1; with dark false they are 24, 0.55 and 0.16.
        float radius = ($default & 2) != 0 ? 24.0f : radiusDp;
        float edge = ($default & 4) != 0 ? dark ? 0.5f : 0.55f : edgeAlpha;
        float inner = ($default & 8) != 0 ? dark ? 0.1f : 0.16f : innerAlpha;
        m60 density = (m60) composerImpl.j(cq.d);
        // The value from density.F, not radiusDp, is what the change check compares and what gv
        // receives.
        float radiusPx = density.F(radius);
        // Rebuild the effect when any of its inputs changed.
        boolean inputsChanged = (($changed & 0x70 ^ 0x30) > 32 && composerImpl.g(dark) || ($changed & 0x30) == 32)
                | composerImpl.c(radiusPx)
                | (($changed & 0x1c00 ^ 0xc00) > 2048 && composerImpl.c(edge) || ($changed & 0xc00) == 2048)
                | ((0xe000 & $changed ^ 0x6000) > 16384 && composerImpl.c(inner) || ($changed & 0x6000) == 16384);
        Object cachedEffect = composerImpl.P();
        // Each slot read below is built and written back with k0 when it equals this value, so on
        // a first pass every slot gets filled.
        s02 empty = kp.a;
        if (inputsChanged || cachedEffect == empty) {
            xt1 baseStyle = tl.e;
            // Only the mode, the radius, the inner alpha and the edge alpha vary here; the other
            // constructor arguments are fixed.
            gv created = new gv(dark ? hv.Dark : hv.Light, radiusPx, 2.5f, am2.f(0.0f, 0.0f, 0.0f, 0.0f, baseStyle),
                    am2.f(0.0f, 0.0f, 0.0f, 0.0f, baseStyle), inner, true, edge, 0L);
            composerImpl.k0(created);
            cachedEffect = created;
        }
        gv effect = (gv) cachedEffect;
        Object sizeState = composerImpl.P();
        if (sizeState == empty) {
            // The size state starts at ct0.a(0L), a zero size, so the draw lambda draws nothing
            // until the size callback stores a positive width and height.
            sizeState = fq1.E(ct0.a(0L));
            composerImpl.k0(sizeState);
        }
        sd1 glowSize = (sd1) sizeState;
        Object onSize = composerImpl.P();
        if (onSize == empty) {
            // The size callback is built only once, because it needs nothing but glowSize, and
            // that comes from a slot that is never replaced.
            o8 sizeCallback = new o8(15);
            onSize = sizeCallback;
            sizeCallback.e = glowSize;
            // The fence keeps the field store above from moving after the store that publishes the
            // callback, so anything that reads the slot sees the field already set.
            VarHandle.storeStoreFence();
            composerImpl.k0(onSize);
        }
        kb1 sizedModifier = q4.E(modifier, (oj0) onSize);
        // The draw callback is rebuilt when the effect or the density changes; glowSize is left
        // out because its value is read at draw time.
        boolean drawChanged = composerImpl.h(effect) | composerImpl.f(density);
        Object onDraw = composerImpl.P();
        if (drawChanged || onDraw == empty) {
            cc drawCallback = new cc(6);
            onDraw = drawCallback;
            drawCallback.f = effect;
            drawCallback.g = density;
            drawCallback.e = glowSize;
            VarHandle.storeStoreFence();
            composerImpl.k0(onDraw);
        }
        kb1 result = am2.D(sizedModifier, (oj0) onDraw);
        composerImpl.p(false);
        return result;
    }

    /**
     * The size state packs the width into the high 32 bits and the height into the low 32 bits of
     * one long, and the callers read these as int halves.
     */
    private static final long couiEdgeGlow_TN_CM5M$lambda$3(sd1 glowSize) {
        return ((ct0) glowSize.getValue()).a;
    }

    private static final void couiEdgeGlow_TN_CM5M$lambda$4(sd1 glowSize, long size) {
        glowSize.setValue(ct0.a(size));
    }

    private static final en2 couiEdgeGlow_TN_CM5M$lambda$5$0(sd1 glowSize, ct0 size) {
        couiEdgeGlow_TN_CM5M$lambda$4(glowSize, size.a);
        return en2.a;
    }

    // Draws the glow only once a non-empty size has been measured.
    private static final en2 couiEdgeGlow_TN_CM5M$lambda$6$0(gv effect, m60 density, sd1 glowSize, ll0 drawScope) {
        // Take a stored width of 300 and height of 120: both halves are positive, so they become
        // 300f and 120f and are repacked as float bits before effect.a gets them.
        if ((int) (couiEdgeGlow_TN_CM5M$lambda$3(glowSize) >> 32) > 0
                && (int) (couiEdgeGlow_TN_CM5M$lambda$3(glowSize) & 0xffffffffL) > 0) {
            float width = (int) (couiEdgeGlow_TN_CM5M$lambda$3(glowSize) >> 32);
            float height = (int) (couiEdgeGlow_TN_CM5M$lambda$3(glowSize) & 0xffffffffL);
            // Width and height are packed as float bits into one long.
            n7 outline = rt0.i(effect.a((long) Float.floatToRawIntBits(width) << 32 | Float.floatToRawIntBits(height) & 0xffffffffL,
                    false, density.b()));
            ((rt1) drawScope).k(outline);
        }
        return en2.a;
    }
}
