/*
 * Performs one of several suspendable actions on target, selected by kind. Kind 0 asks the input
 * method manager to start stylus handwriting on the helper's view. Kind 1 folds an Interaction
 * into a state-layer node's press, hover, focus and drag flags and launches an alpha animation
 * toward the new overlay level. Every other kind writes a float into a progress node. Each branch
 * returns the shared unit value, and target must be assigned with the type its kind expects before
 * handle runs.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public final class ActionTask2 implements SuspendFunction {
   public final int kind;
   /**
    * Cast by kind: InputMethodHelper for 0, StateLayerNode for 1, ProgressNode otherwise; a
    * mismatched type throws ClassCastException.
    */
   public Object target;

   public ActionTask2(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object handle(Object value, Continuation continuation) {
      int kind = this.kind;
      UnitValue unit = UnitValue.INSTANCE;
      switch(kind) {
      case 0: {
         InputMethodHelper helper = (InputMethodHelper)this.target;
         // startStylusHandwriting exists only from API 34, so older devices skip the call and
         // still return unit.
         if (Build.VERSION.SDK_INT >= 34) {
            helper.inputMethodManager().startStylusHandwriting((View)helper.view);
         }
         return unit;
      }
      case 1: {
         Interaction event = (Interaction)value;
         StateLayerNode node = (StateLayerNode)this.target;
         // The flags are snapshotted before the update so the comparisons below can tell which one
         // this event changed.
         boolean wasPressed = node.pressed;
         boolean wasHovered = node.hovered;
         boolean wasFocused = node.focused;
         boolean wasDragged = node.dragged;
         boolean exiting = false;
         if (event instanceof PressStart) {
            node.pressed = true;
         } else if (!(event instanceof PressEnd) && !(event instanceof PressCancel)) {
            if (event instanceof HoverEnter) {
               node.hovered = true;
            } else if (event instanceof HoverExit) {
               node.hovered = false;
            } else if (event instanceof FocusGain) {
               node.focused = true;
            } else if (event instanceof FocusLoss) {
               node.focused = false;
            } else if (event instanceof DragBegin) {
               node.dragged = true;
            } else {
               // Any other interaction type leaves the node untouched and starts no animation.
               if (!(event instanceof DragEnd)) {
                  return unit;
               }
               node.dragged = false;
            }
         } else {
            node.pressed = false;
         }

         boolean pressed = node.pressed;
         AnimationSpecValue spec;
         // The first changed flag picks the spec, in the order press, drag, hover, focus; a
         // repeated event such as a second HoverEnter changes nothing and returns early.
         if (wasPressed != pressed) {
            spec = pressed ? StateLayerSpecs.pressIn : StateLayerSpecs.pressOut;
         } else if (wasDragged != node.dragged) {
            spec = node.dragged ? StateLayerSpecs.pressIn : StateLayerSpecs.pressOut;
         } else if (wasHovered != node.hovered) {
            spec = node.hovered ? StateLayerSpecs.highlightIn : StateLayerSpecs.highlightOut;
         } else {
            if (wasFocused == node.focused) {
               return unit;
            }
            spec = node.focused ? StateLayerSpecs.highlightIn : StateLayerSpecs.highlightOut;
         }

         // Releasing a press or a drag forces the exit path even when other states still give a
         // nonzero alpha.
         if (wasPressed && !pressed || wasDragged && !node.dragged) {
            exiting = true;
         }

         // overlay alpha adds up over the active states
         float alpha = node.hovered ? 0.06F : 0.0F;
         if (node.focused) {
            alpha += 0.08F;
         }
         if (pressed && !node.dragged) {
            alpha += 0.1F;
         }
         // Press and drag never both count, so hovered, focused and pressed gives 0.06 + 0.08 +
         // 0.1 = 0.24, and hovered, focused and dragged (pressed or not) also gives 0.24.
         float targetAlpha = node.dragged ? alpha + 0.1F : alpha;

         if (!exiting && targetAlpha != 0.0F) {
            Job enterJob = node.enterJob;
            if (enterJob != null) {
               enterJob.cancel(null);
            }
            Job exitJob = node.exitJob;
            if (exitJob != null) {
               exitJob.cancel(null);
            }
            node.enterJob = StdlibUtils.launch(node.coroutineScope(), null, new StateLayerAnimation(node, targetAlpha, spec, null, 1), 3);
         } else {
            Job exitJob = node.exitJob;
            if (exitJob != null) {
               exitJob.cancel(null);
            }
            node.exitJob = StdlibUtils.launch(node.coroutineScope(), null, new StateLayerAnimation(node, targetAlpha, spec, null, 0), 3);
         }
         return unit;
      }
      default:
         // Default kinds expect value to be a Number.
         float floatValue = ((Number)value).floatValue();
         ((ProgressNode)this.target).progress.update(floatValue);
         return unit;
      }
   }
}
