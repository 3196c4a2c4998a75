/*
 * Abstract base for a color space, identified by a name, an id from -1 to 63 and a packed model
 * value; subclasses supply component ranges, luminance, packing and conversion to another space.
 */
package unnamed;

public abstract class NamedColorSpace {

    public final String name;
    public final int id;
    public final long model;

    public NamedColorSpace(int id, String name, long model) {
        // An empty name or an out-of-range id stops construction; for example, id 64 is rejected
        // and -1 is accepted.
        if (name.length() == 0) {
            Errors.illegalArgument("The name of a color space cannot be null and must contain at least 1 character");
            throw null;
        }
        if (id < -1 || id > 63) {
            Errors.illegalArgument("The id must be between -1 and 63");
            throw null;
        }
        this.name = name;
        this.model = model;
        this.id = id;
    }

    public abstract float luminance(float f, float f2, float f3);

    public abstract float maxComponent(int i);

    public abstract float minComponent(int i);

    /**
     * Subclasses that cover a wide gamut override this; the base answer is false.
     */
    public boolean isWideGamut() {
        return false;
    }

    public abstract long toPacked(float f, float f2, float f3);

    public abstract long transformTo(float f, float f2, float f3, float f4, NamedColorSpace namedColorSpace);

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NamedColorSpace namedColorSpace = (NamedColorSpace) obj;
        // Two spaces are equal only if they have the same concrete class, id, name and model,
        // which matches the fields that hashCode combines.
        return this.id == namedColorSpace.id && this.name.equals(namedColorSpace.name) && ColorModels.sameModel(this.model, namedColorSpace.model);
    }

    @Override
    public int hashCode() {
        return HashUtils.combine(this.name.hashCode() * 31, 31, this.model) + this.id;
    }

    @Override
    public final String toString() {
        return this.name + " (id=" + this.id + ", model=" + ColorModels.nameOf(this.model) + ")";
    }
}
