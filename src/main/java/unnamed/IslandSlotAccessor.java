/*
 * Zero-argument lookup that passes a stored view group to one target finder chosen by kind. Kinds
 * 0 to 2 use the content update coordinator's content, secondary and tertiary finders, kind 3 the
 * native refresh finder, and any other value the structure injector. viewGroup must be set before
 * invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.presentation.IslandNativeRefreshCoordinator;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandContentUpdateCoordinator;
import com.vallatia.lyricon.hyper.root.island.structure.IslandSlotStructureInjector;

public final class IslandSlotAccessor implements Function0 {

    public ViewGroup viewGroup;
    public final  int kind;

    public IslandSlotAccessor(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return switch (kind){
            case 0 -> IslandContentUpdateCoordinator.findContentTarget(viewGroup);
            case 1 -> IslandContentUpdateCoordinator.findSecondaryTarget(viewGroup);
            case 2 -> IslandContentUpdateCoordinator.findTertiaryTarget(viewGroup);
            case 3 -> IslandNativeRefreshCoordinator.findRefreshTarget(viewGroup);
            default -> IslandSlotStructureInjector.findStructureTarget(viewGroup);
        };
    }
}
