/*
 * Draws one capsule item onto the Android canvas behind a drawing scope. invoke reads the
 * CapsuleItem at index from items, takes the capsule's size from the rect bounds and the surface
 * size from layout, and places it at the theme anchor shifted by the packed offset. It hands all
 * of this to the style's renderer. Every field must be set before invoke runs, because it reads
 * them only then.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.List;

public final class CapsuleDrawer implements Invokable {
   public FloatingSurface layout;
   public Bounds rect;
   public float fallbackRadius;
   public int index;
   /**
    * Two floats are packed here as raw bits: x in the high 32 bits and y in the low 32 bits.
    */
   public long offset;
   public ThemeHolder theme;
   public List items;
   public CapsuleStyle style;

   @Override
   public final Object invoke(Object o) {
      FloatingSurface layout = this.layout;
      Bounds rect = this.rect;
      CapsuleStyle style = this.style;
      int index = this.index;
      long offset = this.offset;
      ThemeHolder theme = this.theme;
      List items = this.items;
      float fallbackRadius = this.fallbackRadius;
      DrawingScope scope = (DrawingScope)o;
      CanvasRef canvasRef = scope.drawContext().canvas();
      CapsuleRenderer renderer = style.renderer;
      Canvas canvas = CanvasBridge.toAndroidCanvas(canvasRef);
      float width = rect.right - rect.left;
      float height = rect.bottom - rect.top;
      float surfaceWidth = layout.surfaceWidth;
      float surfaceHeight = layout.surfaceHeight;
      // the offset packs x in the high and y in the low 32 bits
      float offsetX = Float.intBitsToFloat((int)(offset >> 32));
      float x = theme.anchor.x + offsetX;
      float offsetY = Float.intBitsToFloat((int)(offset & 0xffffffffL));
      // items must hold a CapsuleItem at index, or the cast or the list lookup throws. An item
      // radius above 0 is used as is; 0 or less falls back, so radius 0 with fallbackRadius 12
      // draws with 12. smooth chooses SmoothCapsule over Oval.
      renderer.draw(canvas, index, width, height, surfaceWidth, surfaceHeight, x, theme.anchor.y + offsetY, 1.0F, ColorUtils.toArgb(((CapsuleItem)items.get(index)).color), ((CapsuleItem)items.get(index)).width,
            ((CapsuleItem)items.get(index)).height, ((CapsuleItem)items.get(index)).radius > 0.0F ? ((CapsuleItem)items.get(index)).radius : fallbackRadius, ((CapsuleItem)items.get(index)).softness,
            ((CapsuleItem)items.get(index)).smooth ? CapsuleShape.SmoothCapsule : CapsuleShape.Oval, layout.getCornerRadius(), true);
      return UnitValue.INSTANCE;
   }
}
