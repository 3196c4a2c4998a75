/*
 * Describes a type by its classifier, its type arguments and whether it is marked nullable.
 */
package unnamed;

import java.util.List;

public interface TypeInfo extends AnnotatedInfo {
    List getArguments();

    ClassifierInfo getClassifier();

    boolean isMarkedNullable();
}
