/*
 * Exposes the serializer for SavedStateArrayValue by handing out the INSTANCE of
 * SavedStateArrayValueSerializer, retyped to the wrapper's serializer type.
 */
package androidx.savedstate.serialization.serializers;

import kotlinx.serialization.KSerializer;

import unnamed.SavedStateArrayValue;
import unnamed.SavedStateArrayValueSerializer;

/** The serializer holder of the saved-state wrapper SavedStateArrayValue (unnamed.SavedStateArrayValue). */
public final class SavedStateArrayValue$Companion {

    @SuppressWarnings("unchecked")
    public final KSerializer<SavedStateArrayValue> serializer() {
        // The detour through KSerializer<?> is what lets Java accept this unchecked cast.
        return (KSerializer<SavedStateArrayValue>) (KSerializer<?>) SavedStateArrayValueSerializer.INSTANCE;
    }
}
