/*
 * Growable slot array in which reads use a volatile snapshot without locking and writes are
 * synchronized. A write past the end swaps in a larger copy, so a reader holding the old snapshot
 * does not see that write.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class ConcurrentSlotArray {
   private volatile AtomicReferenceArray<Object> array;

   public ConcurrentSlotArray(int capacity) {
      this.array = new AtomicReferenceArray<>(capacity);
   }

   public final int size() {
      return this.array.length();
   }

   /**
    * Indices at or beyond the current length return null instead of throwing; a negative index
    * still fails the array's own bounds check.
    */
   public final Object get(int index) {
      AtomicReferenceArray<Object> current = this.array;
      Object value;
      if (index < current.length()) {
         value = current.get(index);
      } else {
         value = null;
      }

      return value;
   }

   public final synchronized void set(int index, SlotValue value) {
      AtomicReferenceArray<Object> current = this.array;
      int length = current.length();
      if (index < length) {
         current.set(index, value);
      } else {
         // grow to at least twice the old length, copying existing slots
         int copied = 0;
         int needed = index + 1;
         int newSize;
         // Example: length 4 and index 5 gives 8 slots, while index 20 gives 21. With length 0 the
         // new size is always index + 1.
         if (needed < length * 2) {
            newSize = length * 2;
         } else {
            newSize = needed;
         }

         AtomicReferenceArray<Object> grown = new AtomicReferenceArray<>(newSize);

         while(copied < length) {
            grown.set(copied, current.get(copied));
            ++copied;
         }

         grown.set(index, value);
         // The new array is published only after the copy and the new write, so readers see either
         // the old array or the complete new one.
         this.array = grown;
      }

   }
}
