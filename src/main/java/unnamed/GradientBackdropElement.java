/*
 * Holds gradient backdrop settings and applies them to an el0 node: d builds a fresh node from the
 * fields, and f copies them onto an existing one. equals and hashCode cover all five fields. f
 * clears node.C only when a setting other than the tint value changes, so swapping one non-null
 * tint for another keeps it.
 */
package unnamed;

final class GradientBackdropElement extends ob1 {
    public ht backdrop;
    public float fadeHeightPx;
    public float referenceBlurRadiusPx;
    public Float gradientSpeed;
    public yv tint;

    @Override
    public final jb1 d() {
        ht backdrop = this.backdrop;
        float fadeHeight = fadeHeightPx;
        float blurRadius = referenceBlurRadiusPx;
        Float speed = gradientSpeed;
        yv tint = this.tint;
        el0 node = new el0(backdrop, new em(28), new em(29));
        node.x = fadeHeight;
        node.y = blurRadius;
        node.z = speed;
        node.A = tint;
        // node.B is set only at creation; f never touches it.
        node.B = td0.d;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GradientBackdropElement)) {
            return false;
        }
        GradientBackdropElement other = (GradientBackdropElement) obj;
        // Float.compare treats NaN as equal to itself, while the != checks in f treat NaN as
        // changed, so a NaN setting resets node.C on every update.
        return gl.i(backdrop, other.backdrop) && Float.compare(fadeHeightPx, other.fadeHeightPx) == 0 && Float.compare(referenceBlurRadiusPx, other.referenceBlurRadiusPx) == 0 && gl.i(gradientSpeed, other.gradientSpeed) && gl.i(tint, other.tint);
    }

    @Override
    public final void f(jb1 jb) {
        el0 node = (el0) jb;
        // The backdrop is updated unconditionally and is not part of the reset check.
        node.r = backdrop;
        float fadeHeight = fadeHeightPx;
        float blurRadius = referenceBlurRadiusPx;
        Float speed = gradientSpeed;
        yv tint = this.tint;
        Float currentSpeed = node.z;
        // Two Float objects are compared by their float values, and two nulls count as the same.
        boolean sameSpeed = currentSpeed == null ? speed == null : speed != null && currentSpeed.floatValue() == speed.floatValue();
        // any change other than the tint itself invalidates the cached state
        if (node.x != fadeHeight || node.y != blurRadius || !sameSpeed || (node.A == null) != (tint == null)) {
            node.x = fadeHeight;
            node.y = blurRadius;
            node.z = speed;
            node.C = null;
        }
        // The tint is written every time, even when nothing else changed.
        node.A = tint;
    }

    @Override
    public final int hashCode() {
        // Combines the fields in the same order equals compares them, with a null speed or tint
        // contributing 0; backdrop must be non-null here.
        int result = t4.b(t4.b(backdrop.hashCode() * 31, 31, fadeHeightPx), 31, referenceBlurRadiusPx);
        Float speed = gradientSpeed;
        int hash = (result + (speed == null ? 0 : speed.hashCode())) * 31;
        yv tint = this.tint;
        return hash + (tint != null ? tint.hashCode() : 0);
    }

    @Override
    public final String toString() {
        ht backdrop = this.backdrop;
        float fadeHeight = fadeHeightPx;
        float blurRadius = referenceBlurRadiusPx;
        Object speed = gradientSpeed;
        Object tint = this.tint;
        StringBuilder sb = new StringBuilder("GradientBackdropElement(backdrop=");
        sb.append(backdrop);
        sb.append(", fadeHeightPx=");
        sb.append(fadeHeight);
        sb.append(", referenceBlurRadiusPx=");
        sb.append(blurRadius);
        sb.append(", gradientSpeed=");
        sb.append(speed);
        sb.append(", tint=");
        sb.append(tint);
        sb.append(")");
        return sb.toString();
    }

    /**
     * All fields are public and are set after construction.
     */
    public GradientBackdropElement() {}
}
