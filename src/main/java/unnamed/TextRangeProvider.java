/*
 * Line-level range lookups over the text layout held in layoutResult, which must be set first;
 * every read of it calls gl.b0 and throws when it is null. a(i) moves on to the next layout line
 * unless i sits on its own line's Rtl offset. d(i) steps back a line unless i is one past its
 * line's Ltr offset. Both return b of the chosen line's Rtl offset and its Ltr offset plus one.
 */
package unnamed;

public final class TextRangeProvider extends a1 {
    public static TextRangeProvider instance;
    public static final gt1 rtlDirection = gt1.Rtl;
    public static final gt1 ltrDirection = gt1.Ltr;
    public di2 layoutResult;

    @Override
    public final int[] a(int i) {
        int line;
        if (c().length() <= 0 || i >= c().length()) {
            return null;
        }
        gt1 gt1Var = rtlDirection;
        if (i < 0) {
            di2 di2Var = this.layoutResult;
            if (di2Var == null) {
                gl.b0("layoutResult");
                throw null;
            }
            line = di2Var.b.d(0);
        } else {
            di2 di2Var2 = this.layoutResult;
            if (di2Var2 == null) {
                gl.b0("layoutResult");
                throw null;
            }
            int d = di2Var2.b.d(i);
            line = resolveOffset(d, gt1Var) == i ? d : d + 1;
        }
        di2 di2Var3 = this.layoutResult;
        if (di2Var3 == null) {
            gl.b0("layoutResult");
            throw null;
        }
        // Moving past the last line, where line reaches b.f, returns null.
        if (line >= di2Var3.b.f) {
            return null;
        }
        int start = resolveOffset(line, gt1Var);
        gt1 gt1Var2 = ltrDirection;
        return b(start, resolveOffset(line, gt1Var2) + 1);
    }

    @Override
    public final int[] d(int i) {
        int line;
        if (c().length() <= 0 || i <= 0) {
            return null;
        }
        int length = c().length();
        gt1 gt1Var2 = ltrDirection;
        // An i beyond the text is treated as the text length.
        if (i > length) {
            di2 di2Var = this.layoutResult;
            if (di2Var == null) {
                gl.b0("layoutResult");
                throw null;
            }
            line = di2Var.b.d(c().length());
        } else {
            di2 di2Var2 = this.layoutResult;
            if (di2Var2 == null) {
                gl.b0("layoutResult");
                throw null;
            }
            line = di2Var2.b.d(i);
            if (resolveOffset(line, gt1Var2) + 1 != i) {
                line--;
            }
        }
        if (line < 0) {
            return null;
        }
        return b(resolveOffset(line, rtlDirection), resolveOffset(line, gt1Var2) + 1);
    }

    // Line start when the direction differs from the paragraph's, otherwise the last offset of the line
    public final int resolveOffset(int i, gt1 direction) {
        di2 di2Var = this.layoutResult;
        if (di2Var == null) {
            gl.b0("layoutResult");
            throw null;
        }
        int g = di2Var.g(i);
        di2 di2Var2 = this.layoutResult;
        if (di2Var2 == null) {
            gl.b0("layoutResult");
            throw null;
        }
        gt1 h = di2Var2.h(g);
        di2 di2Var3 = this.layoutResult;
        if (direction == h) {
            if (di2Var3 != null) {
                return di2Var3.b.c(i, false) - 1;
            }
            gl.b0("layoutResult");
            throw null;
        }
        if (di2Var3 != null) {
            return di2Var3.g(i);
        }
        gl.b0("layoutResult");
        throw null;
    }
}
