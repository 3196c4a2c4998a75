/*
 * Runs one of four text-setting operations from SettingsActivityKt, chosen by kind. Each receives
 * the same state, context and name fields, which must be set before invoke; kind 0 applies, 1
 * confirms, 2 copies, and any other kind resets.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

public final class SettingsLazyAction implements Invokable {
   public final int kind;
   public MutableState state;
   public Context context;
   public String name;

   public SettingsLazyAction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
      case 0:
         return SettingsActivityKt.applyTextSetting(this.state, this.context, this.name);
      case 1:
         return SettingsActivityKt.confirmTextSetting(this.state, this.context, this.name);
      case 2:
         return SettingsActivityKt.copyTextSetting(this.state, this.context, this.name);
      default:
         return SettingsActivityKt.resetTextSetting(this.state, this.context, this.name);
      }
   }
}
