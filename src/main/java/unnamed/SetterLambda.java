/*
 * Unary setter that stores a non-null ScrollRequest on state. caseId 0 sets scrollRequest, and any
 * other id sets lastScrollRequest.
 */
package unnamed;

public final class SetterLambda implements UnaryFunction {
    public SelectionState state;
    public final int caseId;

    public SetterLambda(int i) {
        caseId = i;
    }

    @Override
    public Object invoke(Object o) {
        UnitValue unit = UnitValue.INSTANCE;
        switch (caseId) {
            case 0: {
                ScrollRequest request = (ScrollRequest) o;
                // Throws on a null or non-ScrollRequest argument before state is touched.
                request.getClass();
                state.scrollRequest = request;
                return unit;
            }
            default: {
                ScrollRequest request2 = (ScrollRequest) o;
                request2.getClass();
                // Other ids write only when state is non-null.
                if (state != null)
                    state.lastScrollRequest = request2;
                return unit;
            }
        }
    }
}
