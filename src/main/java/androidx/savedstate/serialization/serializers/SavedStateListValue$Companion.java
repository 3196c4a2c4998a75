/*
 * Exposes the serializer for SavedStateListValue by handing out the INSTANCE of
 * SavedStateListValueSerializer, retyped to the wrapper's serializer type.
 */
package androidx.savedstate.serialization.serializers;

import kotlinx.serialization.KSerializer;

import unnamed.SavedStateListValue;
import unnamed.SavedStateListValueSerializer;

/** The serializer holder of the saved-state wrapper SavedStateListValue (unnamed.SavedStateListValue). */
public final class SavedStateListValue$Companion {

    @SuppressWarnings("unchecked")
    public final KSerializer<SavedStateListValue> serializer() {
        // The detour through KSerializer<?> is what lets Java accept this unchecked cast.
        return (KSerializer<SavedStateListValue>) (KSerializer<?>) SavedStateListValueSerializer.INSTANCE;
    }
}
