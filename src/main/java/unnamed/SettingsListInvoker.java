/*
 * Keeps a settings list's title, items, label provider, click handler, count and two long values.
 * On invoke it forwards them to the list renderer, casting its two arguments to Composer2 and
 * Integer.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

import java.util.List;

public final class SettingsListInvoker implements BinaryFunction {

   public List items;
   public Invokable labelProvider;
   public String title;
   public Function1 onClick;
   public long seed;
   public long timeout;
   public int count;


   @Override
   public final Object invoke(Object composer, Object changed) {
      return SettingsActivityKt.renderSettingsList(this.title, this.seed, this.labelProvider, this.items, this.count, this.onClick, this.timeout, (Composer2)composer, (Integer)changed);
   }
}
