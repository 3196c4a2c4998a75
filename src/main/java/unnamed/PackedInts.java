/*
 * Stores two 32-bit ints in one long, with x in the high half and y in the low half. Static
 * methods give component-wise arithmetic on raw longs, and a boxed form gives equality and
 * printing.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class PackedInts {
   public long packedValue;

   public static final boolean isEqual(final long c1, final long c2) {
      return c1 == c2;
   }

   public static final long minus(final long c1, final long c2) {
      int x1 = (int)(c1 >> 32);
      int y1 = (int)(c1 & 4294967295L);
      int x2 = (int)(c2 >> 32);
      int y2 = (int)(c2 & 4294967295L);
      // Each half wraps on int overflow, and masking the low result keeps a negative y from
      // spilling into x: (3,5) minus (1,7) gives x 2 and y -2, which is stored as 0xFFFFFFFE in
      // the low half.
      return (long)(x1 - x2) << 32 | (long)(y1 - y2) & 4294967295L;
   }

   public static final long plus(final long c1, final long c2) {
      int x1 = (int)(c1 >> 32);
      int y1 = (int)(c1 & 4294967295L);
      int x2 = (int)(c2 >> 32);
      int y2 = (int)(c2 & 4294967295L);
      return (long)(x1 + x2) << 32 | (long)(y1 + y2) & 4294967295L;
   }

   @Override
   public final boolean equals(Object other) {
      long packed = this.packedValue;
      return other instanceof PackedInts && packed == ((PackedInts) other).packedValue;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.packedValue);
   }

   @Override
   public String toString() {
      return format(this.packedValue);
   }

   public static String format(final long $this$packedValue) {
      int x = (int)($this$packedValue >> 32);
      int y = (int)($this$packedValue & 4294967295L);
      return HashUtils.join("(", x, ", ", y, ")");
   }
   public static final PackedInts of(long packedValue) {
      PackedInts pi = new PackedInts();
      pi.packedValue = packedValue;
      // The fence makes the packed value visible before the new object is handed out.
      VarHandle.storeStoreFence();
      return pi;
   }
}
