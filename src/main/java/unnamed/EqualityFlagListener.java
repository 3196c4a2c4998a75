/*
 * Sets matched once any property value is the very object held in expected, compared by reference.
 * The key is ignored, and matched is never reset to false.
 */
package unnamed;

public final class EqualityFlagListener implements SemanticsScope {

   public ShapeProvider expected;

   public boolean matched;


   @Override
   public final void setProperty(AccessibilityKey key, Object value) {
      if(value == this.expected) {
         this.matched = true;
      }
   }
}
