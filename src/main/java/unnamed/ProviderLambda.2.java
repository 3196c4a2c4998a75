/*
 * Supplier that reads its source at call time: caseId 0 returns its lazily computed value, and any
 * other id returns the value of its current entry.
 */
package unnamed;

public final class ProviderLambda implements Invokable {
    public final int caseId;
    public ValueSource source;

    public ProviderLambda(int i) {
        caseId = i;
    }

    @Override
    public Object invoke() {
        // Read when invoke runs, so replacing source changes later results.
        ValueSource s = source;
        switch (caseId) {
            case 0:
                return s.lazyValue.getValue();
            default:
                return s.current().value;
        }
    }
}
