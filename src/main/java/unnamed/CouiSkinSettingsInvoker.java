/*
 * Keeps a context, a callback, an enabled flag and four mutable states. On invoke it passes them,
 * with its three arguments, to a settings content function. The states go in the order A, B, C, D,
 * which is not the order of the fields. The first argument is cast to FloatValueSource and the
 * third to Integer.
 */
package unnamed;

import android.content.Context;

import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt;

public final class CouiSkinSettingsInvoker implements ItemRowContent {

   public Context context;

   public Function1 callback;

   public MutableState stateProviderA;

   public MutableState stateProviderB;

   public MutableState stateProviderD;

   public MutableState stateProviderC;

   public boolean enabled;


   @Override
   public final Object invoke(Object source, Object composer, Object changed) {
      return CouiSkinSettingsKt.couiSkinSettingsContent(this.callback, this.enabled, this.context, this.stateProviderA, this.stateProviderB, this.stateProviderC, this.stateProviderD, (FloatValueSource)source, (Composer2)composer, (Integer)changed);
   }
}
