/*
 * Runnable that applies one of three operations to the assigned ViewGroup, chosen by kind. Kind 0
 * requests a relayout through the island renderer, and kind 1 updates the island's dynamic width.
 * Any other value refreshes the status bar lyric.
 */
package unnamed;

import android.view.ViewGroup;

import com.vallatia.lyricon.hyper.root.island.renderer.BaseIslandRenderer;
import com.vallatia.lyricon.hyper.root.island.sizing.IslandDynamicWidthCoordinator;
import com.vallatia.lyricon.hyper.root.statusbar.StatusBarLyricHooker;

public final class ViewGroupRunnable implements Runnable {

    public ViewGroup view;
    public final int kind;

    public ViewGroupRunnable(int i) {
        this.kind = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BaseIslandRenderer.requestRelayout(this.view);
                return;
            case 1:
                IslandDynamicWidthCoordinator.updateDynamicWidth(this.view);
                return;
            default:
                StatusBarLyricHooker.refreshStatusBarLyric(this.view);
                return;
        }
    }
}
