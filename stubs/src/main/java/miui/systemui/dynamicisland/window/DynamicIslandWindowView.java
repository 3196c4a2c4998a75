// Stand-in for miui.systemui.dynamicisland.window.DynamicIslandWindowView, the island's window root:
// the glow around the pill, the black background pill and the big island's content view over it.
package miui.systemui.dynamicisland.window;

import android.content.Context;
import android.widget.FrameLayout;

import miui.systemui.dynamicisland.DynamicIslandBackgroundView;
import miui.systemui.dynamicisland.window.content.DynamicIslandContentView;

/**
 * Stacks three full-size children in draw order, glow first, background pill next and content
 * last, so the content paints over both; each child is returned through a getter.
 */
public class DynamicIslandWindowView extends FrameLayout {
    private final DynamicIslandGlowView glow;
    private final DynamicIslandBackgroundView background;
    private final DynamicIslandContentView content;

    public DynamicIslandWindowView(Context context) {
        super(context);
        glow = new DynamicIslandGlowView(context);
        addView(glow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        background = new DynamicIslandBackgroundView(context);
        content = new DynamicIslandContentView(context);
        addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public DynamicIslandGlowView getGlowView() {
        return glow;
    }

    public DynamicIslandBackgroundView getBackgroundView() {
        return background;
    }

    public DynamicIslandContentView getContentView() {
        return content;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
