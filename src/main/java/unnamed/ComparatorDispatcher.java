/*
 * Comparator whose kind decides how target is used: as a chain of key selectors, as a two-argument
 * function, or as input to one of three LyricSourceScanner helpers. target must hold an object of
 * the type that kind casts it to before compare is first called, or the cast fails.
 */
package unnamed;

import com.vallatia.lyricon.app.lyricsource.LyricSourceScanner;

import java.util.Comparator;

public final class ComparatorDispatcher implements Comparator {
    public Object target;
    public final int kind;

    public ComparatorDispatcher(final int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final Object first, final Object second) {
        final int kind = this.kind;
        final Object target = this.target;
        switch (kind) {
            case 0: {
                final Function1[] selectors = (Function1[]) target;
                int result = 0;
                // Compares the keys each selector extracts, in array order, and returns the first
                // non-zero result; an empty array or all-equal keys give 0. Each selector runs on
                // both arguments at every step.
                for (Function1 selector : selectors) {
                    final int diff = ArraysKt.compareValues((Comparable) selector.invoke(first), (Comparable) selector.invoke(second));
                    if (diff != 0) {
                        result = diff;
                        break;
                    }
                }
                return result;
            }
            case 1:
                // The function may return any Number; intValue truncates, so a Double result of
                // 0.9 compares as equal.
                return ((Number) ((ComparatorFunction) target).invoke(first, second)).intValue();
            case 2:
                return LyricSourceScanner.invokeSecondComparator((ModuleComparator) target, first, second);
            case 3:
                return LyricSourceScanner.invokeSortComparator((SectionCardArgs) target, first, second);
            default:
                return LyricSourceScanner.invokeModuleComparator((ModuleComparator) target, first, second);
        }
    }
}
