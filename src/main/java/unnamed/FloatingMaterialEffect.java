/*
 * Effect factory that creates a FloatingMaterialNode carrying the flow, the primary flag, the
 * strength and a color source. equals and hashCode cover all three fields, with strength compared
 * through DimensionValue.areEqual and color through ColorValue.areEqual.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class FloatingMaterialEffect implements EffectFactory {
   public final boolean isPrimary;
   public final float strength;
   public final long color;

   public FloatingMaterialEffect(long color, boolean isPrimary, float strength) {
      this.isPrimary = isPrimary;
      this.strength = strength;
      this.color = color;
   }

   @Override
   public final LifecycleCallbacks create(FlowEmitter flow) {
      // The node reaches this effect only through an IndexedLambda that targets it, not through a
      // copied color field.
      IndexedLambda colorSource = new IndexedLambda(2);
      colorSource.target = this;
      VarHandle.storeStoreFence();
      FloatingMaterialNode node = new FloatingMaterialNode();
      node.flow = flow;
      node.primary = this.isPrimary;
      node.strength = this.strength;
      node.colorSource = colorSource;
      // The fence publishes the node's fields before it is returned.
      VarHandle.storeStoreFence();
      return node;
   }

   @Override
   public final boolean equals(Object other) {
      boolean notEqual = false;
      if (this == other) {
         return true;
      } else {
         boolean result = notEqual;
         if (other instanceof FloatingMaterialEffect) {
            FloatingMaterialEffect effect = (FloatingMaterialEffect)other;
            result = notEqual;
            if (this.isPrimary == effect.isPrimary) {
               result = notEqual;
               if (DimensionValue.areEqual(this.strength, effect.strength)) {
                  result = ColorValue.areEqual(this.color, effect.color);
               }
            }
         }

         return result;
      }
   }

   @Override
   public final int hashCode() {
      int primaryHash = Boolean.hashCode(this.isPrimary);
      // Combines the primary flag, strength and color, the three fields that equals compares.
      return Long.hashCode(this.color) + ComposerHelpers.hashFloat(primaryHash * 31, 961, this.strength);
   }
}
