/*
 * Callback with four untyped captured slots that it casts according to kind before calling a
 * renderer. Kinds 0 to 2 pass flag, handler, label and trailing in different orders to the bridge,
 * clickable and checked rows. Kind 3 renders a dialog, and any other kind draws a toggle. The type
 * of each slot therefore depends on kind, and a mismatch raises ClassCastException at invoke.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

public final class SkinContentLambda implements BinaryFunction {
   public boolean flag;
   public Object label;
   public Object handler;
   public Object trailing;
   public final  int kind;

   public SkinContentLambda(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object p1, Object p2) {
      return switch (kind){
         case 0 -> CouiSkinBridgeKt.skinBridgeRow(this.flag, (ItemRowContent) this.handler, (String) this.label, (String) this.trailing, (Composer2) p1, (Integer) p2);
         case 1 -> CouiSkinRowsKt.clickableRowContent(this.flag, (Invokable) this.handler, (String) this.label, (BinaryFunction) this.trailing, (Composer2) p1, (Integer) p2);
         case 2 -> CouiSkinRowsKt.checkedRowContent(this.flag, (UnaryFunction) this.handler, (Invokable) this.trailing, (String) this.label, (Composer2) p1, (Integer) p2);
         case 3 -> {
            // The dialog gets fixed changed flags instead of the incoming ones, and Unit is
            // returned after it.
            SkinDialog.render(this.flag, (SkinHandle) this.handler, (SkinSpec) this.label, (BinaryFunction) this.trailing, (Composer2) p1, UiUtils.updateChangedFlags(24577));
            yield UnitValue.INSTANCE;
         }
         default -> {
            int flags = (Integer) p2;
            // Low bits equal to 2 mean unchanged, which lets shouldExecute skip to the group end.
            // Example: flags 2 gives changed false and skipBit 0.
            boolean changed = (flags & 3) != 2;
            int skipBit = flags & 1;
            ComposerEngine engine = (ComposerEngine) p1;
            if (engine.shouldExecute(skipBit, changed)) {
               SlotMarker.toggle.render(this.flag, (FlowEmitter) this.handler, (ToggleStyle) this.label, (ShapeProvider) this.trailing, 0.0F, 0.0F, (Composer2) p1, 12582912);
            } else {
               engine.skipToGroupEnd();
            }

            yield UnitValue.INSTANCE;
         }
      };
   }
}
