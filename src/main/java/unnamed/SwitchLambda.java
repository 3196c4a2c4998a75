/*
 * One-argument lambda shared by many unrelated call sites: caseId picks a branch, and captured and
 * captured2 hold that branch's two inputs, cast to the types it expects. Branches include handlers
 * that ignore a Throwable and make one cleanup call, effect setups that register something and
 * return an object holding the same captures, draw callbacks that change canvas state around
 * drawing and restore it in finally, and small forwarders that store or pass on the argument.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;

import java.lang.invoke.VarHandle;
import java.util.LinkedHashMap;

public final class SwitchLambda implements oj0 {
    public Object captured;
    public Object captured2;
    /**
     * The captures are untyped, so pairing a caseId with captures of the wrong types only fails at
     * the casts inside invoke, with ClassCastException.
     */
    public final int caseId;

    public SwitchLambda(int i) {
        this.caseId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.caseId) {
            // Cases 0, 8, 27 and the default ignore the Throwable they receive and make a single
            // call on their captures.
            case 0:
                Throwable it = (Throwable) obj;
                ((xc1) this.captured).b((pp1) this.captured2);
                return en2.a;
            case 1:
                m12 it2 = (m12) obj;
                // The item's f is looked up in the captured ts0; a missing entry and a false c
                // both pass false to q4.z, along with the item and the Resources.
                y2 y2Var = (y2) ((ts0) this.captured2).b(it2.f);
                return q4.z(it2, (Resources) this.captured, y2Var != null && y2Var.c);
            case 2:
                ct scope2 = (ct) obj;
                w2 w2Var = new w2(1);
                w2Var.e = (z6) this.captured2;
                VarHandle.storeStoreFence();
                mr0 mr0Var = new mr0();
                mr0Var.a = (s11) this.captured;
                mr0Var.b = w2Var;
                mr0Var.c = new Object();
                aq2[] aq2VarArr = new aq2[16];
                mr0Var.d = new vd1(aq2VarArr);
                VarHandle.storeStoreFence();
                return mr0Var;
            case 3:
                a90 effectScope3 = (a90) obj;
                vo1 vo1Var = (vo1) this.captured;
                // The position provider is set before r(), so that call already sees the new
                // provider.
                vo1Var.setPositionProvider((wo1) this.captured2);
                vo1Var.r();
                return new h7(0);
            case 4:
                ms1 it3 = (ms1) obj;
                uc ucVar = (uc) this.captured;
                vc vcVar = (vc) this.captured2;
                // Any pending mj2 gets b() and is dropped first, so a second run of this branch
                // finds null and skips the call.
                mj2 mj2Var = ucVar.r;
                if (mj2Var != null) {
                    mj2Var.b();
                }
                ucVar.r = null;
                kw0 kw0Var = vcVar.b;
                if (kw0Var != null) {
                    Object state;
                    // Retry while the state update asks to be repeated
                    do {
                        state = kw0Var.a0(kw0.d.get(kw0Var), en2.a);
                        // u81.i or u81.j ends the attempt without calling x, and u81.k loops again
                        // with a fresh read of kw0.d; any other result is passed to x. Both exits
                        // clear vc.b, so the next run skips this block.
                        if (state == u81.i || state == u81.j) {
                            vcVar.b = null;
                            return en2.a;
                        }
                    } while (state == u81.k);
                    kw0Var.x(state);
                }
                vcVar.b = null;
                return en2.a;
            case 5:
                a90 effectScope5 = (a90) obj;
                ed edVar = (ed) this.captured;
                mo moVar = (mo) this.captured2;
                le1 le1Var = edVar.a;
                // With an le1, mo.b goes straight to le1.a. Otherwise an eh1 is required: a new
                // zg1 is bound to mo's dd, added to dd.a and passed to le1.a together with
                // eh1.a(). With neither present, ib.h is called with Unreachable and null is
                // returned instead of the id.
                if (le1Var != null) {
                    le1.a(le1Var, moVar.b);
                } else {
                    eh1 eh1Var = edVar.b;
                    if (eh1Var == null) {
                        ib.h("Unreachable");
                        return null;
                    }
                    dd ddVar = moVar.a;
                    ddVar.getClass();
                    zg1 zg1Var = new zg1(new ah1(ddVar, null), ddVar.b, 0);
                    zg1Var.h = ddVar;
                    zg1Var.i = true;
                    VarHandle.storeStoreFence();
                    ddVar.a.add(zg1Var);
                    le1.a(eh1Var.a(), zg1Var);
                }
                id idVar0 = new id(0);
                idVar0.b = edVar;
                idVar0.c = moVar;
                VarHandle.storeStoreFence();
                return idVar0;
            case 6:
                lh2 lh2Var = (lh2) obj;
                // The captured callback receives the new lh2 only when gl.i of the stored and new
                // values is false.
                if (!gl.i((lh2) this.captured, lh2Var)) {
                    ((oj0) this.captured2).invoke(lh2Var);
                }
                return en2.a;
            case 7:
                wm1 placeRelativeWithLayer = (wm1) obj;
                wm1.r(placeRelativeWithLayer, (xm1) this.captured, 0, 0, ((hf) this.captured2).r, 4);
                return en2.a;
            case 8:
                Throwable it4 = (Throwable) obj;
                ((og) this.captured).a.j((cr) this.captured2);
                return en2.a;
            case 9:
                py0 drawWithContent = (py0) obj;
                // drawWithContent.a() runs before pb0.k0, and pb0.k0 runs only while q11.s or
                // q11.t holds true.
                drawWithContent.a();
                q11 q11Var = (q11) this.captured;
                if (((Boolean) q11Var.s.getValue()).booleanValue() || ((Boolean) q11Var.t.getValue()).booleanValue()) {
                    pb0.k0(drawWithContent, (dh) this.captured2, 0L, 0L, 0.0f, null, 0, 126);
                }
                return en2.a;
            case 10:
                pb0 onDrawWithContent = (pb0) obj;
                onDrawWithContent.getClass();
                LinkedHashMap linkedHashMap = dz.a;
                ((ht) this.captured).d.invoke((py0) this.captured2);
                return en2.a;
            case 11:
                di2 result = (di2) obj;
                result.getClass();
                // result.b.f is read once, and the same int goes to uk1.h when uk1 is present and
                // then always to the callback.
                int i2 = result.b.f;
                uk1 uk1Var = (uk1) this.captured;
                if (uk1Var != null) {
                    uk1Var.h(i2);
                }
                ((oj0) this.captured2).invoke(Integer.valueOf(i2));
                return en2.a;
            case 12:
                a90 effectScope12 = (a90) obj;
                AccessibilityManager accessibilityManager = (AccessibilityManager) this.captured;
                wu wuVar = new wu();
                wuVar.d = (sd1) this.captured2;
                VarHandle.storeStoreFence();
                // A null AccessibilityManager skips registration, yet id(1) is still returned,
                // holding the null manager and the listener whose d is the captured sd1.
                if (accessibilityManager != null) {
                    accessibilityManager.addTouchExplorationStateChangeListener(wuVar);
                }
                id idVar = new id(1);
                idVar.b = accessibilityManager;
                idVar.c = wuVar;
                VarHandle.storeStoreFence();
                return idVar;
            case 13:
                pb0 drawWithContent2 = (pb0) obj;
                drawWithContent2.getClass();
                // rp2.x is called with (k, k) before drawing through the nested SwitchLambda and
                // with (-k, -k) in finally, so the change is undone even if drawing throws; e.g. k
                // = 4 applies 4, then -4.
                float f = ((xv) this.captured).k;
                ((rp2) drawWithContent2.N().a).x(f, f);
                try {
                    ((SwitchLambda) this.captured2).invoke(drawWithContent2);
                } finally {
                    rp2 rp2Var = (rp2) drawWithContent2.N().a;
                    float f2 = -f;
                    rp2Var.x(f2, f2);
                }
                return en2.a;
            case 14:
                a90 effectScope14 = (a90) obj;
                id idVar2 = new id(2);
                idVar2.b = (k20) this.captured;
                idVar2.c = (k20) this.captured2;
                VarHandle.storeStoreFence();
                return idVar2;
            case 15:
                // The same wx0 goes to the sd1 and to vw.e, which case 16 reads back when drawing.
                wx0 it5 = (wx0) obj;
                ((sd1) this.captured2).setValue(it5);
                ((vw) this.captured).e.setValue(it5);
                return en2.a;
            case 16:
                pb0 drawWithContent3 = (pb0) obj;
                drawWithContent3.getClass();
                vw vwVar = (vw) this.captured;
                wx0 wx0Var = (wx0) this.captured2;
                il0 il0Var = vwVar.a;
                u6 u6Var = vwVar.d;
                float[] fArr = vwVar.c;
                wx0 value = (wx0) vwVar.e.getValue();
                // Drawing happens only when the wx0 stored in vw.e and the captured one both
                // report O() true and ct0.b finds il0.u different from 0. In that case fArr is
                // reset by v81.d and then filled by wx0Var.X from the stored value.
                if (value != null && value.O() && wx0Var.O() && !ct0.b(il0Var.u, 0L)) {
                    v81.d(fArr);
                    wx0Var.X(value, fArr);
                    u6Var.j();
                    zo.e(u6Var, vwVar.b.a(bp.k0(value.c0()), drawWithContent3.getLayoutDirection(), drawWithContent3));
                    eb eb2 = drawWithContent3.N();
                    long l = eb2.l();
                    // Each g().l() has a matching step in finally, inner one first. The inner
                    // finally calls g().i() and restores its saved l() value through y, and the
                    // outer passes eb2 and its saved l() to t4.r. Both run even when drawing il0
                    // throws.
                    eb2.g().l();
                    try {
                        ((eb) ((rp2) eb2.a).e).g().s(fArr);
                        eb eb3 = drawWithContent3.N();
                        long l2 = eb3.l();
                        eb3.g().l();
                        try {
                            ((rp2) eb3.a).l(u6Var, 1);
                            lo.o(drawWithContent3, il0Var);
                            return en2.a;
                        } finally {
                            eb3.g().i();
                            eb3.y(l2);
                        }
                    } finally {
                        t4.r(eb2, l);
                    }
                }
                return en2.a;
            case 17:
                py0 drawWithContent4 = (py0) obj;
                drawWithContent4.getClass();
                kx kxVar = (kx) this.captured;
                Drawable drawable = (StateListDrawable) this.captured2;
                zi ziVar = drawWithContent4.d;
                // a() runs before the drawable is touched, and the drawable draws only while kx.b
                // exceeds 0 and kx.c accepts u81.S of the high and low floats packed in ziVar.d().
                // It shows the pressed state when kx.c's value is true and no state otherwise,
                // with alpha from kx.b times 255; e.g. 0.5 gives 127.5 before u81.S.
                drawWithContent4.a();
                if (((Number) kxVar.b.e()).floatValue() > 0.0f && kxVar.c(u81.S(Float.intBitsToFloat((int) (ziVar.d() >> 32))),
                        u81.S(Float.intBitsToFloat((int) (ziVar.d() & 4294967295L))))) {
                    drawable.setState(((Boolean) kxVar.c.getValue()).booleanValue() ? new int[]{android.R.attr.state_pressed} : new int[0]);
                    drawable.setBounds(kxVar.e);
                    drawable.setAlpha(u81.S(((Number) kxVar.b.e()).floatValue() * 255.0f));
                    drawable.draw(l3.a(ziVar.e.g()));
                }
                return en2.a;
            case 18:
                ii it6 = (ii) obj;
                it6.getClass();
                lr0 lr0Var = new lr0();
                wb0 wb0Var = new wb0();
                wb0Var.e = (n42) this.captured;
                wb0Var.f = (d42) this.captured2;
                wb0Var.g = lr0Var;
                wb0Var.h = 1.0f;
                xx0 xx0Var = xx0.Ltr;
                VarHandle.storeStoreFence();
                m mVar = new m(18);
                mVar.e = wb0Var;
                VarHandle.storeStoreFence();
                return it6.a(mVar);
            case 19:
                wx0 it7 = (wx0) obj;
                it7.getClass();
                ((zb2) this.captured).h = it7;
                ((sd1) this.captured2).setValue(ct0.a(it7.c0()));
                return en2.a;
            case 20:
                m60 it8 = (m60) obj;
                yb2 yb2Var = (yb2) this.captured;
                return vs0.a(yb2Var != null ? yb2Var.a : ((vs0) ((hx) this.captured2).i.getValue()).a);
            case 21:
                wm1 placeRelativeWithLayer2 = (wm1) obj;
                placeRelativeWithLayer2.getClass();
                // The y offset is sy.e.g() cut to an int, so 12.8 places the xm1 at y 12; x stays
                // 0.
                wm1.r(placeRelativeWithLayer2, (xm1) this.captured, 0, (int) ((sy) this.captured2).e.g(), null, 12);
                return en2.a;
            case 22:
                return CouiSkinBridgeKt.selectItem((oj0) this.captured, (sd1) this.captured2, (ow) obj);
            case 23:
                ct0 it9 = (ct0) obj;
                // ct0's a is copied into y82.g only when no sj0 was captured.
                if (((sj0) this.captured) == null) {
                    ((y82) this.captured2).g = it9.a;
                }
                return en2.a;
            case 24:
                a90 effectScope24 = (a90) obj;
                View view = (View) this.captured;
                aw awVar = (aw) this.captured2;
                b20 b20Var = new b20();
                b20Var.d = awVar;
                VarHandle.storeStoreFence();
                view.getViewTreeObserver().addOnWindowFocusChangeListener(b20Var);
                d20 d20Var = new d20(0);
                d20Var.b = view;
                d20Var.c = b20Var;
                d20Var.d = awVar;
                VarHandle.storeStoreFence();
                return d20Var;
            case 25:
                pb0 drawWithContent5 = (pb0) obj;
                drawWithContent5.getClass();
                ((nb0) this.captured).r.b(drawWithContent5, (of1) this.captured2);
                return en2.a;
            case 26:
                pb0 drawWithContent6 = (pb0) obj;
                pb0 target = (pb0) this.captured;
                oj0 block = (oj0) this.captured2;
                // The target's five draw-state values (h, k, g, l and b) are saved and replaced
                // with drawWithContent6's. After block runs on the target, all five are restored
                // in finally, so the target ends unchanged even if block throws. g().l() and i()
                // bracket the call.
                m60 m1 = drawWithContent6.N().h();
                xx0 xx0Var2 = drawWithContent6.N().k();
                xi xiVar = drawWithContent6.N().g();
                long l3 = drawWithContent6.N().l();
                il0 layer = (il0) drawWithContent6.N().b;
                m60 handleDrawScope = target.N().h();
                xx0 oldDirection = target.N().k();
                xi oldCanvas = target.N().g();
                long oldSize = target.N().l();
                il0 oldLayer = (il0) target.N().b;
                eb eb4 = target.N();
                eb4.w(m1);
                eb4.x(xx0Var2);
                eb4.v(xiVar);
                eb4.y(l3);
                eb4.b = layer;
                xiVar.l();
                try {
                    block.invoke(target);
                } finally {
                    xiVar.i();
                    eb eb5 = target.N();
                    eb5.w(handleDrawScope);
                    eb5.x(oldDirection);
                    eb5.v(oldCanvas);
                    eb5.y(oldSize);
                    eb5.b = oldLayer;
                }
                return en2.a;
            case 27:
                Throwable it10 = (Throwable) obj;
                ((xc1) this.captured).b((ht0) this.captured2);
                return en2.a;
            case 28:
                oj0 result2 = (oj0) obj;
                fm2 fm2Var = (fm2) this.captured2;
                hi0 font = fm2Var.a;
                ui0 typefaceCache = (ui0) ((ii0) this.captured).c.e;
                int i3 = fm2Var.c;
                yi0 fontWeight = fm2Var.b;
                hm2 typeRequest = null;
                Typeface typeface = null;
                boolean supported = true;
                // Null or e50 fonts get ui0.m with no family name, tk0 gets sans-serif, and b41
                // supplies the Typeface held in its c.e. Any other kind leaves supported false, so
                // ib.h is called with Could not load font and null is returned.
                if (font == null || (font instanceof e50)) {
                    typefaceCache.getClass();
                    typeface = ui0.m(null, fontWeight, i3);
                } else if (font instanceof tk0) {
                    typefaceCache.getClass();
                    typeface = ui0.m("sans-serif", fontWeight, i3);
                } else if (font instanceof b41) {
                    typeface = (Typeface) ((b41) font).c.e;
                } else {
                    supported = false;
                }
                if (supported) {
                    typeRequest = new hm2();
                    typeRequest.d = typeface;
                    typeRequest.e = true;
                    VarHandle.storeStoreFence();
                }
                if (typeRequest != null) {
                    return typeRequest;
                }
                ib.h("Could not load font");
                return null;
            default:
                Throwable it11 = (Throwable) obj;
                ((xl0) this.captured).f.removeCallbacks((wl0) this.captured2);
                return en2.a;
        }
    }
}
