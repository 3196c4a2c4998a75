/*
 * Coroutine body that, once started in a scope, launches three AnimationStep jobs with the same
 * motion state, speed and flag and kinds 0, 1 and 2. It returns the result of the last launch.
 * invoke builds a fresh copy bound to the given scope through create, so each call starts its own
 * set of jobs.
 */
package unnamed;

public final class TripleLaunchCoroutine extends SuspendLambda implements BinaryFunction {
    public final MotionState state;
    public final boolean flag;
    public final float speed;
    public Object scope;

    public TripleLaunchCoroutine(MotionState state, float speed, boolean flag, Continuation continuation) {
        super(2, continuation);
        this.state = state;
        this.speed = speed;
        this.flag = flag;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        float speed = this.speed;
        boolean flag = this.flag;
        TripleLaunchCoroutine coroutine = new TripleLaunchCoroutine(this.state, speed, flag, continuation);
        coroutine.scope = scope;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((TripleLaunchCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        CoroutineState suspended = CoroutineState.COROUTINE_SUSPENDED;
        // Rethrows a failed resume result before any job is launched.
        FailureFactory.throwOnFailure(result);
        MotionState state = this.state;
        float speed = this.speed;
        boolean flag = this.flag;
        ArraysKt.launch(coroutineScope, null, new AnimationStep(state, speed, flag, null, 0), 3);
        ArraysKt.launch(coroutineScope, null, new AnimationStep(state, speed, flag, null, 1), 3);
        return ArraysKt.launch(coroutineScope, null, new AnimationStep(state, speed, flag, null, 2), 3);
    }
}
