/*
 * A serializable wrapper around a Throwable. Equality compares causes through ArraysKt.areEqual,
 * while the hash and text come from the cause, which must be set before hashCode.
 */
package unnamed;

import java.io.Serializable;

public final class Failure implements Serializable {

    public Throwable cause;

    @Override
    public final boolean equals(Object other) {
        return other instanceof Failure && ArraysKt.areEqual(this.cause, ((Failure) other).cause);
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode();
    }

    @Override
    public final String toString() {
        return "Failure(" + this.cause + ")";
    }
}
