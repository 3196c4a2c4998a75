package androidx.savedstate.serialization.serializers

import unnamed.Box

/** The box of a null Bundle entry, so the key survives the round trip. Its serializer is [a]'s. */
object NullValue : Box
