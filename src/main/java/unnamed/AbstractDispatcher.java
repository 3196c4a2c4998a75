/*
 * Base for dispatchers that also act as context elements. A static SubtypeKey and the instance key
 * TAG_05 let ContextChain lookups and removals find them. Subclasses supply dispatch, and
 * limitedParallelism wraps any dispatcher in a BoundedDispatcher.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public abstract class AbstractDispatcher extends ContextElementBase implements ContextElement {
    public static final SubtypeKey Key;

    static {
        SubtypeKey key = new SubtypeKey();
        key.function = new Painter(10);
        key.key = KeyConstants.TAG_05;
        // The fence orders the stores to the key's fields before Key is published.
        VarHandle.storeStoreFence();
        Key = key;
    }

    public abstract void dispatch(ContextChain context, Runnable block);

    public AbstractDispatcher() {
        super(0);
        key = KeyConstants.TAG_05;
    }

    @Override
    public final ContextElement get(ContextKey key) {
        // A SubtypeKey matches when it is this element's key or shares its key. Its function then
        // maps this to the result, and a null from it means no match.
        if (key instanceof SubtypeKey) {
            SubtypeKey element = (SubtypeKey) key;
            ContextKey elementKey = this.key;
            if (elementKey == element || element.key == elementKey) {
                ContextElement result = (ContextElement) element.function.invoke(this);
                if (result != null) {
                    return result;
                }
            }
        } else if (KeyConstants.TAG_05 == key) {
            return this;
        }
        return null;
    }

    public void dispatchYield(ContextChain context, Runnable block) {
        dispatch(context, block);
    }

    /**
     * Only instances that also implement SpecConstants skip dispatch.
     */
    public boolean isDispatchNeeded(ContextChain context) {
        return !(this instanceof SpecConstants);
    }

    public AbstractDispatcher limitedParallelism(int parallelism) {
        ParallelismChecks.validate(parallelism);
        BoundedDispatcher dispatcher = new BoundedDispatcher();
        TouchHandler mainDispatcher;
        if (this instanceof TouchHandler) {
            mainDispatcher = (TouchHandler) this;
        } else {
            mainDispatcher = null;
        }
        // A dispatcher that is itself a TouchHandler supplies the delay; any other falls back to
        // MainDispatcherLoader.Main.
        dispatcher.delay = mainDispatcher == null ? MainDispatcherLoader.Main : mainDispatcher;
        dispatcher.dispatcher = this;
        dispatcher.parallelism = parallelism;
        dispatcher.queue = new TaskQueue();
        dispatcher.workerLock = new Object();
        VarHandle.storeStoreFence();
        return dispatcher;
    }

    /**
     * Mirrors get: a key that get would answer with a non-null element is removed, which leaves
     * EmptyContext, and any other key returns this.
     */
    @Override
    public final ContextChain minusKey(ContextKey key) {
        ContextChain result = this;
        if (key instanceof SubtypeKey) {
            SubtypeKey element = (SubtypeKey) key;
            ContextKey elementKey = this.key;
            if (elementKey != element && element.key != elementKey) {
                return this;
            }
            if ((ContextElement) element.function.invoke(this) == null) {
                return result;
            }
        } else if (KeyConstants.TAG_05 != key) {
            return result;
        }

        result = EmptyContext.INSTANCE;
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + EmptyValue.hexString(this);
    }
}
