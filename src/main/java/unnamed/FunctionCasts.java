/*
 * Plain casts of composable lambdas to their compiled function types. Kotlin checks the arity of a
 * cast to FunctionN, and a ComposableLambdaImpl (which is Function2 through Function21) reports
 * arity 2, so Kotlin code hands its composable lambdas to compiled-form Java through these.
 */
package unnamed;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class FunctionCasts {
    private FunctionCasts() {
    }

    @SuppressWarnings("rawtypes")
    public static Function2 f2(Object lambda) {
        return (Function2) lambda;
    }

    @SuppressWarnings("rawtypes")
    public static Function3 f3(Object lambda) {
        return (Function3) lambda;
    }
}
