/*
 * Wraps one of two callbacks as a task whose kind, 0 or 1, is fixed by the constructor used and
 * drives every switch below. Kind 0 holds an ActionSpec with a caller-chosen policy; kind 1 holds
 * an AttachedView with the default policy and the base flag set to true.
 */
package unnamed;

public final class ActionTask extends BaseTask {
    public final int id;
    public final Object source;

    public ActionTask(ActionSpec actionSpec, TaskPolicy taskPolicy) {
        super(taskPolicy, false, 0);
        this.id = 0;
        this.source = actionSpec;
    }

    private final void emptyHook() {
    }

    private final void emptyTargetHook(TaskTarget target) {
    }

    @Override
    public void onReset() {
        // Does nothing for either kind.
    }

    @Override
    public final void onAction() {
        // Kind 0 calls the spec callback with no null check; kind 1 skips a null view callback.
        switch (this.id) {
            case 0:
                ((ActionSpec) this.source).callback.invoke();
                break;
            default:
                Invokable invokable = ((AttachedView) this.source).callback;
                if (invokable != null) {
                    invokable.invoke();
                    break;
                }
                break;
        }
    }

    @Override
    public void onAttach(TaskTarget target) {
        // Does nothing for either kind.
    }

    @Override
    public void onDetach(TaskTarget target) {
        switch (this.id) {
            case 0:
                // Kind 0 only forces a failure on a null target; kind 1 keeps the base detach
                // behaviour.
                target.getClass();
                return;
            default:
                super.onDetach(target);
                return;
        }
    }

    public ActionTask(AttachedView attachedView) {
        super(TaskPolicies.DEFAULT, true, 0);
        this.id = 1;
        this.source = attachedView;
    }
}
