/*
 * Function object that builds a SemaphoreSegment from a Long id and the previous segment, exposed
 * as a singleton that carries reflective metadata (arity 2, owner class, name and JVM signature)
 * for createSegment.
 */
package unnamed;

public final class SemaphoreSegmentCreator extends ReflectiveFunctionReference implements BinaryFunction {
    public static final SemaphoreSegmentCreator INSTANCE = new SemaphoreSegmentCreator(2, SemaphoreSegmentKt.class, "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        long longValue = ((Number) obj).longValue();
        SemaphoreSegment previous = (SemaphoreSegment) obj2;
        int segmentSize = SemaphoreSegmentKt.SEGMENT_SIZE;
        // The third constructor argument is 0; obj must be a Number and obj2 a SemaphoreSegment or
        // null, or the casts throw.
        return new SemaphoreSegment(longValue, previous, 0);
    }

    public SemaphoreSegmentCreator(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
