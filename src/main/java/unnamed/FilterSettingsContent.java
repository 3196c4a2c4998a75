/*
 * Row callback that passes its title, modifier and two integers, with the given composer and
 * flags, to a row function picked by kind. Kind 0 selects the app filter row, and any other value
 * selects the lyric source row.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.IslandAppFilterSettingsKt;
import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

public final class FilterSettingsContent implements BinaryFunction{
   public final  int kind;
   public String title;
   public Modifier2 modifier;
   public int first, second;

   public FilterSettingsContent(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object composer, Object flags) {
      return switch (kind){
         case 0 -> IslandAppFilterSettingsKt.filterAppRowContent(title, modifier, first, second, (Composer2) composer, (Integer) flags);
         default -> LyricSourceScreenKt.lyricSourceRowContent(title, modifier, first, second, (Composer2) composer, (Integer) flags);
      };
   }
}
