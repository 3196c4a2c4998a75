/*
 * Kotlin one-argument function whose branch is chosen by caseId. Cases 0 and 1 return whether
 * elements contains the argument. Any other case calls retainAll on the argument list, which trims
 * it in place to entries found in elements.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;

public final class CollectionPredicate implements Function1 {
    public Collection elements;
    public final int caseId;

    public CollectionPredicate(int i) {
        this.caseId = i;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean contains;
        switch (this.caseId) {
            case 0:
                contains = this.elements.contains(obj);
                break;
            case 1:
                contains = this.elements.contains(obj);
                break;
            default:
                contains = ((List) obj).retainAll(this.elements);
                break;
        }
        return contains;
    }
}
