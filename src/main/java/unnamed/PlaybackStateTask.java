/*
 * A Runnable that carries a host token and a packed long state and, when run, passes both to
 * IslandPlaybackStateCoordinator.updateState.
 */
package unnamed;

import com.vallatia.lyricon.hyper.root.island.host.IslandViewRegistry;
import com.vallatia.lyricon.hyper.root.island.renderer.IslandPlaybackStateCoordinator;

public final class PlaybackStateTask implements Runnable {
   public IslandViewRegistry.HostToken token;
   public long stateValue;

   @Override
   public final void run() {
      IslandPlaybackStateCoordinator.updateState(this.token, this.stateValue);
   }
}
