/*
 * Zero-argument callback holding the options for one lyric slot. invoke passes all ten fields to
 * IslandLyricContentAssembler.assemble and returns its result, so every field must be set before
 * invoke.
 */
package unnamed;

import android.view.View;

import com.vallatia.lyricon.hyper.root.island.config.IslandSlotRuntimeConfig;
import com.vallatia.lyricon.hyper.root.island.content.IslandLyricContentAssembler;

public final class LyricContentFactory implements dj0 {
   public boolean animated;
   public boolean visible;
   public boolean dark;
   public IslandSlotRuntimeConfig slotRuntimeConfig;
   public boolean compact;
   public String text;
   public boolean showTime;
   public boolean showIcon;
   public boolean showBadge;
   public View anchorView;

   @Override
   public final Object invoke() {
      // Arguments follow assemble's order, not the order the fields are declared.
      return IslandLyricContentAssembler.assemble(this.text, this.showIcon, this.showTime, this.showBadge, this.compact, this.animated, this.visible, this.slotRuntimeConfig, this.dark, this.anchorView);
   }
}
