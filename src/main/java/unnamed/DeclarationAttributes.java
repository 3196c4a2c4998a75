/*
 * Adds five boolean modifier queries on top of function reflection and function type.
 */
package unnamed;

public interface DeclarationAttributes extends FunctionReflection, FunctionType {
    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    boolean isSuspend();
}
