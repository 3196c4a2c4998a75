package androidx.savedstate.serialization.serializers;

import kotlinx.serialization.KSerializer;

import unnamed.CharHolder;
import unnamed.CharValueSerializer;

/** The serializer holder of the saved-state wrapper CharValue (unnamed.CharHolder). */
public final class CharValue$Companion {

    @SuppressWarnings("unchecked")
    public final KSerializer<CharHolder> serializer() {
        return (KSerializer<CharHolder>) (KSerializer<?>) CharValueSerializer.INSTANCE;
    }
}
