/*
 * An EffectFactory holding an int: each create call returns a new IntEffect carrying the current
 * value. Equality and hash use only that int, so two wrappers holding 3 are equal and both hash to
 * 3.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class IntValueWrapper implements EffectFactory {
   public int value;

   @Override
   public final Effect create(EffectContext context) {
      int value = this.value;
      IntEffect effect = new IntEffect();
      effect.value = value;
      VarHandle.storeStoreFence();
      return effect;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = false;
      if(other instanceof IntValueWrapper) {
         IntValueWrapper wrapper = (IntValueWrapper)other;
         if(wrapper.value == this.value) {
            result = true;
         }
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return this.value;
   }
}
