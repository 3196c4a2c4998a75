/*
 * On each call, builds a playback state from the captured playing flag, index, expanded flag and
 * label through IslandPlaybackStateCoordinator.createPlaybackState; set the fields beforehand.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator;

public final class PlaybackStateSupplier implements Function0 {
    public boolean playing;
    public int index;
    public String label;
    public boolean expanded;

    @Override
    public final Object invoke() {
        boolean z = this.playing;
        int i = this.index;
        boolean z2 = this.expanded;
        String str = this.label;
        return IslandPlaybackStateCoordinator.createPlaybackState(z, i, z2, str);
    }
}
