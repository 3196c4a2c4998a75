/*
 * Keeps providers, a preferences bridge, a context, a key, two callbacks and an enabled state. On
 * invoke it passes them, with its single argument cast to Integer, to the settings preference
 * renderer. Any other argument type throws ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.util.PrefsBridge;

public final class SettingsPrefsInvoker implements Function1 {

   public Invokable titleProvider;

   public Invokable summaryProvider;

   public PrefsBridge prefs;

   public Context context;

   public Function1 onChanged;
   public Function1 onReset;
   public String key;
   public MutableState enabledState;


   @Override
   public final Object invoke(Object value) {
      return SettingsActivityKt.renderSettingsPrefs(this.titleProvider, this.summaryProvider, this.prefs, this.context, this.key, this.onChanged, this.onReset, this.enabledState, (Integer)value);
   }
}
