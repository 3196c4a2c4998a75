/*
 * Holds four contrast-level values as an immutable value type with field-wise equality, hashing
 * and a readable toString.
 */
package unnamed;

public final class ContrastCurve {
    public final double low;
    public final double normal;
    public final double medium;
    public final double high;

    public ContrastCurve(double low, double normal, double medium, double high) {
        this.low = low;
        this.normal = normal;
        this.medium = medium;
        this.high = high;
    }

    /**
     * Weights normal by one and medium by zero, so for a finite medium the result is exactly
     * normal; for example, normal 4.5 and medium 7.0 give 4.5.
     */
    public final double normalValue() {
        double value = this.normal * 1d;
        value += this.medium * 0d;
        return value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ContrastCurve)) return false;
        ContrastCurve otherCurve = (ContrastCurve) other;
        // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, unlike ==.
        if (Double.compare(this.low, otherCurve.low) != 0) return false;
        if (Double.compare(this.normal, otherCurve.normal) != 0) return false;
        if (Double.compare(this.medium, otherCurve.medium) != 0) return false;
        return Double.compare(this.high, otherCurve.high) == 0;
    }

    @Override
    public final int hashCode() {
        // Starts from the hash of low, folds normal and medium in through HashUtils.combine with
        // factor 31, then adds the hash of high.
        int result = Double.hashCode(this.low);
        result = HashUtils.combine(this.normal, result * 31, 31);
        result = HashUtils.combine(this.medium, result, 31);
        return result + Double.hashCode(this.high);
    }

    @Override
    public final String toString() {
        return "ContrastCurve(low=" + this.low + ", normal=" + this.normal + ", medium=" + this.medium + ", high=" + this.high + ")";
    }
}
