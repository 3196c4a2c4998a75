/*
 * Converts between Vec2 and several packed 64-bit point types, between the two rectangle classes,
 * and reads single fields, with mode fixed per instance selecting the conversion. The packed types
 * built here hold x in the high 32 bits and y in the low 32 bits; the float types store raw float
 * bits, while PackedInts and FloatUtils store whole ints rounded on the way in. Modes 1 to 12 pair
 * up, each even mode going the opposite direction from the odd mode before it.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class VectorConverter implements Function1 {
    public final int mode;

    public VectorConverter(final int mode) {
        this.mode = mode;
    }

    @Override
    public final Object invoke(final Object input) {
        final int mode = this.mode;
        switch (mode) {
            case 0:
                // Mode 0 wraps the holder's value in a DimensionValue, while mode 13 returns the
                // raw value.
                return DimensionValue.fromFloat(((DimensionHolder) input).value);
            case 1: {
                final PackedVector v = (PackedVector) input;
                final long p = v.packed;
                final float x = PackedVector.unpackX(p);
                final float y = PackedVector.unpackY(p);
                return new Vec2(x, y);
            }
            case 2: {
                final Vec2 v = (Vec2) input;
                final float cx = v.x;
                // floatToRawIntBits keeps NaN payloads as they are, so the bits round-trip
                // exactly.
                final long cx3 = Float.floatToRawIntBits(cx);
                // The y bits are masked to 32 before the OR: y = -1.0f has bits 0xBF800000, which
                // as a long would otherwise sign-extend to 0xFFFFFFFFBF800000 and overwrite x.
                final PackedVector result = new PackedVector();
                // x in the high 32 bits, y in the low 32 bits
                result.packed = Float.floatToRawIntBits(v.y) & 0xFFFFFFFFL | cx3 << 32;
                // Orders the store to packed before the new PackedVector is returned.
                VarHandle.storeStoreFence();
                return result;
            }
            case 3: {
                final ColorCompare p = (ColorCompare) input;
                final long packed = p.packed;
                final long cx = packed >> 32;
                final float x = Float.intBitsToFloat((int) cx);
                // The low half is cast to int before intBitsToFloat, so its bits are read back
                // exactly as mode 4 wrote them.
                final float y = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
                return new Vec2(x, y);
            }
            case 4: {
                final Vec2 v = (Vec2) input;
                final float cx = v.x;
                final long cx3 = Float.floatToRawIntBits(cx);
                return ColorCompare.fromPacked(cx3 << 32 | (Float.floatToRawIntBits(v.y) & 0xFFFFFFFFL));
            }
            case 5: {
                final GesturePoint p = (GesturePoint) input;
                final long packed = p.packed;
                final long cx = packed >> 32;
                final float x = Float.intBitsToFloat((int) cx);
                final float y = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
                return new Vec2(x, y);
            }
            case 6: {
                final Vec2 v = (Vec2) input;
                final float cx = v.x;
                final long cx3 = Float.floatToRawIntBits(cx);
                return GesturePoint.fromPacked(cx3 << 32 | (Float.floatToRawIntBits(v.y) & 0xFFFFFFFFL));
            }
            case 7: {
                final PackedInts p = (PackedInts) input;
                final long packed = p.packedValue;
                final long cx = packed >> 32;
                // The halves are read as whole ints and widened to float, not as float bits:
                // packed (3L << 32) | 5 gives Vec2(3.0, 5.0).
                final float x = (int) cx;
                final float y = (int) (packed & 0xFFFFFFFFL);
                return new Vec2(x, y);
            }
            case 8: {
                final Vec2 v = (Vec2) input;
                // Math.round rounds halves up, so 2.5f becomes 3 and -2.5f becomes -2; the y int
                // is masked so a negative y does not spill into x.
                final int cx = Math.round(v.x);
                return PackedInts.of((long) cx << 32 | (Math.round(v.y) & 0xFFFFFFFFL));
            }
            case 9: {
                final FloatUtils p = (FloatUtils) input;
                final long packed = p.packed;
                final long cx = packed >> 32;
                final float x = (int) cx;
                final float y = (int) (packed & 0xFFFFFFFFL);
                return new Vec2(x, y);
            }
            case 10: {
                final Vec2 v = (Vec2) input;
                final int cx = Math.round(v.x);
                // Negative components clamp to 0 after rounding: Vec2(-1.4, 3.6) packs as (0L <<
                // 32) | 4.
                final long cx3 = cx >= 0 ? (long) cx : 0L;
                final int cy = Math.round(v.y);
                return FloatUtils.fromPacked(cx3 << 32 | (cy >= 0 ? (long) cy : 0L & 0xFFFFFFFFL));
            }
            case 11: {
                final RectF2 r = (RectF2) input;
                // Copies the four edges unchanged in left, top, right, bottom order; mode 12 does
                // the reverse.
                return new Rect(r.left, r.top, r.right, r.bottom);
            }
            case 12: {
                final Rect a = (Rect) input;
                return new RectF2(a.left, a.top, a.right, a.bottom);
            }
            case 13:
                return ((DimensionHolder) input).value;
            case 14:
                // Modes 14 to 17 each return one DrawableCache field.
                return ((DrawableCache) input).bitmap;
            case 15:
                return ((DrawableCache) input).width;
            case 16:
                return ((DrawableCache) input).height;
            case 17:
                return ((DrawableCache) input).key;
            default:
                ((Placeholder) input).getClass();
                return input;
        }
    }
}
