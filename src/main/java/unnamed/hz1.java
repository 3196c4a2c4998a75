/*
 * Holds eight configuration values and turns them into an iz1 node. d builds a new iz1 with every
 * field copied, while f pushes the same values into an existing node through a1. equals and
 * hashCode cover the same fields, so instances with matching values count as equal.
 */
package unnamed;

final class hz1 extends ob1 {
    public final rz1 a;
    public final aj1 b;
    public final boolean c;
    public final fg0 d;
    public final xc1 e;
    public final zg f;
    public final boolean g;
    public final qj1 h;

    public hz1(zg f, fg0 d, xc1 e, aj1 b, qj1 h, rz1 a, boolean c, boolean g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    @Override // unnamed.ob1
    public final jb1 d() {
        iz1 node = new iz1();
        node.t = this.a;
        node.u = this.b;
        node.v = this.c;
        node.w = this.d;
        node.x = this.e;
        node.y = this.f;
        node.z = this.g;
        node.A = this.h;
        return node;
    }

    @Override // unnamed.ob1
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || hz1.class != obj.getClass()) {
            return false;
        }
        hz1 other = (hz1) obj;
        // b and the two booleans are compared with ==, and the other fields through gl.i.
        return gl.i(this.a, other.a) && this.b == other.b && this.c == other.c && gl.i(this.d, other.d) && gl.i(this.e, other.e) && gl.i(this.f, other.f) && this.g == other.g && gl.i(this.h, other.h);
    }

    @Override // unnamed.ob1
    public final void f(jb1 node) {
        iz1 target = (iz1) node;
        xc1 source = this.e;
        // a1 receives the values in the order f, d, e, b, h, a, g, c.
        target.a1(this.f, this.d, source, this.b, this.h, this.a, this.g, this.c);
    }

    @Override // unnamed.ob1
    public final int hashCode() {
        // a and b are hashed without a null check, so both must be non-null; d, e, f and h add 0
        // when null.
        int hashCode = (this.b.hashCode() + (this.a.hashCode() * 31)) * 31;
        hashCode = t4.c(false, t4.c(this.c, hashCode, 31), 31);
        hashCode = (hashCode + (this.d != null ? this.d.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.e != null ? this.e.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.f != null ? this.f.hashCode() : 0)) * 31;
        hashCode = t4.c(this.g, hashCode, 31);
        return hashCode + (this.h != null ? this.h.hashCode() : 0);
    }
}
