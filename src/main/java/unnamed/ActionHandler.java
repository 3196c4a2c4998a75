/*
 * Runs one of three callbacks on the object held in owner, chosen by kind. Kind 0 builds a di2
 * from owner's V0() cache and adds it to the given List. Kind 1 stores the text of a ja in
 * owner.D, creating D and its cache when D is still null. Any other kind sets the flag c of an
 * existing D. Kind 1, and the other kinds when D exists, end by calling m22.m, lo.D and hp.T on
 * owner.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.List;

public final class ActionHandler implements oj0 {
    /**
     * Must be assigned after construction and before invoke, since every branch dereferences it.
     */
    public ti2 owner;
    /**
     * 0 and 1 select their own cases; every other value takes the default Boolean case.
     */
    public final int kind;

    public ActionHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object o) {
        di2 added = null;
        boolean handled = true;
        ti2 node = this.owner;
        switch (kind) {
            case 0: {
                List list = (List) o;
                ok1 cache = node.V0();
                ui2 style = node.s;
                pl colorSource = node.z;
                // Copies style through ui2.e, using colorSource.a() when node.z is set and
                // otherwise the value am2.f makes from four zeros and tl.u.
                ui2 mergedStyle = ui2.e(style,
                        colorSource != null ? colorSource.a() : am2.f(0.0F, 0.0F, 0.0F, 0.0F, tl.u),
                        0L, null, 0L, 0, 0L, 16777214);
                xx0 direction = cache.p;
                di2 result;
                // A null direction, density, k or o leaves result null, so nothing is added to the
                // list and the call returns false.
                if (direction != null) {
                    m60 density = cache.j;
                    if (density != null) {
                        ja text = new ja(cache.a);
                        if (cache.k != null && cache.o != null) {
                            // Clears bits 2 through 32 of cache.q and keeps the rest, so
                            // 0x200000007 becomes 0x200000003.
                            long constraints = cache.q & ~0x1fffffffcL;
                            int maxLines = cache.g;
                            boolean softWrap = cache.f;
                            int overflow = cache.e;
                            gi0 fontSource = cache.c;
                            k41 minLines = cache.d;
                            td0 emptyItems = td0.d;
                            // The same text, merged style, empty td0.d items, density, font
                            // source, softWrap and minLines feed both input and intrinsics.
                            ci2 input = new ci2(text, mergedStyle, emptyItems, maxLines, softWrap, overflow, density,
                                    direction, fontSource, minLines, constraints);
                            zc intrinsics = new zc(text, mergedStyle, emptyItems, density, fontSource, softWrap, minLines);
                            int lineLimit = cache.g;
                            int overflowMode = cache.e;
                            jc1 paragraph = new jc1(intrinsics, constraints, lineLimit, overflowMode);
                            long size = cache.m;
                            result = new di2(input, paragraph, size);
                        } else {
                            result = null;
                        }
                    } else {
                        result = null;
                    }
                } else {
                    result = null;
                }
                if (result != null) {
                    list.add(result);
                    added = result;
                }
                // handled is still true here, so a non-null result returns true.
                return added == null ? false : handled;
            }
            case 1: {
                String text = ((ja) o).e;
                si2 substitution = node.D;
                if (substitution != null) {
                    // When gl.i reports the new text matches D.b, D is left alone, but the three
                    // calls below still run.
                    if (!gl.i(text, substitution.b)) {
                        substitution.b = text;
                        ok1 cache = substitution.d;
                        if (cache != null) {
                            ui2 s = node.s;
                            gi0 t = node.t;
                            k41 u = node.u;
                            int v = node.v;
                            boolean w = node.w;
                            int x = node.x;
                            int y = node.y;
                            cache.a = text;
                            cache.b = s;
                            cache.c = t;
                            cache.d = u;
                            cache.e = v;
                            cache.f = w;
                            cache.g = x;
                            cache.h = y;
                            // Shifts t left two bits and sets bit 1, so 1 becomes 6 and 6 becomes
                            // 26.
                            cache.t = cache.t << 2 | 2L;
                            cache.c();
                        }
                    }
                } else {
                    // First call: builds D with a from node.r, b as the new text, c false and no
                    // cache yet.
                    String original = node.r;
                    si2 created = new si2();
                    created.a = original;
                    created.b = text;
                    created.c = false;
                    created.d = null;
                    // Orders the writes to created before the later writes, including the one that
                    // stores created in node.D.
                    VarHandle.storeStoreFence();
                    ui2 s = node.s;
                    gi0 t = node.t;
                    k41 u = node.u;
                    int v = node.v;
                    boolean w = node.w;
                    int x = node.x;
                    int y = node.y;
                    ok1 cache = new ok1(text, s, t, u, v, w, x, y);
                    // The new cache takes j from node.V0(), the same source that case 0 reads
                    // density from.
                    cache.d(node.V0().j);
                    created.d = cache;
                    node.D = created;
                }
                // Runs after either branch above, even when the text was unchanged.
                m22.m(node);
                lo.D(node);
                hp.T(node);
                return Boolean.TRUE;
            }
            default: {
                boolean value = (Boolean) o;
                si2 substitution = node.D;
                // Without a D there is nothing to flag, so it returns false and skips the three
                // calls.
                if (substitution == null) {
                    handled = false;
                } else {
                    substitution.c = value;
                    m22.m(node);
                    lo.D(node);
                    hp.T(node);
                }
                return handled;
            }
        }
    }
}
