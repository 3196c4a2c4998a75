/*
 * Routes SharedPreferences change callbacks to one of three handlers chosen by kind: 0 goes to the
 * main activity handler, 1 to the plugin runtime, and any other value to the skin host. owner and
 * callback are cast to different types for each kind. They must be set to the matching types
 * before a change fires, or the cast throws ClassCastException.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallatia.lyricon.app.activity.MainActivityKt;
import com.vallatia.lyricon.app.activity.SkinHostKt;
import com.vallatia.lyricon.hyper.root.plugin.LoadedPlugin;
import com.vallatia.lyricon.hyper.root.plugin.PluginRuntime;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
   public Object owner;
   public Object callback;
   public final int kind;

   public PreferenceChangeListener(int kind) {
      this.kind = kind;
   }

   @Override
   public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
      switch(this.kind) {
         case 0:
            MainActivityKt.onMainPreferenceChanged((Context)this.owner, (MutableState)this.callback, preferences, key);
            break;
         case 1:
            PluginRuntime.onPluginPreferenceChanged((LoadedPlugin)this.owner, (PluginRuntime)this.callback, preferences, key);
            break;
         default:
            SkinHostKt.onSkinPreferenceChanged((SharedPreferences)this.owner, (MutableState)this.callback, preferences, key);
      }

   }
}
