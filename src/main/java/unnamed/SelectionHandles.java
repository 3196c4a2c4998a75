package unnamed;

public abstract class SelectionHandles {
    public static final r12 TAG = new r12("SelectionHandleInfo");

    // Unpacks the x/y floats, moves y up by one and packs them again
    public static final long adjustHandlePosition(long j) {
        float x = Float.intBitsToFloat((int) (j >> 32));
        // For example, y 20.0 becomes 19.0, while the x bits return unchanged in the high half.
        float y = Float.intBitsToFloat((int) (j & 0xffffffffL)) - 1.0F;
        long xBits = Float.floatToRawIntBits(x);
        return Float.floatToRawIntBits(y) & 0xffffffffL | xBits << 32;
    }
}
