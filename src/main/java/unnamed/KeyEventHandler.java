/*
 * Handles a wrapped key event for one selectable item. When the handler is enabled, the action is
 * 1 and the key code matches one of three keys, it returns true. If selectedIndex then differs
 * from the index held in indexProvider, it also passes selectedIndex to the function held in
 * onChange. A disabled handler, any other key and any other action return false.
 */
package unnamed;

import android.view.KeyEvent;

public final class KeyEventHandler implements Function1 {

   public MutableState indexProvider;

   public boolean enabled;

   public int selectedIndex;

   public MutableState onChange;


   @Override
   public final Object invoke(Object input) {
      KeyEvent event = ((KeyWrapper)input).event;
      int selectedIndex = this.selectedIndex;
      event.getClass();
      boolean handled;
      if(this.enabled) {
         int action = TextStyles.keyAction(event);
         handled = true;
         if(action == 1 && (ImageComposable.matchesKey((long)event.getKeyCode() << 32, 283467841536L)
               || ImageComposable.matchesKey((long)event.getKeyCode() << 32, 266287972352L)
               || ImageComposable.matchesKey((long)event.getKeyCode() << 32, 98784247808L))) {
            // If this index is already selected, no callback runs, but the event still counts as
            // handled.
            if(selectedIndex != ((Number)this.indexProvider.getValue()).intValue()) {
               ((Function1)this.onChange.getValue()).invoke(selectedIndex);
            }
         } else {
            handled = false;
         }
      } else {
         handled = false;
      }

      return handled;
   }
}
