// Stand-in for the big island's content view of HyperOS SystemUI
// (miui.systemui.dynamicisland.window.content.DynamicIslandContentView): it holds the template
// adapter in its field islandAdapter and refreshes a module through updateModuleView.
package miui.systemui.dynamicisland.window.content;

import android.content.Context;
import android.view.View;

import miui.systemui.dynamicisland.template.IslandTemplateAdapter;

public class DynamicIslandContentView extends DynamicIslandBaseContentView {
    private final IslandTemplateAdapter islandAdapter;

    public DynamicIslandContentView(Context context) {
        super(context);
        setId(context.getResources().getIdentifier("big_island_state", "id", context.getPackageName()));
        islandAdapter = new IslandTemplateAdapter(getContainer());
    }

    public IslandTemplateAdapter getIslandAdapter() {
        return islandAdapter;
    }

    public void updateModuleView(String key, View view, Object data) {
        islandAdapter.updateView(key, view, data);
    }
}
