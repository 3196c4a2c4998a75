/*
 * Two constructors forwarding to ck0; the shorter one supplies ni.NO_RECEIVER as the owner and
 * reorders its arguments into the longer form.
 */
package unnamed;

public class ReflectiveFunctionReference extends ck0 {

    public ReflectiveFunctionReference(int arity, Class<?> container, String name, String signature, int flags) {
        super(arity, flags, container, ni.NO_RECEIVER, name, signature);
    }

    public ReflectiveFunctionReference(int arity, int flags, Class<?> container, Object owner, String name, String signature) {
        super(arity, flags, container, owner, name, signature);
    }
}
