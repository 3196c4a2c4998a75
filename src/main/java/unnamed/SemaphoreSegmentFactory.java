/*
 * Exposes a single function-reference constant, CREATE_SEGMENT, usable wherever a BiInvokable is
 * expected. Invoking it reads the first argument as a long id and casts the second to the previous
 * SemaphoreSlotSegment. It returns a new SemaphoreSlotSegment built from both, with 0 as the third
 * argument.
 */
package unnamed;

public final class SemaphoreSegmentFactory extends ReflectiveFunctionReference implements BiInvokable {
    public final static SemaphoreSegmentFactory CREATE_SEGMENT = new SemaphoreSegmentFactory(2, SemaphoreHelpers.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object a1, Object a2) {
        final long longValue = ((Number)a1).longValue();
        final SemaphoreSlotSegment semaphoreSegment = (SemaphoreSlotSegment)a2;
        int segmentSize = SemaphoreHelpers.segmentSize;
        return new SemaphoreSlotSegment(longValue, semaphoreSegment, 0);
    }

    public SemaphoreSegmentFactory(final int n, final Class<?> outerClass, final String s, final String s2, final int previousVisibility) {
        super(n, outerClass, s, s2, previousVisibility);
    }
}
