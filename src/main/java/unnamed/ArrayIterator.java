/*
 * Iterates read-only over one of six sources chosen by kind: 0 a BaseList, 1 an Object array, 2 to
 * 4 byte, int and long arrays, and any other kind a short array. A single index cursor starts at
 * 0; next advances it by one, and hasNext compares it with the current size or length. Primitive
 * elements come back wrapped in new UnsignedByte, UnsignedInt, UnsignedLong or UnsignedShort
 * objects. The int constructor leaves source null, so source must be given an object of the
 * matching type before hasNext or next is called.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.Iterator;

public class ArrayIterator implements Iterator, LineSource {
    /**
     * Every method casts source according to kind, so a source of the wrong type fails with
     * ClassCastException on the first call.
     */
    public final int kind; public Object source;

    public int index;
    public ArrayIterator(BaseList list) {
        this.kind = 0;
        this.source = list;
    }

    @Override
    public final boolean hasNext() {
        int kind = this.kind;
        boolean result = false;
        switch (kind) {
            case 0: {
                int index = this.index;
                BaseList list = (BaseList) this.source;
                int size = list.getSize();
                // The list size is read on each call, so later hasNext checks see the list grow or
                // shrink.
                result = index < size;
                break;
            }
            case 1: {
                int index = this.index;
                Object[] array = (Object[]) this.source;
                int size = array.length;
                result = index < size;
                break;
            }
            case 2: {
                result = this.index < ((byte[]) this.source).length;
                break;
            }
            case 3: {
                result = this.index < ((int[]) this.source).length;
                break;
            }
            case 4: {
                result = this.index < ((long[]) this.source).length;
                break;
            }
            default: {
                result = this.index < ((short[]) this.source).length;
                break;
            }
        }
        return result;
    }
    @Override
    public final Object next() {
        int kind = this.kind;
        Object result = null;
        switch (kind) {
            case 0: {
                if (hasNext()) {
                    int index = this.index;
                    this.index = index + 1;
                    BaseList list = (BaseList) this.source;
                    result = list.get(index);
                    break;
                }
                // Only kind 0 reports exhaustion through ErrorReporter.throwNoSuchElement; the
                // other kinds log instead.
                ErrorReporter.throwNoSuchElement();
                break;
            }
            case 1: {
                try {
                    Object[] array = (Object[]) this.source;
                    int current = this.index;
                    this.index = current + 1;
                    result = array[current];
                } catch (ArrayIndexOutOfBoundsException e) {
                    // The index is bumped before the array read, so after an out-of-range read it
                    // is stepped back and null is returned. With length 3 and index 3, the index
                    // goes to 4, the read fails, and the index returns to 3.
                    this.index--;
                    Logger.error(e.getMessage());
                }
                break;
            }
            case 2: {
                byte[] bytes = (byte[]) this.source;
                int index = this.index;
                if (index < bytes.length) {
                    int nextIndex = index + 1;
                    this.index = nextIndex;
                    byte value = bytes[index];
                    UnsignedByte boxed = new UnsignedByte();
                    boxed.data = value;
                    // The fence keeps the store to data ordered before any later store that
                    // publishes boxed, so a reader handed the wrapper sees its value.
                    VarHandle.storeStoreFence();
                    result = boxed;
                }
                else {
                    // Past the end the index is left unchanged, its value is logged and next
                    // returns null; the int, long and short kinds below do the same.
                    Logger.error(String.valueOf(index));
                }
                break;
            }
            case 3: {
                int[] ints = (int[]) this.source;
                int index = this.index;
                if (index < ints.length) {
                    this.index = index + 1;
                    int value = ints[index];
                    UnsignedInt boxed = new UnsignedInt();
                    boxed.data = value;
                    VarHandle.storeStoreFence();
                    result = boxed;
                }
                else {
                    Logger.error(String.valueOf(index));
                }
                break;
            }
            case 4: {
                long[] longs = (long[]) this.source;
                int index = this.index;
                if (index < longs.length) {
                    this.index = index + 1;
                    long value = longs[index];
                    UnsignedLong boxed = new UnsignedLong();
                    boxed.data = value;
                    VarHandle.storeStoreFence();
                    result = boxed;
                }
                else {
                    Logger.error(String.valueOf(index));
                }
                break;
            }
            default: {
                short[] shorts = (short[]) this.source;
                int index = this.index;
                if (index < shorts.length) {
                    this.index = index + 1;
                    short value = shorts[index];
                    UnsignedShort boxed = new UnsignedShort();
                    boxed.data = value;
                    VarHandle.storeStoreFence();
                    result = boxed;
                }
                else {
                    Logger.error(String.valueOf(index));
                }
            }
        }
        return result;
    }
    @Override
    public final void remove() {
        // Every kind rejects removal with the same UnsupportedOperationException.
        int kind = this.kind;
        switch (kind) {
            case 0: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 1: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 2: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 3: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            case 4: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
            default: {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        }
    }

    public ArrayIterator(int kind) {
        this.kind = kind;
    }
}
