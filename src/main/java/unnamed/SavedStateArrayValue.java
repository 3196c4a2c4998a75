package unnamed;

import android.os.Bundle;

import androidx.savedstate.serialization.serializers.SavedStateArrayValue$Companion;

import java.util.Arrays;

import kotlinx.serialization.Serializable;

@Serializable
public final class SavedStateArrayValue implements SerializableValue {
   public static final SavedStateArrayValue$Companion Companion = new SavedStateArrayValue$Companion();
   public static final LazyValue[] serializers;
   public Bundle[] value;

   static {
      SerializerSupplier supplier = new SerializerSupplier(29);
      // A one-element serializer array whose entry is created lazily on first use.
      serializers = new LazyValue[]{ComposedModifiers.lazyOf(LazyInitMode.PUBLICATION, supplier)};
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof SavedStateArrayValue)) {
         return false;
      } else {
         // Compares array contents. Bundle does not override equals, so elements match only when
         // they are the same instances.
         return MiscHelpers.arraysEqual(this.value, ((SavedStateArrayValue)o).value);
      }
   }

   @Override
   public final int hashCode() {
      // Content-based, consistent with equals.
      return Arrays.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return "SavedStateArrayValue(value=" + Arrays.toString(this.value) + ")";
   }
}
