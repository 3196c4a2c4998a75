/*
 * Holds an immutable set of longs as a 128-value bit window plus a sorted overflow array for
 * values below the window. add and remove return a new instance, or this when nothing changes, and
 * hand back the shared EMPTY when the last member goes. union and minus combine the bit words
 * directly when both sets share a base and the very same extras array. In every other case they
 * feed the other set's members one at a time through add or remove. Adding a value above the
 * window slides the window upward and spills the bits left behind into extras.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class LongSet implements Iterable<Long>, LineSource {
    /**
     * Bit i marks the value base + 64 + i.
     */
    public final long upperBits;
    /**
     * Bit i marks the value base + i.
     */
    public final long lowerBits;
    /**
     * Lowest value of the window; add only ever sets it to a multiple of 64 or raises it by 64, so
     * windows built by add stay 64-aligned.
     */
    public final long base;
    /**
     * Members below base in ascending order, or null when there are none; the binary searches in
     * add, contains and remove depend on that order.
     */
    public final long[] extras;

    public LongSet(long upperBits, long lowerBits, long base, long[] extras) {
        this.upperBits = upperBits;
        this.lowerBits = lowerBits;
        this.base = base;
        this.extras = extras;
    }

    public LongSet add(long value) {
        // The offset from base picks the store: 0 to 63 uses lowerBits, 64 to 127 uses upperBits,
        // a negative offset goes to extras, and 128 or more slides the window.
        long relative = value - this.base;

        if (!(relative < 0 || relative >= 64)) {
            long bitMask = 1L << (int) relative;
            // Already present, so the same instance is returned and nothing is allocated.
            if ((this.lowerBits & bitMask) != 0) return this;
            return new LongSet(this.upperBits, this.lowerBits | bitMask, this.base, this.extras);
        }

        if (!(relative < 64 || relative >= 128)) {
            long bitMask = 1L << (int) (relative - 64);
            if ((this.upperBits & bitMask) != 0) return this;
            return new LongSet(this.upperBits | bitMask, this.lowerBits, this.base, this.extras);
        }

        // Only negative offsets reach this branch, that is values below base.
        if (relative < 128) {
            if (this.extras == null) {
                return new LongSet(this.upperBits, this.lowerBits, this.base, new long[]{value});
            }
            long[] newExtras;
            int index = UiUtils.binarySearchLong(this.extras, value);
            // A negative search result encodes the insertion point as -(point + 1); extras {3, 9}
            // with value 5 gives -2, point 1 and the new array {3, 5, 9}.
            if (index < 0) {
                int insertionPoint = -(index + 1);
                newExtras = new long[this.extras.length + 1];
                ArrayUtils.copyRange(this.extras, newExtras, 0, 0, insertionPoint);
                // Shifts the tail one slot right, leaving the slot at insertionPoint free for the
                // value.
                ArrayUtils.copyRange(this.extras, newExtras, insertionPoint + 1, insertionPoint, this.extras.length);
                newExtras[insertionPoint] = value;
                return new LongSet(this.upperBits, this.lowerBits, this.base, newExtras);
            }
            return this;
        }
        // An empty set has no bits to keep, so a fresh window starts at the value's 64-aligned
        // block; value 200 gives base 192 and bit 8 of lowerBits.
        if (this.upperBits == 0 && this.lowerBits == 0 && this.extras == null) {
            long alignedBase = (value / 64) * 64;
            return new LongSet(0, 1L << (int) (value - alignedBase), alignedBase, null);
        }

        long currentBase = this.base;
        long newUpper = this.upperBits;
        long newLower = this.lowerBits;
        long finalLower = 0;
        ValueHolder extrasBuffer = null;

        long valueBlock = value / 64;

        // The loop stops once the base reaches one block below the value's block; value 140 gives
        // valueBlock 2 and threshold 64.
        long threshold = (valueBlock - 1) * 64;

        // Move the bit window up, spilling the bits that fall below it into the extras.
        while (true) {
            // Reaching the threshold keeps the current lower word, and with an aligned base the
            // value's offset is then 64 to 127, so it goes in the upper word.
            if (CoreUtils.compareLongs(currentBase, threshold) >= 0) {
                finalLower = newLower;
                break;
            }
            if (newLower != 0) {
                // The holder is created lazily on the first non-empty word to spill, seeded with a
                // copy of the existing extras, or with a LongBuffer(16) when there were none.
                if (extrasBuffer == null) {
                    extrasBuffer = new ValueHolder(1);
                    LongBuffer buffer;
                    if (this.extras != null) {
                        long[] copied = Arrays.copyOf(this.extras, this.extras.length);
                        buffer = new LongBuffer(copied.length);
                        // Inserts the copied extras at the buffer's current size, growing the
                        // backing array to the larger of the required length and one and a half
                        // times its old length.
                        int start = buffer.size;
                        if (start < 0) {
                            ErrorHelpers.fail("");
                            return null;
                        }
                        if (copied.length != 0) {
                            int required = copied.length + start;
                            long[] content = buffer.content;
                            if (content.length < required) {
                                buffer.content = Arrays.copyOf(content, Math.max(required, content.length * 3 / 2));
                            }
                            long[] grown = buffer.content;
                            int size = buffer.size;
                            if (start != size) {
                                ArrayUtils.copyRange(grown, grown, copied.length + start, start, size);
                            }
                            ArrayUtils.copyRange(copied, grown, start, 0, copied.length);
                            buffer.size += copied.length;
                        }
                    } else {
                        buffer = new LongBuffer(16);
                    }
                    extrasBuffer.value = buffer;
                    VarHandle.storeStoreFence();
                }
                // Each set bit i becomes currentBase + i, so spilled values are added in ascending
                // order and above every older extra, which all lie below the original base.
                for (int i = 0; i < 64; i++) {
                    if ((newLower & (1L << i)) != 0) {
                        ((LongBuffer) extrasBuffer.value).add(currentBase + i);
                    }
                }
            }

            // With no upper word left to shift down, the window jumps to the value's own block and
            // finalLower stays 0 because the old lower word was spilled; base 0, upper 0 and value
            // 300 spill lowerBits, give base 256 and set lower bit 44.
            if (newUpper == 0) {
                currentBase = valueBlock * 64;
                break;
            } else {
                // Otherwise the upper word becomes the lower word one block up, and the threshold
                // is checked again.
                currentBase += 64;
                newLower = newUpper;
                newUpper = 0;
            }
        }

        // The offset is 0 to 63 after a jump and 64 to 127 after reaching the threshold, so it
        // always fits one of the two words.
        int finalOffset = (int) (value - currentBase);

        if (finalOffset < 64) {
            finalLower |= (1L << finalOffset);
        } else {
            newUpper |= (1L << (finalOffset - 64));
        }

        long[] finalExtras;
        if (extrasBuffer != null) {
            LongBuffer buffer = (LongBuffer) extrasBuffer.value;
            int size = buffer.size;
            if (size == 0) {
                finalExtras = null;
            } else {
                // Copies exactly size values, so the binary searches never see unused tail slots.
                finalExtras = new long[size];
                long[] content = buffer.content;
                for (int i = 0; i < size; i++) {
                    finalExtras[i] = content[i];
                }
            }
            if (finalExtras == null) {
                finalExtras = this.extras;
            }
        } else {
            finalExtras = this.extras;
        }

        return new LongSet(newUpper, finalLower, currentBase, finalExtras);
    }

    public boolean contains(final long grade) {
        final long long1 = grade - this.base;
        // Offsets 0 to 63 test lowerBits and 64 to 127 test upperBits. Only offsets below zero are
        // looked up in extras, and anything at or above 128 reports absent.
        if (!(CoreUtils.compareLongs(long1, 0L) < 0) && !(CoreUtils.compareLongs(long1, 64L) >= 0)) {
            return ((1L << (int) long1) & this.lowerBits) != 0L;
        } else if (!(CoreUtils.compareLongs(long1, 64L) < 0) && !(CoreUtils.compareLongs(long1, 128L) >= 0)) {
            return ((1L << (int) (long1 - 64)) & this.upperBits) != 0L;
        } else if (!(CoreUtils.compareLongs(long1, 0L) > 0)) {
            final long[] extras = this.extras;
            if (extras != null && UiUtils.binarySearchLong(extras, grade) >= 0) {
                return true;
            }
        }
        return false;
    }

    public LongSet remove(long value) {
        long v = value - this.base;
        if (v >= 0 && v < 64) {
            long bit = 1L << (int) v;
            if ((this.lowerBits & bit) != 0) {
                long newVal = this.lowerBits & ~bit;
                // Clearing the last member returns the shared EMPTY instead of a new empty
                // instance, which keeps the identity shortcuts in union and minus working.
                if (this.upperBits == 0 && newVal == 0 && this.extras == null) {
                    return LongSet.EMPTY;
                }
                return new LongSet(this.upperBits, newVal, this.base, this.extras);
            }
        } else if (v >= 64 && v < 128) {
            long bit = 1L << (int) (v - 64);
            if ((this.upperBits & bit) != 0) {
                long newVal = this.upperBits & ~bit;
                if (newVal == 0 && this.lowerBits == 0 && this.extras == null) {
                    return LongSet.EMPTY;
                }
                return new LongSet(newVal, this.lowerBits, this.base, this.extras);
            }
        } else if (v < 0 && this.extras != null) {
            long[] currentExtras = this.extras;
            int index = UiUtils.binarySearchLong(currentExtras, value);
            if (index >= 0) {
                long[] newExtras;
                // Removing the only extra leaves null rather than an empty array, matching how add
                // and contains treat a set with no extras.
                if (currentExtras.length - 1 == 0) {
                    newExtras = null;
                } else {
                    newExtras = new long[currentExtras.length - 1];
                    if (index > 0) {
                        ArrayUtils.copyRange(currentExtras, newExtras, 0, 0, index);
                    }
                    // Copies the elements after index one slot left; removing 5 from {3, 5, 9}
                    // gives {3, 9}.
                    if (index < currentExtras.length - 1) {
                        ArrayUtils.copyRange(currentExtras, newExtras, index, index + 1, currentExtras.length);
                    }
                }

                if (this.upperBits == 0 && this.lowerBits == 0 && newExtras == null) {
                    return LongSet.EMPTY;
                }
                return new LongSet(this.upperBits, this.lowerBits, this.base, newExtras);
            }
        }
        return this;
    }

    public LongSet union(final LongSet set) {
        // EMPTY is tested by identity, so only the shared instance takes this shortcut.
        if (set == LongSet.EMPTY) {
            return this;
        }
        if (this == LongSet.EMPTY) {
            return set;
        }
        LongSet set2 = this;
        LongSet set3 = set;
        final long base = set3.base;
        final long[] extras = set3.extras;
        final long lowerBits = set3.lowerBits;
        final long upperBits = set3.upperBits;
        final long base3 = set2.base;
        final long lowerBits2 = set2.lowerBits;
        final long upperBits2 = set2.upperBits;
        // The fast path needs the same extras array, or both null, not merely equal contents. The
        // words are then ORed, and an operand that already equals the result is returned as is.
        if (base == base3 && extras == set2.extras) {
            final long upperBits3 = upperBits2 | upperBits;
            final long lowerBits3 = lowerBits2 | lowerBits;
            if (upperBits3 == upperBits2 && lowerBits3 == lowerBits2) {
                return this;
            }
            if (upperBits3 == upperBits && lowerBits3 == lowerBits) {
                return set;
            }
            set3 = new LongSet(upperBits3, lowerBits3, base3, set2.extras);
            return set3;
        } else {
            // When this set has no extras, its bits are added into the argument. Otherwise the
            // argument's extras and bits are added into this set. Either way it is one value at a
            // time, and each add may slide the window.
            if (set2.extras == null) {
                LongSet set4 = set;
                if (set2.extras != null) {
                    final long[] extras2 = set2.extras;
                    for (int length2 = extras2.length, i = 0; i < length2; ++i) {
                        set4 = set4.add(extras2[i]);
                    }
                }
                final long base4 = set2.base;
                if (lowerBits2 != 0L) {
                    for (int j = 0; j < 64; ++j) {
                        if ((lowerBits2 & 1L << j) != 0L) {
                            set4 = set4.add(base4 + j);
                        }
                    }
                }
                if (upperBits2 != 0L) {
                    for (int k = 0; k < 64; ++k) {
                        if ((upperBits2 & 1L << k) != 0L) {
                            set4 = set4.add(base4 + k + 64L);
                        }
                    }
                }
                return set4;
            }
            if (extras != null) {
                for (int length3 = extras.length, l = 0; l < length3; ++l) {
                    set2 = set2.add(extras[l]);
                }
            }
            if (lowerBits != 0L) {
                for (int n = 0; n < 64; ++n) {
                    if ((lowerBits & 1L << n) != 0L) {
                        set2 = set2.add(base + n);
                    }
                }
            }
            if (upperBits != 0L) {
                for (int n2 = 0; n2 < 64; ++n2) {
                    if ((upperBits & 1L << n2) != 0L) {
                        set2 = set2.add(base + n2 + 64);
                    }
                }
            }
            return set2;
        }
    }
    public LongSet minus(final LongSet set) {
        if (set == LongSet.EMPTY) {
            return this;
        }
        if (this == LongSet.EMPTY) {
            return LongSet.EMPTY;
        }
        LongSet set2 = this;
        LongSet set3 = set;
        final long base = set3.base;
        final long base2 = set3.base;
        final long[] extras = set3.extras;
        final long lowerBits = set3.lowerBits;
        final long upperBits = set3.upperBits;
        final long base3 = set2.base;
        // With the same base and the same extras array, the argument's bits are cleared from both
        // words, and a result with no bits and no extras is EMPTY.
        if (base == base3 && extras == set2.extras) {
            final long upperBits2 = set2.upperBits & ~upperBits;
            final long lowerBits2 = set2.lowerBits & ~lowerBits;
            if (upperBits2 == 0L && lowerBits2 == 0L && set2.extras == null) {
                return LongSet.EMPTY;
            }
            if (upperBits2 == set2.upperBits && lowerBits2 == set2.lowerBits) {
                return this;
            }
            set3 = new LongSet(upperBits2, lowerBits2, base3, this.extras);
            return set3;
        } else {
            // Otherwise each of the argument's members is removed one by one: its extras first,
            // then the values base + j from its lower word, then base + 64 + k from its upper
            // word.
            if (extras != null) {
                for (int length = extras.length, i = 0; i < length; ++i) {
                    set2 = set2.remove(extras[i]);
                }
            }
            if (lowerBits != 0L) {
                for (int j = 0; j < 64; ++j) {
                    if ((lowerBits & 1L << j) != 0L) {
                        set2 = set2.remove(base2 + j);
                    }
                }
            }
            if (upperBits != 0L) {
                for (int k = 0; k < 64; ++k) {
                    if ((upperBits & 1L << k) != 0L) {
                        set2 = set2.remove(base2 + k + 64L);
                    }
                }
            }
            return set2;
        }
    }

    @Override
    public Iterator<Long> iterator() {
        // Iteration is delegated to a BitSetIterationCoroutine built over this set and wrapped
        // into an Iterator.
        return ComposeUtilsKt.createCompositionHolder((BinaryFunction) ComposeUtilsKt.createWrapper(new BitSetIterationCoroutine(this, null)).block);
    }

    @Override
    public String toString() {
        // The result is Object.toString followed by the members in iteration order, for example
        // prefix [3, 5, 70].
        final String prefix = super.toString();
        final ArrayList<String> values = new ArrayList<>(CoreUtils.collectionSizeOrDefault(this, 10));
        final Iterator<Long> iterator = iterator();
        while (iterator.hasNext()) {
            values.add(String.valueOf(iterator.next().longValue()));
        }
        final StringBuilder builder = new StringBuilder();
        int count = 0;
        for (int i = 0; i < values.size(); i++) {
            // count puts the separator in front of every value from the second one on.
            if (++count > 1) {
                builder.append(", ");
            }
            builder.append(values.get(i));
        }
        return prefix + " [" + builder.toString() + "]";
    }

    /**
     * Shared empty instance; remove returns it and union and minus compare against it by identity.
     */
    public static final LongSet EMPTY = new LongSet(0L, 0L, 0L, null);
    
}
