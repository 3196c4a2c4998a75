/*
 * Iterator that yields the next remaining elements of a RingBuffer, starting at index and wrapping
 * at capacity.
 */
package unnamed;

public final class ArrayCursor extends BaseIterator {
    public RingBuffer source;
    public int index;
    public int remaining;

    @Override
    public final void computeNext() {
        if (remaining == 0) {
            // State 2 signals the end; state 1 means nextValue holds an element.
            state = 2;
        } else {
            nextValue = source.buffer[index];
            state = 1;
            // Wraps around, e.g. index 3 with capacity 4 moves to 0.
            index = (index + 1) % source.capacity;
            remaining--;
        }
    }
}
