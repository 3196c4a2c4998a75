/*
 * Keeps one rectangle of this node in the system gesture exclusion list of the view from hp.j0.
 * updateGestureExclusion fills a vd1 with that view's current rectangles, passes the previously
 * stored rectangle to j and a non-empty new one to b, writes rects.f() back and stores the new
 * rectangle. z builds the rectangle from fj.G(viewHost).b0 bounds, and O0 passes null.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public final class GestureExclusionNode extends jb1 implements xk0 {

    public Rect systemGestureExclusionRect;

    @Override
    public final void O0() {
        updateGestureExclusion(null);
    }

    public final void updateGestureExclusion(Rect rect) {
        vd1 rects = new vd1(new Rect[16]);
        List<Rect> systemGestureExclusionRects = hp.j0(this).getSystemGestureExclusionRects();
        rects.d(rects.f, systemGestureExclusionRects);
        Rect previous = this.systemGestureExclusionRect;
        if (previous != null) {
            rects.j(previous);
        }
        if (rect != null) {
            if (!rect.isEmpty()) {
                rects.b(rect);
            }
        }
        hp.j0(this).setSystemGestureExclusionRects(rects.f());
        this.systemGestureExclusionRect = rect;
    }

    @Override
    public final void z(of1 viewHost) {
        xr1 bounds = fj.G(viewHost).b0(viewHost, true);
        updateGestureExclusion(new Rect(u81.S(bounds.a), u81.S(bounds.b), u81.S(bounds.c), u81.S(bounds.d)));
    }
}
