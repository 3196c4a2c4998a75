package androidx.savedstate.serialization.serializers;

import kotlinx.serialization.KSerializer;

import unnamed.LongValue;
import unnamed.LongValueSerializer;

/** The serializer holder of the saved-state wrapper LongValue (unnamed.LongValue). */
public final class LongValue$Companion {

    @SuppressWarnings("unchecked")
    public final KSerializer<LongValue> serializer() {
        return (KSerializer<LongValue>) (KSerializer<?>) LongValueSerializer.INSTANCE;
    }
}
