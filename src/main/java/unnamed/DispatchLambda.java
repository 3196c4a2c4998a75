/*
 * Serves as a two-argument lambda that shares one MutableState across several kinds. Kind 0 is
 * composable content that renders the function held in state inside a semantics modifier. Kind 1
 * computes where the center of the overlap between two CornerBoxes falls inside the second box and
 * stores that as a packed offset. The remaining kinds forward state to screen-level composables.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.MainActivityKt;
import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinSettingsKt;
import com.vallatia.lyricon.axis.ui.DesignKt;

public final class DispatchLambda implements BinaryFunction {
   public final int kind;
   public MutableState state;

   public DispatchLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object p0, Object p1) {
      int kind = this.kind;
      UnitValue unit = UnitValue.INSTANCE;
      MutableState state = this.state;
      switch(kind) {
         case 0: {
            Composer composer = (Composer)p0;
            int changed = (Integer)p1;
            // Low two bits equal to 2 mean no inputs changed; shouldRender decides from that and
            // bit 0 whether to emit content or skip the group.
            boolean dirty = (changed & 3) != 2;
            ComposerImpl impl = (ComposerImpl)composer;
            if (impl.shouldRender(changed & 1, dirty)) {
               Object cached = impl.rememberedValue();
               // The properties lambda is created on the first composition and reused from the
               // remembered slot afterwards.
               if (cached == ComposerEmpty.VALUE) {
                  cached = new DispatchFunction(8);
                  impl.updateRememberedValue(cached);
               }
               Function1 properties = (Function1)cached;
               ModifierElement modifier = SemanticsModifiers.semantics(Modifier.INSTANCE, false, properties);
               ComposeEffects.renderContent((BinaryFunction)state.getValue(), modifier, composer, 0);
            } else {
               impl.skipToGroupEnd();
            }
            return unit;
         }
         case 1: {
            CornerBox bounds = (CornerBox)p0;
            CornerBox item = (CornerBox)p1;
            int left = item.left;
            int bottom = item.bottom;
            int right = item.right;
            int top = item.top;
            int boundsRight = bounds.right;
            int boundsTop = bounds.top;
            int boundsBottom = bounds.bottom;
            int boundsLeft = bounds.left;
            float vertical = 1.0F;
            float horizontal;
            // relative position of the overlap's center inside the item
            if (left < boundsRight) {
               if (right <= boundsLeft) {
                  horizontal = 1.0F;
               } else if (item.width() != 0) {
                  int max = Math.max(boundsLeft, left);
                  horizontal = (float)((Math.min(bounds.right, right) + max) / 2 - left) / item.width();
               } else {
                  horizontal = 0.0F;
               }
            } else {
               horizontal = 0.0F;
            }
            // Vertical keeps its initial 1.0 when the item lies wholly above bounds, and becomes 0
            // when it lies wholly below or has zero height.
            if (top < boundsBottom) {
               if (bottom > boundsTop) {
                  if (item.height() != 0) {
                     int max = Math.max(boundsTop, top);
                     vertical = (float)((Math.min(boundsBottom, bottom) + max) / 2 - top) / item.height();
                  } else {
                     vertical = 0.0F;
                  }
               }
            } else {
               vertical = 0.0F;
            }
            // Both fractions are packed into one value and boxed before being stored in state.
            state.setValue(DpOffset.box(PackedFloats.pack(horizontal, vertical)));
            return unit;
         }
         // The remaining kinds pass state, the composer and the change flags to a screen
         // composable and return its result.
         case 2:
            return CouiSkinSettingsKt.SkinSettingsContent(state, (Composer)p0, (Integer)p1);
         case 3:
            return DesignKt.DesignContent(state, (Composer)p0, (Integer)p1);
         case 4:
            return MainActivityKt.MainScreenContent(state, (Composer)p0, (Integer)p1);
         case 5:
            return MainActivityKt.MainTopBarContent(state, (Composer)p0, (Integer)p1);
         case 6:
            return MainActivityKt.MainDialogContent(state, (Composer)p0, (Integer)p1);
         default:
            return SettingsActivityKt.SettingsScreenContent(state, (Composer)p0, (Integer)p1);
      }
   }
}
