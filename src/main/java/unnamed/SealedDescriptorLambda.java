/*
 * Descriptor-building callback for a sealed-class serializer. Kind 0 calls SealedClassSerializer.a
 * and any other kind calls c, each with the stored serializer and the builder it is given.
 */
package unnamed;

import kotlinx.serialization.SealedClassSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

public final class SealedDescriptorLambda implements Function1 {
    public SealedClassSerializer serializer;
    public final int kind;

    public SealedDescriptorLambda(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        SealedClassSerializer serializer = this.serializer;
        ClassSerialDescriptorBuilder builder = (ClassSerialDescriptorBuilder) obj;
        switch (kind) {
            case 0:
                return SealedClassSerializer.a(serializer, builder);
            default:
                return SealedClassSerializer.c(serializer, builder);
        }
    }
}
