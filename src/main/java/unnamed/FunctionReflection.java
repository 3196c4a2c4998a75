package unnamed;

import java.util.List;
import java.util.Map;

/**
 * Reflective view of a callable function.
 */
public interface FunctionReflection extends Annotated {

    List getTypeParameters();

    List getParameters();

    TypeInfo getReturnType();

    Visibility getVisibility();

    /**
     * Modifier flags reported for the function.
     */
    boolean isFinal();

    boolean isOpen();

    boolean isAbstract();

    /** Invokes the function with positional arguments. */
    Object call(Object... args);

    /** Invokes the function with arguments keyed by parameter. */
    Object callBy(Map args);
}
