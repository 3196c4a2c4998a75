/*
 * A serializable box around a Bundle array, compared, hashed and printed by array contents, with a
 * one-entry serializer table.
 */
package unnamed;

import android.os.Bundle;

import androidx.savedstate.serialization.serializers.SavedStateArrayValue$Companion;

import androidx.savedstate.serialization.serializers.SavedStateBundleSerializer;

import java.util.Arrays;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Reflection;
import kotlinx.serialization.internal.ReferenceArraySerializer;

import kotlinx.serialization.Serializable;

@Serializable
public final class SavedStateArrayValue implements Box {
   public static final SavedStateArrayValue$Companion Companion = new SavedStateArrayValue$Companion();
   public static final Lazy[] serializers;
   /**
    * May be null: the Arrays helpers treat two null arrays as equal, hash null to 0 and print it
    * as "null".
    */
   public Bundle[] value;

   static {
      // A one-element serializer array whose entry, Bundle[] through the Bundle serializer, is
      // created lazily on first use.
      serializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
              () -> new ReferenceArraySerializer<>(Reflection.getOrCreateKotlinClass(Bundle.class), SavedStateBundleSerializer.INSTANCE))};
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof SavedStateArrayValue)) {
         return false;
      } else {
         // Arrays of equal length are compared element by element, in order, with each element's
         // own equals.
         return Arrays.equals(this.value, ((SavedStateArrayValue)o).value);
      }
   }

   @Override
   public final int hashCode() {
      return Arrays.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return "SavedStateArrayValue(value=" + Arrays.toString(this.value) + ")";
   }
}
