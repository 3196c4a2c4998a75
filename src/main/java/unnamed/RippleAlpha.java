/*
 * Immutable set of four alpha values for the dragged, focused, hovered and pressed states.
 */
package unnamed;

public final class RippleAlpha {
   public final float draggedAlpha;
   public final float focusedAlpha;
   public final float hoveredAlpha;
   public final float pressedAlpha;

   public RippleAlpha(float draggedAlpha, float focusedAlpha, float hoveredAlpha, float pressedAlpha) {
      this.draggedAlpha = draggedAlpha;
      this.focusedAlpha = focusedAlpha;
      this.hoveredAlpha = hoveredAlpha;
      this.pressedAlpha = pressedAlpha;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RippleAlpha)) {
         return false;
      } else {
         RippleAlpha that = (RippleAlpha)other;
         // Fields are compared with primitive !=, so a NaN in any field makes two instances
         // unequal, and 0.0 equals -0.0.
         if (this.draggedAlpha != that.draggedAlpha || this.focusedAlpha != that.focusedAlpha || this.hoveredAlpha != that.hoveredAlpha || this.pressedAlpha != that.pressedAlpha) {
            return false;
         }

         return true;
      }
   }

   @Override
   public final int hashCode() {
      // The hash starts from dragged times 31, folds in focused and then hovered through hashFloat
      // with multiplier 31, and adds pressed last.
      return Float.hashCode(this.pressedAlpha) + ComposerHelpers.hashFloat(ComposerHelpers.hashFloat(Float.hashCode(this.draggedAlpha) * 31, 31, this.focusedAlpha), 31, this.hoveredAlpha);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("RippleAlpha(draggedAlpha=");
      builder.append(this.draggedAlpha);
      builder.append(", focusedAlpha=");
      builder.append(this.focusedAlpha);
      builder.append(", hoveredAlpha=");
      builder.append(this.hoveredAlpha);
      builder.append(", pressedAlpha=");
      builder.append(this.pressedAlpha);
      builder.append(")");
      return builder.toString();
   }
}
