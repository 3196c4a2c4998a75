/*
 * Performs one layout pass on the LayoutScope passed to invoke, and all fields are read once into
 * locals first. The scope is reset, and then three groups are handled in order. First, each
 * placeable is measured with a pixel size taken from the FloatingSurface at the same position in
 * measures, together with a CapsuleDrawer. Next, each extra item is placed in a slot sized from
 * its own bounds. Last, each child is drawn, preceded by the row callback when the child is found
 * in keys. Each call returns UnitValue.INSTANCE.
 */
package unnamed;

import java.lang.invoke.VarHandle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LayoutPass implements UnaryFunction {
    public ArrayList placeables;
    public ArrayList extras;
    public List children;
    public List measures;
    public DensityScale parent;
    public LayoutState layout;
    public long time;
    public List offsets;
    public float scale;
    public Shape shape;
    public ScrollRequest scope;
    public ItemRowContent callback;
    public List keys;
    public List values;

    @Override
    public final Object invoke(Object obj) {
        ArrayList arrayList = this.placeables;
        ArrayList arrayList2 = this.extras;
        Iterable iterable = this.children;
        List list = this.measures;
        DensityScale densityScale = this.parent;
        LayoutState layoutState = this.layout;
        long time = this.time;
        List list2 = this.offsets;
        float scale = this.scale;
        Shape shape = this.shape;
        ScrollRequest scrollRequest = this.scope;
        ItemRowContent itemRowContent = this.callback;
        List list3 = this.keys;
        List list4 = this.values;
        LayoutScope layoutScope = (LayoutScope) obj;
        layoutScope.reset();
        Iterator it = arrayList.iterator();
        int index = 0;
        while (it.hasNext()) {
            int nextIndex = index + 1;
            // index goes negative only if the int counter overflows past Integer.MAX_VALUE. The
            // throw null after throwIndexOverflow ends the branch even if that call were to
            // return.
            if (index < 0) {
                CollectionChecks.throwIndexOverflow();
                throw null;
            }
            Placeable placeable = (Placeable) it.next();
            // measures is matched to placeables by position, so it must have at least as many
            // entries as placeables. Otherwise get throws IndexOutOfBoundsException.
            RectF2 bounds = ((FloatingSurface) list.get(index)).bounds;
            FloatingSurface floatingSurface = (FloatingSurface) list.get(index);
            // The width is scaleX times the bounds width, rounded up and clamped to at least 1.
            // For example, left 0, right 10.2 and scaleX 1 give ceil(10.2) = 11, and a zero or
            // negative product gives 1. Height below is handled the same way with scaleY.
            int width = (int) ((float) Math.ceil(floatingSurface.scaleX * (bounds.right - bounds.left)));
            if (width < 1) {
                width = 1;
            }
            int height = (int) ((float) Math.ceil((bounds.bottom - bounds.top) * floatingSurface.scaleY));
            if (height < 1) {
                height = 1;
            }
            Constraints2 layoutDirection = layoutScope.getLayoutDirection();
            // The drawer captures this item's surface, bounds, index, time, placeable, offsets and
            // scale, so measure receives everything it needs for this position.
            CapsuleDrawer capsuleDrawer = new CapsuleDrawer();
            capsuleDrawer.surface = floatingSurface;
            capsuleDrawer.bounds = bounds;
            capsuleDrawer.layout = layoutState;
            capsuleDrawer.index = index;
            capsuleDrawer.time = time;
            capsuleDrawer.placeable = placeable;
            capsuleDrawer.offsets = list2;
            capsuleDrawer.scale = scale;
            // The fence keeps the drawer's field writes from being reordered after the store that
            // hands the drawer to measure.
            VarHandle.storeStoreFence();
            // width in the high 32 bits, height in the low 32 bits
            placeable.measure(densityScale, layoutDirection, (((long) width) << 32) | (height & 4294967295L), capsuleDrawer);
            index = nextIndex;
        }
        Iterator it2 = arrayList2.iterator();
        while (it2.hasNext()) {
            MeasuredItem measuredItem = (MeasuredItem) it2.next();
            Placeable placeable2 = measuredItem.placeable;
            RectF2 rectF23 = measuredItem.bounds;
            // Unlike the measure size, this size truncates the bounds to int with no rounding up
            // and no minimum, then packs width high and height low. For example, width 20.9 and
            // height 8.0 pack as (20L << 32) | 8.
            long size = (((long) ((int) (rectF23.right - rectF23.left))) << 32) | (((long) ((int) (rectF23.bottom - rectF23.top))) & 4294967295L);
            SwitchLambda drawBlock = new SwitchLambda(5);
            drawBlock.item = measuredItem;
            drawBlock.shape = shape;
            drawBlock.scope = scrollRequest;
            VarHandle.storeStoreFence();
            layoutScope.placeSlot(placeable2, size, drawBlock);
        }
        Iterator it3 = iterable.iterator();
        while (it3.hasNext()) {
            Placeable il = (Placeable) it3.next();
            if (itemRowContent != null) {
                // indexOf finds the first element equal to the child, and the callback gets that
                // position and the values entry at the same position. This means values must be at
                // least as long as keys wherever a match occurs. LayerDrawing.draw runs for every
                // child, whether or not the child was found.
                int indexOf = list3.indexOf(il);
                if (indexOf >= 0) {
                    itemRowContent.invoke(layoutScope, Integer.valueOf(indexOf), list4.get(indexOf));
                }
            }
            LayerDrawing.draw(layoutScope, il);
        }
        return UnitValue.INSTANCE;
    }
}
