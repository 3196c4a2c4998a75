/*
 * Serializable wrapper around a single list, with equality, hashing and printing delegated to that
 * list.
 */
package unnamed;

import androidx.savedstate.serialization.serializers.SavedStateListValue$Companion;

import androidx.savedstate.serialization.serializers.SavedStateBundleSerializer;

import java.util.List;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlinx.serialization.internal.ArrayListSerializer;

import kotlinx.serialization.Serializable;

@Serializable
public final class SavedStateListValue implements Box {
    /**
     * Shared companion instance, created once when the class loads.
     */
    public static final SavedStateListValue$Companion Companion = new SavedStateListValue$Companion();

    public List value;

    /**
     * One lazily created serializer for the value field, a list of Bundles, built in
     * PUBLICATION mode.
     */
    public static final Lazy[] childSerializers = {LazyKt.lazy(
            LazyThreadSafetyMode.PUBLICATION,
            () -> new ArrayListSerializer<>(SavedStateBundleSerializer.INSTANCE)
    )};

    @Override
    public boolean equals(Object arg0) {
        if (this == arg0) {
            return true;
        } else if (!(arg0 instanceof SavedStateListValue)) {
            return false;
        } else {
            // Uses Checks.areEqual, so two wrappers are equal when their lists are equal, even if
            // the list objects differ.
            if (!Objects.equals(value, ((SavedStateListValue)arg0).value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // Hashes the list itself, so wrappers that are equal by list content hash the same.
        return this.value.hashCode();
    }

    @Override
    public String toString() {
        return "SavedStateListValue(value=" + this.value + ")";
    }
}
