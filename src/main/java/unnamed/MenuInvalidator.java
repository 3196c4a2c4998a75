/*
 * Runnable whose kind picks the action on target: 0 calls invalidateMenu, any other value calls
 * MenuHostActivity.runDeferred. target must be set before run.
 */
package unnamed;

public final class MenuInvalidator implements Runnable {
    public final int kind;
    public MenuHostActivity target;

    public MenuInvalidator(int i) {
        this.kind = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        MenuHostActivity activity = this.target;
        switch (i) {
            case 0:
                activity.invalidateMenu();
                break;
            default:
                MenuHostActivity.runDeferred(activity);
                break;
        }
    }
}
