/*
 * Singleton three-argument function reference to ValueCollector.emit. invoke casts the first
 * argument to the collector, passes the value and continuation to emit, and returns whatever emit
 * returns.
 */
package unnamed;

public final class EmitFunctionReference extends ReflectiveFunctionReference implements ItemRowContent {

	public static final EmitFunctionReference INSTANCE = new EmitFunctionReference(3,ValueCollector.class,"emit","emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",0);
	public EmitFunctionReference(int arity, Class owner, String name, String signature, int flags) {
		super(arity, owner, name, signature, flags);
	}

	@Override
	public final Object invoke(Object p1, Object p2, Object p3) {
		return ((ValueCollector)p1).emit(p2,(Continuation) p3);
	}
}
