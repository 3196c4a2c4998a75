/*
 * Composable content lambda that provides two ScreenKey values and two lists through ScreenLocals
 * when the composer asks it to render. Inside that provider scope it renders a
 * ContentBodyLambda(1) filled with the remaining stored fields. Otherwise it skips its group.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.List;

public final class ContentLambda3 implements BinaryFunction {
    public ScreenKey key1;
    public ScreenKey key2;

    public List values1;
    public List values2;

    public BinaryFunction content1;
    public BinaryFunction content2;
    public BinaryFunction content3;
    public BinaryFunction content4;
    public int flags;

    public BinaryFunction content5;
    public int count;

    public BinaryFunction content6;
    public DelegatingMeasurer measurer;
    public RowAlignment alignment;

    @Override
    public Object invoke(Object arg0, Object arg1) {
        Composer2 composer = (Composer2) arg0;
        int changed = (Integer) arg1;
        // Low two bits equal to 2 mean "unchanged", e.g. changed=2 gives false, while changed=3 or
        // 0 gives true.
        boolean changedSinceLast = (changed & 3) != 2;
        DefaultComposer defaultComposer = (DefaultComposer) composer;
        // Bit 0 and the change flag together decide whether to render or skip.
        if (defaultComposer.shouldRender(changed & 1, changedSinceLast)) {
            // Each local is paired with its own stored value, so the first and second keys and
            // lists must not be swapped.
            ProvidedEntry[] provided = {ScreenLocals.firstKey.provides(key1), ScreenLocals.secondKey.provides(key2),
                    ScreenLocals.firstList.provides(values1), ScreenLocals.secondList.provides(values2)};
            ContentBodyLambda body = new ContentBodyLambda(1);
            body.content1 = content1;
            body.content2 = content2;
            body.content3 = content3;
            body.content4 = content4;
            body.flags = flags;
            body.content5 = content5;
            body.count = count;
            body.content6 = content6;
            body.measurer = measurer;
            body.alignment = alignment;
            // Publishes all of body's fields before it is wrapped and handed to the composer.
            VarHandle.storeStoreFence();
            // The constant key and the mask 48 are passed to LocalProviders.provide unchanged.
            LocalProviders.provide(provided, ComposableLambda2.create(-1647484281, body, composer), composer, 48);
        } else {
            defaultComposer.skipGroup();
        }

        return UnitValue.INSTANCE;

    }
}
