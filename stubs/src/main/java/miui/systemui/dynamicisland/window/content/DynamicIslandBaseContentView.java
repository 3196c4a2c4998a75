// Stand-in for miui.systemui.dynamicisland.window.content.DynamicIslandBaseContentView, the base of
// the island's content views: a container for the template's module area and a mask over it.
package miui.systemui.dynamicisland.window.content;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class DynamicIslandBaseContentView extends FrameLayout {
    private final FrameLayout container;
    private final View mask;

    public DynamicIslandBaseContentView(Context context) {
        super(context);
        container = new FrameLayout(context);
        mask = new View(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContainer() {
        return container;
    }

    public View getMask() {
        return mask;
    }
}
