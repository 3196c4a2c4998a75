/*
 * Chooses the DelayScheduler stored in defaultDelay once, when the class is initialized.
 */
package unnamed;

public abstract class DefaultDelayHolder {
    public static final DelayScheduler defaultDelay;

    static {
        int processorCount = RuntimeProps.processorCount;

        String mainDelayProperty = null;
        // A SecurityException leaves the property null, which selects the fallback just like an
        // unset property.
        try {
            mainDelayProperty = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
        }

        // Uses the main dispatcher only when kotlinx.coroutines.main.delay is true
        DelayScheduler delay;
        // Any other value, such as "yes", parses as false and also selects the fallback.
        if (mainDelayProperty != null ? true ^ Boolean.parseBoolean(mainDelayProperty) : true) {
            delay = FallbackExecutor.INSTANCE;
        } else {
            SharedDispatcher defaultDispatcher = DispatcherRegistry.defaultDispatcher;
            UiDispatcher mainDispatcher = MainDispatcher.dispatcher;
            delay = mainDispatcher;
            UiDispatcher immediate = mainDispatcher != null ? mainDispatcher.immediate : null;
            // With no main dispatcher available, the fallback is used even when the property asks
            // for the main one.
            if (delay == null) {
                delay = FallbackExecutor.INSTANCE;
            }
        }

        defaultDelay = delay;
    }
}
