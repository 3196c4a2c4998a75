/*
 * Builds, on each call, a kotlinx ObjectSerializer for the NullValue singleton under its qualified
 * serial name, with an empty annotation array.
 */
package androidx.savedstate.serialization.serializers;

import java.lang.annotation.Annotation;

import kotlinx.serialization.internal.ObjectSerializer;

import kotlin.jvm.functions.Function0;

public final class NullValueSerializerInit implements Function0<Object> {
    @Override
    public final Object invoke() {
        return new ObjectSerializer<>("androidx.savedstate.serialization.serializers.NullValue", NullValue.INSTANCE, new Annotation[0]);
    }
}
