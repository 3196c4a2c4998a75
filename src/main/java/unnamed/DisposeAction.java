/*
 * Undoes a composition effect, chosen by kind. Kind 0 detaches a window-focus listener and resets
 * a controller and its tracker. Kind 1 removes a lifecycle observer and unregisters any held
 * registration. Kind 2 saves an owner's value into a registry. The default kind clears a flag,
 * cancels swipe animations and nulls the holder state.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

public final class DisposeAction implements DisposableEffectResult {
   public final int kind;
   public Object holder;
   public Object target;
   public Object listener;

   @Override
   public final void dispose() {
      switch(this.kind) {
      case 0:
         ViewTreeObserver vt = ((View)this.target).getViewTreeObserver();
         // ViewTreeObserver throws IllegalStateException when used after it is no longer alive, so
         // removal is skipped in that case.
         if (vt.isAlive()) {
            vt.removeOnWindowFocusChangeListener((WindowFocusListener)this.listener);
         }

         StateController ctrl = (StateController)this.holder;
         TrackerState c = ctrl.controller;
         ctrl.locked = true;
         ctrl.flagB = false;
         ctrl.flagC = false;
         ctrl.flagD = true;
         c.active = false;
         c.pressed = false;
         c.target = null;
         c.progress.setTo(0.0F);
         c.reset();
         break;
      case 1:
         ((LifecycleOwner)this.target).getLifecycle().removeObserver((LifecycleListener)this.listener);
         Registration h = (Registration)((DataHolder)this.holder).current;
         // A registration may be absent, so unregister runs only when one is held.
         if (h != null) {
            h.unregister();
         }
         break;
      case 2:
         StateRegistry parent = (StateRegistry)this.target;
         Object child = this.listener;
         SavedStateOwner owner = (SavedStateOwner)this.holder;
         // Saves only while this owner is still the entry registered for child, so a replaced
         // owner cannot overwrite the newer entry's value.
         if (parent.entries.get(child) == owner) {
            parent.savedValues.put(child, owner.valueProvider.produce());
         }
         break;
      default:
         StateUtils.setBoolean((MutableState)this.listener, false);
         SwipeHandler handler = (SwipeHandler)this.target;
         handler.animator.cancel();
         SwipeTransitionState state = handler.transition;
         state.phase = SwipePhase.Idle;
         state.anchorA.cancel();
         state.anchorB.cancel();
         ((MutableState)this.holder).setValue(null);
      }

   }

   public DisposeAction(int kind) {
      this.kind = kind;
   }
}
