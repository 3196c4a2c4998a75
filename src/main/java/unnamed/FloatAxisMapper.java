/*
 * Maps one float along a chosen axis by packing it, together with half of a size read from the
 * provider, into a 64-bit pair, passing that pair to consumer.apply, and reading the same axis
 * back from the result. axis 0 puts the value in the low 32 bits and reads the low half back; any
 * other axis uses the high 32 bits.
 */
package unnamed;

public final class FloatAxisMapper {
    public final int axis;
    public final BinaryFunction transform;

    public FloatAxisMapper(final BinaryFunction transform, final int axis) {
        this.axis = axis;
        this.transform = transform;
    }

    public final float mapAxis(final float value, final ScrollRequest provider, final ScrollRequest consumer) {
        switch (this.axis) {
            case 0: {
                final long packed = provider.getPacked();
                // The high half of packed is read as an int, not as float bits, then halved: 200
                // there gives 100.0f, which is stored as raw float bits in the high half.
                final long cx = Float.floatToRawIntBits((int) (packed >> 32) / 2.0F);
                final float cy = value;
                // The mask stops sign extension of the int bits from overwriting the high half
                // when the two are ORed.
                final long requested = Float.floatToRawIntBits(cy) & 0xFFFFFFFFL;
                final long result = consumer.apply(provider, cx << 32 | requested);
                return Float.intBitsToFloat((int) (result & 0xFFFFFFFFL));
            }
            default: {
                final long packed = provider.getPacked();
                // This axis halves the low int instead: 50 there gives 25.0f, placed in the low
                // half while the value goes high.
                final float cx = (int) (packed & 0xFFFFFFFFL) / 2.0F;
                final float cy = value;
                final long requested = Float.floatToRawIntBits(cy) & 0xFFFFFFFFL;
                final long result = consumer.apply(provider, Float.floatToRawIntBits(cx) & 0xFFFFFFFFL | requested << 32);
                return Float.intBitsToFloat((int) (result >> 32));
            }
        }
    }
}
