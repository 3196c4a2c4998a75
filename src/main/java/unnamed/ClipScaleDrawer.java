/*
 * Draws the content outline stroked at twice the padding width, with the drawing transform inset
 * by inset on both axes only for the duration of that call.
 */
package unnamed;

public final class ClipScaleDrawer implements Invokable {
   public int inset;
   public OutlinePath content;
   public float padding;

   @Override
   public final Object invoke(Object o) {
      int inset = this.inset;
      OutlinePath content = this.content;
      float padding = this.padding;
      DrawingScope scope = (DrawingScope)o;
      float amount = (float)inset;
      ((DrawTransform)scope.drawContext().transform).inset(amount, amount);

      try {
         BaseNode.drawOutline(scope, content, -72057594037927936L, 0.0F, new StrokeSpec(padding * 2.0F, 0.0F, 0, 0, 30), 52);
      } finally {
         DrawTransform transform = (DrawTransform)scope.drawContext().transform;
         float undo = -amount;
         transform.inset(undo, undo);
      }

      return UnitValue.INSTANCE;
   }
}
