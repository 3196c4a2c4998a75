/*
 * One composable lambda class serving two screens, chosen by the mode fixed at construction. Mode
 * 0 renders transferDialogContent and any other mode renders transferScreenContent; both receive
 * the stored screenState, the column scope, the composer and the changed flags.
 */
package unnamed;

import com.vallatia.lyricon.axis.ui.ScreensKt;

public final class ScreenContentLambda2 implements TriInvokable {
   public ScreenState screenState;
   public final int mode;

   public ScreenContentLambda2(int mode) {
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object o, Object o1, Object o2) {
      int mode = this.mode;
      ScreenState screenState = this.screenState;
      ColumnContentScope scope = (ColumnContentScope)o;
      Composer2 composer = (Composer2)o1;
      int changed = (Integer)o2;
      switch (mode) {
         case 0:
            return ScreensKt.transferDialogContent(screenState, scope, composer, changed);
         default:
            return ScreensKt.transferScreenContent(screenState, scope, composer, changed);
      }
   }
}
