/*
 * Wraps another insets provider and passes through only the sides chosen in the sides bit mask,
 * returning 0 for the rest. Bit 16 chooses top. Left and right each check a different bit
 * depending on layout direction, so a mask can name start and end sides as well as fixed ones.
 * Bottom is always 0, whatever the mask holds. Two wrappers are equal when their delegates are
 * equal and their masks match.
 */
package unnamed;

public final class SideInsetsWrapper implements InsetsProvider {

   public InsetsProvider delegate;
   public int sides;


   @Override
   public final int getBottom(DensityScale density) {
      return 0;
   }

   @Override
   public final int getTop(DensityScale density) {
      int top;
      if((this.sides & 16) != 0) {
         top = this.delegate.getTop(density);
      } else {
         top = 0;
      }

      return top;
   }

   @Override
   public final int getLeft(DensityScale density, Constraints2 direction) {
      int mask;
      // Ltr checks bit 4, and any other direction checks bit 1. For example, sides 6 (Start)
      // returns the delegate's left in Ltr, but 0 in Rtl, because 6 has no bit 1.
      if(direction == Constraints2.Ltr) {
         mask = 4;
      } else {
         mask = 1;
      }

      int left = 0;
      if((mask & this.sides) != 0) {
         left = this.delegate.getLeft(density, direction);
      }

      return left;
   }

   @Override
   public final int getRight(DensityScale density, Constraints2 direction) {
      int mask;
      // Ltr checks bit 8, and any other direction checks bit 2. With sides 6 in Rtl, the right
      // side passes through, because 6 has bit 2.
      if(direction == Constraints2.Ltr) {
         mask = 8;
      } else {
         mask = 2;
      }

      int right = 0;
      if((mask & this.sides) != 0) {
         right = this.delegate.getRight(density, direction);
      }

      return right;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof SideInsetsWrapper)) {
            return false;
         }

         SideInsetsWrapper wrapper = (SideInsetsWrapper)other;
         if(!ArraysKt.equalsValue(this.delegate, wrapper.delegate) || this.sides != wrapper.sides) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Combines both fields, with the delegate weighted by 31, so equal wrappers hash alike. A
      // null delegate throws NullPointerException.
      return Integer.hashCode(this.sides) + this.delegate.hashCode() * 31;
   }

   @Override
   public final String toString() {
      InsetsProvider delegate = this.delegate;
      int sides = this.sides;
      StringBuilder sideNames = new StringBuilder();
      // Each side name is appended only when all of its bits are set in sides.
      if((sides & 6) == 6) {
         SpacerLayout.appendLabel(sideNames, "Start");
      }

      // The masks overlap, so one value can yield several names. For example, 6 gives only Start,
      // while 15 gives Start, Left, End and Right.
      if((sides & 5) == 5) {
         SpacerLayout.appendLabel(sideNames, "Left");
      }

      if((sides & 16) == 16) {
         SpacerLayout.appendLabel(sideNames, "Top");
      }

      if((sides & 9) == 9) {
         SpacerLayout.appendLabel(sideNames, "End");
      }

      if((sides & 10) == 10) {
         SpacerLayout.appendLabel(sideNames, "Right");
      }
      String sidesText = ComposerHelpers.formatSides("WindowInsetsSides(", sideNames.toString(), ")");
      return "(" + delegate + " only " + sidesText + ")";
   }

}
