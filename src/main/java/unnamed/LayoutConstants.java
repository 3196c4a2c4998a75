/*
 * The ComposeUiNode setters and the alignments that inlined layouts use.
 */
package unnamed;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.node.ComposeUiNode;

import kotlin.jvm.functions.Function2;

public final class LayoutConstants {
    private LayoutConstants() {
    }

    /**
     * Each setter is read once when the class loads and then shared by every caller. Each one is
     * the Function2 that applies one property to a ComposeUiNode: the measure policy, the resolved
     * composition locals, the composite key hash or the modifier.
     */
    public static final Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
    public static final Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
    public static final Function2 setKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
    public static final Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
    /**
     * The Alignment companion values are cached the same way for inlined layout calls.
     */
    public static final Alignment.Vertical centerVertically = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal start = Alignment.Companion.getStart();
    public static final Alignment topStart = Alignment.Companion.getTopStart();
}
