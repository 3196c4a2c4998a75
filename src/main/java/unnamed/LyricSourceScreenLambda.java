/*
 * Holds the list screen's inputs as fields. When invoked with a composer and an Integer of change
 * flags, it forwards them all to LyricSourceScreenKt.sourceListContent and returns that result.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.lyricsource.LyricSourceScreenKt;

import java.util.List;
import java.util.Map;

public final class LyricSourceScreenLambda implements BinaryFunction {
   public List lyrics;
   public Context context;
   public String title;
   public boolean expanded;
   public Map extras;
   public long timestamp;
   public boolean enabled;
   public int flags;

   @Override
   public final Object invoke(Object p1, Object p2) {
      return LyricSourceScreenKt.sourceListContent(this.lyrics, this.context, this.title, this.expanded, this.extras, this.timestamp, this.enabled, this.flags, (Composer)p1, (Integer)p2);
   }
}
