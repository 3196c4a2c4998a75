/*
 * Bridges ScopedFunction to two separate functions: single-argument calls go to singleFunction and
 * scoped calls go to blockFunction, so each must be set before its own call.
 */
package unnamed;

public final class DualFunctionAdapter implements ScopedFunction {
    public UnaryFunction singleFunction;
    public BinaryFunction blockFunction;

    // 实现两个方法调用
    @Override
    public final Object invokeSingle(Object single) {
        return singleFunction.invoke(single);
    }

    @Override
    public final Object invokeWithScope(FunctionScope scope, Object block) {
        return blockFunction.invoke(scope, block);
    }
}
