/*
 * Function reference to an int min over two Numbers; each argument is narrowed with intValue
 * first, so long values outside int range are truncated before comparing.
 */
package unnamed;

public final class IntMinFunction extends ReflectiveFunctionReference implements BinaryFunction {
   public static final IntMinFunction MIN = new IntMinFunction(2, ComposeEffects.class, "min", "min(II)I", 1);

   @Override
   public final Object invoke(Object p0, Object p1) {
      return Math.min(((Number)p0).intValue(), ((Number)p1).intValue());
   }

   public IntMinFunction(int arity, Class owner, String name, String signature, int flags) {
      super(arity, owner, name, signature, flags);
   }
}
