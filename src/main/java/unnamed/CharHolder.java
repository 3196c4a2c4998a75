/*
 * Wraps one char in a serializable value type whose equality, hash and text form all come from
 * that single char, and exposes a shared CharValue$Companion instance as Companion.
 */
package unnamed;

import androidx.savedstate.serialization.serializers.CharValue$Companion;

import kotlinx.serialization.Serializable;

@Serializable
public final class CharHolder implements Box {
    public static final CharValue$Companion Companion = new CharValue$Companion();
    public char value;

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CharHolder)) {
            return false;
        } else {
            CharHolder holder = (CharHolder)other;
            return this.value == holder.value;
        }
    }

    public int hashCode() {
        // Matches equals, because Character.hashCode returns the char's own code: 'A' gives 65 for
        // every holder of 'A'.
        return Character.hashCode(this.value);
    }

    public String toString() {
        char current = this.value;
        StringBuilder builder = new StringBuilder();
        // The text reads CharValue(value=A) for 'A', using the CharValue label rather than the
        // class name.
        builder.append("CharValue(value=");
        builder.append(current);
        builder.append(')');
        return builder.toString();
    }
}
