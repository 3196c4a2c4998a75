/*
 * Produces one of three values from owner and input, chosen by switchId. Case 0 asks owner for a
 * DataBuilder under dataKey, with a ProviderLambda(3) as the builder. Case 1 asks for a RectF2
 * under positionerKey, with a ProviderSupplier(2) as the factory. Case 2 is that factory, which
 * turns the owner's factory result into a rectangle.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class ProviderSupplier implements Invokable {
    public ProviderContainer owner;

    public PositionResolver input;

    public final int switchId;

    public ProviderSupplier(int i) {
        switchId = i;
    }

    @Override
    public final Object invoke() {
        switch (switchId) {
            case 0:
                {
                    ProviderContainer owner = this.owner;
                    PositionResolver input = this.input;
                    ProviderKey dataKey = owner.dataKey;
                    ProviderLambda builderLambda = new ProviderLambda(3);
                    builderLambda.subject = input;
                    // Orders the subject store before the lambda is handed to provide, so a reader
                    // of the lambda sees subject set.
                    VarHandle.storeStoreFence();
                    return (DataBuilder) owner.provide(dataKey, "dataBuilder", builderLambda);
                }
            case 1:
                {
                    ProviderContainer owner2 = this.owner;
                    PositionResolver input2 = this.input;
                    ProviderKey positionerKey = owner2.positionerKey;
                    ProviderSupplier positioner = new ProviderSupplier(2);
                    positioner.owner = owner2;
                    positioner.input = input2;
                    // Same ordering for the nested supplier's two fields.
                    VarHandle.storeStoreFence();
                    return (RectF2) owner2.provide(positionerKey, "positioner", positioner);
                }
            default:
                {
                    ProviderContainer owner3 = this.owner;
                    PositionResolver input3 = this.input;
                    Object objInvoke = owner3.factory.invoke();
                    // The result is cast before isAttached is called, so it must be a
                    // ScrollRequest. A detached request becomes null and yields RectF2.ZERO.
                    ScrollRequest scrollRequest = (ScrollRequest) (!((ScrollRequest) objInvoke).isAttached() ? null : objInvoke);
                    // An attached request is resolved by input, then transformed by the offset
                    // that calculateOffset returns for 0L.
                    return scrollRequest == null ? RectF2.ZERO : input3.resolve(scrollRequest).transform(scrollRequest.calculateOffset(0L));
                }
        }
    }
}
