package unnamed

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.Context
import android.content.pm.ResolveInfo
import android.content.res.Configuration
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Typeface
import android.os.Build
import android.util.Log
import android.view.KeyEvent
import android.view.View
import java.util.Arrays
import java.util.concurrent.CancellationException

fun wrapState(o: Any?, ll1: ColorValue): FloatRange {
    return FloatRange(o, ll1)
}

/**
 * Waits for a long press on the first pointer of the down event, then turns it into a drag
 * selection. If awaitLongPress yields null, the function returns without calling onStart, onStop
 * or onCancel. Otherwise onStart is called once, and exactly one of onStop or onCancel follows.
 */
suspend fun awaitTouchSlop(d: FlowScope, e: UnitValue, co: ResultList) {
    try {
        val f = co.changes.first() as PointerCandidate
        val a = f.id
        val ko = GestureHelpers.awaitLongPress(d, a) ?: return
        val c = ko.position
        val cd = d as PointerScopeImpl
        // The slop threshold depends on the view configuration and on the pointer type of the
        // original down change, so touch and mouse pointers can get different thresholds.
        val f1 = GestureHelpers.touchSlop(cd.viewConfiguration(), f.type)
        // Only start dragging when the pointer stayed within the touch slop
        if (!(OffsetMath.distance(OffsetMath.minus(f.position, c)) < f1)) {
            return
        }
        // The selection starts at the long-press position c, not at the original down position.
        e.onStart(c, LongPressSelection.INSTANCE)
        val b = DragCallback(1)
        b.observer = e
        // When drag reports true, every change in the current event that has just gone up is
        // consumed before onStop. A false result ends the gesture through onCancel.
        if (GestureHelpers.drag(cd, ko.id, b)) {
            val changes = cd.node.currentEvent.changes
            for (i in 0 until changes.size) {
                val change = changes[i] as PointerCandidate
                if (PointerChanges.changedToUp(change)) {
                    change.consume()
                }
            }
            e.onStop()
        } else {
            e.onCancel()
        }
    } catch (ld: CancellationException) {
        e.onCancel()
        throw ld
    }
}

/**
 * Works on groups of three bits at positions 3k, 3k+1 and 3k+2, up through bits 27 to 29. In each
 * group the low bit stays as it is, the middle bit becomes middle OR high, and the high bit
 * becomes middle AND high. Bits 30 and 31 pass through unchanged. Example: i = 4 (high bit only)
 * gives 2, i = 2 gives 2, and i = 6 gives 6.
 */
fun spreadBits(i: Int): Int {
    val i1 = 0x12492492 and i
    val i2 = 0x24924924 and i

    val i3 = i2 shr 1
    val i4 = (i1 shl 1) and i2

    return i and 0xc9249249.toInt() or (i3 or i1) or i4
}

/**
 * Walks the semantics subtree below m depth-first, using an explicit stack, and reports every
 * scrollable node to wy along with its nesting depth. Nodes that are hidden, nodes that are
 * traversal groups, and nodes whose root bounds are empty are skipped together with their whole
 * subtree.
 */
fun forEachSemanticsNode(m: SemanticsNode, i: Int, wy: CandidateCallback) {
    val vd = MutableVector(arrayOfNulls<SemanticsNode>(16))
    var list = m.getChildren(false, false)
    while (true) {
        // Children are appended at the end and popped from the end, so siblings are visited last
        // child first.
        vd.addAll(vd.size, list)
        while (true) {
            var f = vd.size
            if (f == 0) {
                return
            }
            f--
            val m1 = vd.removeAt(f) as SemanticsNode
            val hidden = UiHelpers.isHidden(m1)
            val config = m1.config
            val props = config.props
            // Hidden nodes and traversal-group nodes never reach the branch that pushes their
            // children.
            if (!hidden && !props.containsKey(SemanticsProperties.IsTraversalGroup)) {
                val of = m1.findCoordinator() ?: throw ErrorUtils.newIllegalState(
                    "Expected semantics node to have a coordinator."
                )
                val zs = RectRounding.roundToIntRect(LayoutBounds.boundsInRoot(of, true))
                // A zero-width or zero-height rectangle fails this check, so the node and all its
                // descendants are dropped.
                if (zs.start < zs.end && zs.top < zs.bottom) {
                    val sj = config.props.get(SemanticsActions.Scroll) as Function2<*, *, *>?
                    val vy = props.get(SemanticsProperties.ScrollBy) as ScrollRange?

                    if (sj != null && vy != null && (vy.maxValue.invoke() as Number).toFloat() > 0.0f) {
                        val i1 = 1 + i
                        val candidate = ScrollCandidate()
                        candidate.node = m1
                        candidate.depth = i1
                        candidate.bounds = zs
                        candidate.coordinator = of
                        wy.invoke(candidate)
                        // The recursion visits the candidate's own subtree at depth i1, so nested
                        // scrollables report a deeper level. The continue then stops this loop
                        // from pushing those same children a second time.
                        forEachSemanticsNode(m1, i1, wy)
                        continue
                    }
                    // A plain node with non-empty bounds passes its children to the outer loop,
                    // where they keep the current depth i.
                    list = m1.getChildren(false, false)
                    break
                }
            }
        }
    }
}

fun Modifier2.withFloatValue(a: Float): Modifier2 {
    return then(FloatValueElement(a))
}

fun newRegionHolder(): RegionHolder {
    val rp = RegionHolder(29, false)
    rp.region = Region()
    return rp
}

fun emptyState(): EmptyValue {
    return EmptyValue(null)
}

/**
 * A Composable-style title text. l carries per-parameter change bits in 3-bit slots starting at
 * bit 1. m carries default flags: bit 1 for kb, bit 8 for g and bit 0x20 for oe. In a slot, the
 * low, middle and both bits stand for unchanged, changed and static. For example, kb gets 2, 4 or
 * 6.
 */
fun TopAppBarTitle(
    kb: Modifier2,
    e: String,
    f: TopBarStyle,
    g: Long,
    oj: ((Any?) -> Unit)?,
    oe: TextAlignment?,
    j: Int,
    k: Int,
    lp1: Composer,
    l: Int,
    m: Int
) {
    var gg = g
    var jj = j
    var kk = k
    val lk: ComposerImpl = lp1 as ComposerImpl
    lk.startRestartGroup(-1560542040)
    val i = m and 1
    var i1: Int
    var kb2: Modifier2
    if (i != 0) {
        i1 = l or 6
        kb2 = kb
    } else if ((l and 6) == 0) {
        kb2 = kb
        i1 = (if (lk.changed(kb)) 4 else 2) or l
    } else {
        kb2 = kb
        i1 = l
    }
    if ((l and 0x30) == 0) {
        i1 = i1 or (if (lk.changed(e)) 32 else 16)
    }
    if ((l and 0x180) == 0) {
        i1 = i1 or (if (lk.changed(f.ordinal)) 256 else 128)
    }
    val i2 = m and 8
    if (i2 != 0) {
        i1 = i1 or 0xc00
    } else if ((l and 0xc00) == 0) {
        i1 = i1 or (if (lk.changed(gg)) 2048 else 1024)
    }
    // The slot for oj is marked as static before any check runs.
    var i3 = i1 or 0x6000
    val i4 = m and 0x20
    var oe1: TextAlignment?
    if (i4 != 0) {
        i3 = 0x36000 or i1
        oe1 = oe
    } else if ((0x30000 and l) == 0) {
        oe1 = oe
        i3 = i3 or (if (lk.changed(oe)) 131072 else 65536)
    } else {
        oe1 = oe
    }
    // The j and k slots are forced to unchanged because their values are computed below from f,
    // not taken from the caller.
    if ((0x180000 and l) == 0) {
        i3 = i3 or 0x80000
    }
    if ((0xc00000 and l) == 0) {
        i3 = i3 or 0x400000
    }
    var oj1: ((Any?) -> Unit)?
    if (lk.shouldExecute(i3 and 1, (0x492493 and i3) != 4793490)) {
        lk.startDefaults()
        val empty = ComposerConstants.EMPTY
        val i5: Int
        // When bit 0 of l is set and the defaults are still valid, the values passed in are reused
        // as they are. The mask 0xfe07ffff clears the j and k slots (bits 19 to 24) in both
        // branches.
        if ((l and 1) != 0 && !lk.defaultsInvalid()) {
            lk.skipToGroupEnd()
            oj1 = oj
            i5 = i3 and 0xfe07ffff.toInt()
        } else {
            if (i != 0) {
                kb2 = EmptyModifier.INSTANCE
            }
            gg = if (i2 != 0) UiHelpers.color(0.0f, 0.0f, 0.0f, 0.0f, ColorSpaceList.unspecified) else gg
            // The default callback is remembered, so every recomposition hands the same
            // NoOpCallback instance onward.
            var o = lk.rememberedValue()
            if (o === empty) {
                o = NoOpCallback(12)
                lk.updateRememberedValue(o)
            }
            oj1 = o as (Any?) -> Unit
            if (i4 != 0) {
                oe1 = null
            }
            val w = TopBarStyle.SheetTitle
            // SheetTitle gets one line with kk = 2. Every other style gets Int.MAX_VALUE lines
            // with kk = 1. These values replace the j and k that were passed in.
            kk = if (f == w) 2 else 1
            i5 = i3 and 0xfe07ffff.toInt()
            jj = if (f == w) 1 else Int.MAX_VALUE
        }
        lk.endDefaults()
        // Shifting right by 6 and masking with 0xe moves f's slot (bits 7 to 9) into the first
        // slot, which is where createTextStyle reads the change state of w. The final 4 makes it
        // take the size from f.fontSize and ignore the 0.0f argument.
        val ui: TextStyle = createTextStyle(f, f.fontWeight, 0.0f, lk, i5 shr 6 and 0xe, 4)
        lk.startReplaceGroup(-737298643)
        val l1: Long
        val i6: Int
        // An explicit color is used directly. An unspecified one falls back first to the local
        // content color, then to the scheme's text color.
        if (gg != 16L) {
            l1 = gg
            i6 = 0
        } else {
            lk.startReplaceGroup(-1509961249)
            val color = (lk.consume(TextLocals.contentColor) as ColorValue).value
            // 16 marks an unspecified color
            l1 = if (color == 16L) UiAccess.colorScheme(lk).textColor else color
            i6 = 0
            lk.end(false)
        }
        lk.end(false)

        val a1: Int
        if (oe1 != null) {
            a1 = oe1.value
        } else {
            val ordinal = f.ordinal
            // With no alignment given, ordinals 0, 1 and 7 get 5 and every other style gets 3.
            a1 = if (ordinal != 0 && ordinal != 1 && ordinal != 7) 3 else 5
        }
        val ui1 = TextStyle.copyWith(ui, l1, 0L, null, null, 0L, a1, 0L, null, null, 16744446)
        val i7 = if ((0xe000 and i5) == 16384) 1 else i6
        var o = lk.rememberedValue()
        if (i7 != 0 || o === empty) {
            val callback = LayoutCallback(12)
            o = callback
            callback.target = oj1
            lk.updateRememberedValue(o)
        }
        // The last-but-one argument moves the change slots into the order text expects. The slot
        // for e (bits 4 to 6) moves down to bits 1 to 3, and the slot for kb (bits 1 to 3) moves
        // up to bits 4 to 6.
        TextRenderer.text(
            e, kb2, ui1, o as (Any?) -> Unit, kk, false, jj, 0, null, lk,
            (i5 shr 3 and 0xe) or (i5 shl 3 and 0x70), 928
        )
    } else {
        lk.skipToGroupEnd()
        oj1 = oj
    }
    // When a restart scope exists, the restarter keeps the resolved values plus the original l and
    // m, so a recomposition calls the function again with the same inputs.
    val ir = lk.endRestartGroup()
    if (ir != null) {
        val wh = TitleRestarter()
        wh.modifier = kb2
        wh.text = e
        wh.style = f
        wh.color = gg
        wh.onTextLayout = oj1
        wh.alignment = oe1
        wh.maxLines = jj
        wh.overflow = kk
        wh.changed = l
        wh.defaults = m
        ir.block = wh
    }
}

/**
 * Float f goes into the high 32 bits and f1 into the low 32 bits. Masking f1 with 0xffffffffL
 * stops a negative f1, whose raw bits sign-extend, from overwriting the high half.
 */
fun packFloats(f: Float, f1: Float): Long {
    return (java.lang.Float.floatToRawIntBits(f).toLong() shl 32) or
            (java.lang.Float.floatToRawIntBits(f1).toLong() and 0xffffffffL)
}

/**
 * Returns the first Main-pass event in which every change is up. Whenever any pointer is still
 * down, the next event is awaited and the scan starts over. An event with no changes returns at
 * once.
 */
suspend fun dispatchToMain(d: FlowScope): ResultList {
    var event = (d as PointerScopeImpl).awaitPointerEvent(EventPass.Main)
    // Keep waiting until every pointer in the event is up
    outer@ while (true) {
        val changes = event.changes
        for (i in 0 until changes.size) {
            if (!PointerChanges.isUp(changes[i] as PointerCandidate)) {
                event = (d as PointerScopeImpl).awaitPointerEvent(EventPass.Main)
                continue@outer
            }
        }
        return event
    }
}

/**
 * Compares the upper 32 bits of the packed key value from keyOf with i.
 */
fun isKeyCode(i: Int, event: KeyEvent): Boolean {
    return (UiAccess.keyOf(event) shr 32).toInt() == i
}

/**
 * Starts a word selection, or a paragraph selection when g is above 2, right at the down position.
 * It then waits up to the press timeout to see whether the pointer is released, dragged or
 * cancelled.
 */
suspend fun awaitPointerUp(wc1: FlowScope, e: UnitValue, co: ResultList, g: Int) {
    try {
        val ko = co.changes.first() as PointerCandidate
        val h = ko.id
        e.onStart(ko.position, if (g > 2) SharedObjects.paragraphMode else SharedObjects.wordMode)
        // This box is shared with AwaitDragOrUpLambda and receives the drag offset. It starts at
        // the unspecified value, so onDrag only receives a real offset after a drag has been seen.
        val f = LongBox(0)
        // Unspecified offset until a drag is seen
        f.value = 9205357640488583168L
        val d = wc1 as PointerScopeImpl
        val d1 = d.viewConfiguration().pressTimeoutMillis()
        val y = AwaitDragOrUpLambda(h, f, null)
        var n = d.withTimeoutOrNull(d1, y) as GestureResult?
        if (n == null) {
            // If the timeout expires with no result, this counts as a distinct outcome that
            // matches none of the checks below. Control then goes on to the drag phase, just as
            // after a detected drag.
            n = GestureResult.Timeout
        }
        if (n == GestureResult.Cancel) {
            e.onCancel()
            return
        }
        if (n == GestureResult.Up) {
            e.onStop()
            return
        }
        if (n == GestureResult.Drag) {
            e.onDrag(f.value)
        }
        val b = DragCallback(2)
        b.observer = e
        if (GestureHelpers.drag(d, h, b)) {
            val changes = d.node.currentEvent.changes
            for (i1 in 0 until changes.size) {
                val change = changes[i1] as PointerCandidate
                if (PointerChanges.changedToUp(change)) {
                    change.consume()
                }
            }
            e.onStop()
            return
        }
        e.onCancel()
    } catch (ld: CancellationException) {
        e.onCancel()
        throw ld
    }
}

/**
 * Adds text-processing entries only when the selection range f is not collapsed, the text is not
 * empty, and the query finds at least one activity. The entries are surrounded by separators, with
 * one item per ResolveInfo, keyed by its list index.
 */
fun addTextProcessingItems(ye: ContextMenuScope, g: Context, e: Boolean, i: String, f: Long) {
    if (!TextRanges.isCollapsed(f) && i.length != 0) {
        val packageManager = g.packageManager
        val list = ActivityQueries.processTextQuery.invoke(g) as List<*>
        if (!list.isEmpty()) {
            val a = ye.items
            val a1 = ye.items
            val b = MenuEntries.separator
            a.add(b)
            for (i1 in 0 until list.size) {
                val info = list[i1] as ResolveInfo
                val key = MenuItemKey()
                key.index = i1
                // The label comes from the resolved activity through the package manager. The icon
                // is left at 0.
                val s = info.loadLabel(packageManager).toString()
                // The click action captures the context, the activity info, the read-only flag,
                // the text and the selection range, so it can act on exactly the state present
                // when the menu was built.
                val action = ProcessTextAction(1)
                action.context = g
                action.resolveInfo = info
                action.readOnly = e
                action.text = i
                action.selection = f
                val item = MenuItem(key)
                item.label = s
                item.icon = 0
                item.onClick = action
                a1.add(item)
            }
            a1.add(b)
        }
    }
}

/**
 * Binary search over an array that must be sorted ascending. Returns the index of a matching
 * element, which can be any one of several duplicates, or -(insertion point + 1) when l is absent.
 * Example: searching [1, 3, 5] for 4 checks index 1, then index 2, and returns -3.
 */
fun binarySearchLong(ls: LongArray, l: Long): Int {
    var i2 = 0
    var i = ls.size - 1
    while (i2 <= i) {
        var i3 = i2 + i
        // An unsigned shift keeps the midpoint non-negative even if the sum of the bounds
        // overflows Int.
        var i4 = i3 ushr 1
        var l1 = ls.get(i4)
        if (l > l1) {
            i2 = i4 + 1
        } else if (l >= l1) {
            return i4
        } else {
            i = i4 - 1
        }
    }
    return -(i2 + 1)
}

fun unsavableMessage(o: Any?): String {
    val message = "cannot be saved using the current"
    return "$o $message SaveableStateRegistry. The default implementation " +
            "only supports types which can be stored inside the Bundle. " +
            "Please consider implementing a custom Saver for this class and " +
            "pass it to rememberSaveable()."
}

/**
 * Climbs from this view through its parents and returns the first ViewNode stored under the given
 * tag id. A parent that is not a View ends the walk with null.
 */
fun View.findTaggedAncestor(): ViewNode? {
    var view: View? = this
    while (view != null) {
        val tag = view.getTag(2131296460)
        (tag as? ViewNode)?.let { return it }
        val parent = ViewHelpers.parentOf(view)
        view = if (parent is View) {
            parent as View
        } else {
            null
        }
    }
    return null
}

fun zeroOffset(): Long {
    return UnitPacking.pack(0L, Float.NaN)
}

/**
 * Builds a square with sides of 0.01 centered on (f, f1) and combines it with path u using op mode
 * 1. Returns true when the resulting path is not empty.
 */
fun rectContainsPoint(f: Float, f1: Float, u: PathHolder): Boolean {
    val f2 = f - 0.005f
    val f3 = f1 - 5.0E-3f
    val f4 = f + 0.005f
    val f5 = f1 + 0.005f
    var u1: PathHolder = PathFactory.obtain()
    if (java.lang.Float.isNaN(f2) || java.lang.Float.isNaN(f3) || java.lang.Float.isNaN(f4) || java.lang.Float.isNaN(
            f5
        )
    ) {
        // The NaN check covers all four edges, and any failure is passed to PathFactory.error.
        PathFactory.error("Invalid rectangle, make sure no value is NaN")
    }
    // The RectF is created only the first time and then reused on every later call for the same
    // holder.
    if (u1.rect == null) {
        u1.rect = RectF()
    }
    u1.rect!!.set(f2, f3, f4, f5)
    var a = u1.path
    a.addRect(u1.rect!!, Path.Direction.CCW)
    var u2 = PathFactory.obtain()
    u2.op(u, u1, 1)
    val empty = u2.path.isEmpty
    // Both temporary holders are released only after isEmpty has been read from the result.
    u2.release()
    u1.release()
    return !empty
}

/**
 * Tests whether point (f, f1) lies in the ellipse centered at (f2, f3). The radii are packed in l,
 * with the x radius in the high 32 bits and the y radius in the low 32 bits. The boundary counts
 * as inside. Example: radii 2 and 1 with an offset of (1, 0.5) give 0.25 + 0.25 = 0.5, so the
 * result is true. A zero radius makes its term infinite or NaN, so the result is false.
 */
fun isInsideEllipse(f: Float, f1: Float, f2: Float, f3: Float, l: Long): Boolean {
    val f = f - f2
    val f1 = f1 - f3
    val intBitsToFloat = java.lang.Float.intBitsToFloat((l shr 32).toInt())
    val intBitsToFloat1 = java.lang.Float.intBitsToFloat((l and 0xffffffffL).toInt())
    return (f1 * f1) / (intBitsToFloat1 * intBitsToFloat1) + (f * f) / (intBitsToFloat * intBitsToFloat) <= 1.0f
}

/**
 * Measures a row or column of i5 children along a main axis. i and i2 are the minimum and maximum
 * main size, i1 is the minimum cross size, i3 is passed to every child constraint and i4 is the
 * spacing. Unweighted children are measured first. The leftover space is then split among weighted
 * children by weight, and the final sizes and positions go to vu.
 */
fun measureWeightedChildren(
    vu: TrackCapabilityChecker,
    i: Int,
    i1: Int,
    i2: Int,
    i3: Int,
    i4: Int,
    e: MeasureScope,
    list: List<Measurable2?>,
    xms: Array<Placeable?>,
    i5: Int
): MeasureResult {
    val l = i4.toLong()
    val iss = IntArray(i5)
    var i6 = 0
    var i7 = 0
    var i8 = 0
    var i9 = 0
    var f = 0.0f
    // First pass: measure children without weight
    for (i10 in 0 until i5) {
        val w = list[i10] as Measurable2
        val w1: Float = WeightUtils.weight(WeightUtils.weightOf(w))
        if (w1 > 0.0f) {
            f += w1
            i7++
        } else {
            // Each unweighted child may use only the space still left after the children before it
            // and their spacing. A negative remainder becomes 0, and an unbounded maximum stays
            // unbounded.
            val i11 = i2 - i8
            var xm = xms[i10]
            if (xm == null) {
                val i13: Int
                if (i2 == Int.MAX_VALUE) {
                    i13 = Int.MAX_VALUE
                } else {
                    i13 = if (i11 < 0) 0 else i11
                }
                xm = w.measure(vu.createConstraints(0, i13, i3, false))
            }
            val i13 = vu.mainAxisSize(xm)
            val f1 = vu.crossAxisSize(xm)
            iss[i10] = i13
            var i14 = i11 - i13
            if (i14 < 0) {
                i14 = 0
            }
            // The spacing after a child is capped by the space that remains. i9 holds the most
            // recent spacing so it can be taken off again when no weighted child follows.
            i9 = minOf(i4, i14)
            i8 += i13 + i9
            i6 = maxOf(i6, f1)
            xms[i10] = xm
        }
    }
    var i10: Int
    if (i7 == 0) {
        i8 -= i9
        i10 = 0
    } else {
        // Second pass: share the remaining space among weighted children
        val l1 = (i7 - 1) * l
        // An unbounded maximum falls back to the minimum size i when computing the space to share.
        // l1 reserves the spacing between weighted children.
        var l2: Long = (if (i2 != Int.MAX_VALUE) i2 else i) - i8 - l1
        if (l2 < 0L) {
            l2 = 0L
        }
        val f1 = l2 / f
        // The rounding remainder is the leftover space minus every child's rounded weight share.
        // It is then handed out one pixel at a time. Example: 10 px and three weights of 1 give
        // shares of 3.33, which round to 3, leaving 1. The first child gets 4 and the other two
        // get 3.
        for (i11 in 0 until i5) {
            l2 -= Math.round(WeightUtils.weight(WeightUtils.weightOf(list[i11] as Measurable2)) * f1).toLong()
        }
        var i11 = 0
        for (i13 in 0 until i5) {
            if (xms[i13] == null) {
                val w = list[i13] as Measurable2
                val wu = WeightUtils.weightOf(w)
                val w1: Float = WeightUtils.weight(wu)
                if (!(w1 > 0.0f)) {
                    Preconditions.fail("All weights <= 0 should have placeables")
                }
                val signum = java.lang.Long.signum(l2)
                l2 -= signum.toLong()
                // Each weighted child takes one unit of the remaining rounding error, in the
                // direction of its sign, until it reaches zero. With fill, which is the default
                // when there is no weight info, the child's minimum equals its maximum.
                val max = maxOf(0, Math.round(w1 * f1) + signum)
                val xm = w.measure(
                    vu.createConstraints(
                        if ((wu?.fill ?: true) && max != Int.MAX_VALUE) max else 0,
                        max,
                        i3,
                        true
                    )
                )
                val i14 = vu.mainAxisSize(xm)
                val f2 = vu.crossAxisSize(xm)
                iss[i13] = i14
                i11 += i14
                i6 = maxOf(i6, f2)
                xms[i13] = xm
            }
        }
        // The weighted total plus spacing is clamped between 0 and the space the unweighted
        // children left.
        i10 = (i11 + l1).toInt()
        val i13 = i2 - i8
        if (i10 < 0) {
            i10 = 0
        }
        if (i10 > i13) {
            i10 = i13
        }
    }
    val i11 = i10 + i8
    // The main size is at least the minimum i. The cross size is the largest child cross size, and
    // never less than i1 (counted as 0 when negative).
    val max = maxOf(if (i11 < 0) 0 else i11, i)
    val max1 = maxOf(i6, maxOf(i1, 0))
    val is1 = IntArray(i5)
    vu.populatePositions(max, e, iss, is1)
    return vu.placeHelper(xms, e, is1, max, max1)
}

/**
 * Mouse selection. With bit 1 of keyboardModifiers set, it extends the current selection in
 * character mode. Otherwise the click count chooses the mode: 1 for character, 2 for word,
 * anything else for paragraph. Either way it drags from the first change, and finishSelection
 * always runs at the end.
 */
suspend fun handleMouseSelection(d: FlowScope, e: SelectionController, a: ClickCounter, co: ResultList) {
    val e1 = SharedObjects.characterMode
    val ko = co.changes[0] as PointerCandidate
    if ((co.keyboardModifiers and 1) != 0) {
        // Shift is held: extend the existing selection
        val c = ko.position
        val d1 = e.state as SelectionState
        val started: Boolean
        // Extending requires layout and an enabled state. Any pending job is cancelled first so it
        // cannot race with the new update.
        if (d1.layoutHolder?.value() != null && d1.isEnabled()) {
            d1.dragBeginOffset = -1
            val k = d1.pendingJob
            if (k != null) {
                Jobs.cancel(k)
            }
            e.updateSelection(d1.textValue(), c, false, SharedObjects.characterMode)
            started = true
        } else {
            started = false
        }
        if (!started) {
            return
        }
        try {
            // The down change is consumed before dragging, but only on the shift path.
            ko.consume()
            val tn = ShiftDragCallback(25)
            tn.controller = e
            if (GestureHelpers.drag(d, ko.id, tn)) {
                val changes = (d as PointerScopeImpl).node.currentEvent.changes
                for (i in 0 until changes.size) {
                    val change = changes[i] as PointerCandidate
                    if (PointerChanges.changedToUp(change)) {
                        change.consume()
                    }
                }
            }
        } finally {
            e.finishSelection()
        }
    } else {
        val a1 = a.clicks
        val mode = if (a1 != 1) {
            if (a1 != 2) SharedObjects.paragraphMode else SharedObjects.wordMode
        } else {
            e1
        }
        val c = ko.position
        val d1 = e.state as SelectionState
        val started: Boolean
        // A new selection also needs non-empty text. The drag start is recorded, with the offset
        // set to -1, before the first update.
        if (d1.isEnabled() && d1.textValue().annotated.text.length != 0 && d1.layoutHolder?.value() != null) {
            val k = d1.pendingJob
            if (k != null) {
                Jobs.cancel(k)
            }
            d1.dragBeginPosition = c
            d1.dragBeginOffset = -1
            d1.setSelecting(true)
            val c1 = e.updateSelection(d1.textValue(), d1.dragBeginPosition, true, mode)
            // For double and triple clicks, the start of the resulting range becomes the anchor.
            if (a1 >= 2) {
                e.hasAnchor = true
                e.anchorOffset = TextRanges.start(c1)
            }
            started = true
        } else {
            started = false
        }
        if (!started) {
            return
        }
        try {
            val consumeFlag = BooleanBox(0)
            // consumeFlag starts true for word and paragraph modes and false for character mode.
            // It is shared with the drag callback, and its value after the drag decides whether up
            // changes are consumed.
            consumeFlag.value = mode != e1
            val cc1 = SelectionDragCallback(21)
            cc1.controller = e
            cc1.mode = mode
            cc1.consumeFlag = consumeFlag
            if (GestureHelpers.drag(d, ko.id, cc1) && consumeFlag.value) {
                val changes = (d as PointerScopeImpl).node.currentEvent.changes
                for (i in 0 until changes.size) {
                    val change = changes[i] as PointerCandidate
                    if (PointerChanges.changedToUp(change)) {
                        change.consume()
                    }
                }
            }
        } finally {
            e.finishSelection()
        }
    }
}

/**
 * d is always 1, so d2 is 1/3 and the curve depends only on |f| and f1. The result rises from 0,
 * first at about the same rate as |f|, and reaches f1 once |f| is |f1|/3 or more. Example: f1 = 8
 * and f = 1 give d4 = 5, so the result is 8 − 5^(1/3)·4 ≈ 1.16. A negative f1 makes Math.pow with
 * exponent 2/3 return NaN.
 */
fun easedDistance(f: Float, f1: Float): Float {
    val abs = Math.abs(f)
    val d = Math.max(0.0f, Math.min(1.0f, 1.0f)).toDouble()
    val d1 = d - Math.pow(d, 2.0)
    val d2 = Math.pow(d, 3.0) / 3.0 + d1
    val d3 = f1.toDouble()
    val abs1 = Math.abs((d2 * d3).toFloat())
    if (abs <= 0.0f) {
        return 0.0f
    }
    val d4 = d3 - (if (abs >= abs1) abs1 else abs) * 3.0
    val pow = Math.pow(d3, 0.6666666666666666)
    val d5 = Math.signum(d4) * pow
    return (d3 - Math.pow(Math.abs(d4), 0.3333333333333333) * d5).toFloat()
}

// Packs four 15-bit values into one long with the top bit set
fun packBounds(i: Int, i1: Int, i2: Int, i3: Int): Long {
    // Bit layout: i fills bits 0 to 14, i1 bits 15 to 29, i2 bits 30 to 44 and i3 bits 45 to 59.
    // Bit 63 is always set and bits 60 to 62 stay zero. Each value keeps only its low 15 bits, so
    // 32768 packs as 0 and −1 as 32767. Example: (1, 2, 0, 0) gives 65537 with the sign bit set.
    return ((i1 and 0x7fff).toLong() shl 15) or (i and 0x7fff).toLong() or
            ((i2 and 0x7fff).toLong() shl 30) or ((i3 and 0x7fff).toLong() shl 45) or Long.MIN_VALUE
}

fun applyNodeUpdate(lp1: Composer) {
    val ha = NodeUpdater(9)
    (lp1 as ComposerImpl).apply(ha, Unit)
}

fun homeTitleStyle(lp1: Composer, i: Int): TextStyle {
    val w = TopBarStyle.HomeTitle
    // Bit 2 of i chooses 40 instead of 18 as the size. i1 = 6 marks the style slot as static, and
    // i2 = 0 makes createTextStyle use this size.
    val f = if ((i and 2) != 0) 40.0f else 18.0f
    val a = AndroidLocals.configuration
    val fontWeightAdjustment = ((lp1 as ComposerImpl).consume(a) as Configuration).fontWeightAdjustment
    return createTextStyle(
        w,
        if (fontWeightAdjustment != Int.MAX_VALUE) NumberUtils.clamp(700 + fontWeightAdjustment, 1, 1000) else 700,
        f,
        lp1,
        6,
        0
    )
}

fun createTextStyle(w: TopBarStyle, i: Int, f: Float, lp1: Composer, i1: Int, i2: Int): TextStyle {
    var size = f
    // With bit 4 of i2 set, the style's own font size replaces f.
    if ((i2 and 4) != 0) {
        size = w.fontSize
    }
    val a = AndroidLocals.configuration
    val lk = lp1 as ComposerImpl
    val configuration = lk.consume(a) as Configuration
    val m = lk.consume(DensityLocals.density) as ScreenDensity
    val w1 = TopBarStyle.SheetTitle
    // Both branches open a replace group and the next line closes it, so the group structure stays
    // balanced whichever path runs.
    if (w == w1) {
        lk.startReplaceGroup(-1971746414)
        UiAccess.sheetTitleEffect(lp1)
    } else {
        lk.startReplaceGroup(-994570432)
    }
    lk.end(false)
    lk.startReplaceGroup(-994528613)
    lk.end(false)
    // A slot counts as changed when the caller marked it changed (4), or when it is uncertain (0)
    // and changed() sees a new value. Same (2) and static (6) skip the check. Example: slot 0
    // gives 0 xor 6 = 6 > 4, so lk.changed is consulted.
    val z = ((i1 and 0xe xor 6) > 4 && lk.changed(w.ordinal) || (i1 and 6) == 4) or
            ((i1 and 0x70 xor 0x30) > 32 && lk.changed(i) || (i1 and 0x30) == 32)
    val z1 = ((i1 and 0x380 xor 0x180) > 256 && lk.changed(size) || (i1 and 0x180) == 256) or z or
            // A change in configuration or density also rebuilds the remembered style, because
            // both affect the typeface and size computed below.
            lk.changed(configuration) or lk.changed(m) or lk.changed(null)
    var o = lk.rememberedValue()
    if (z1 || o === ComposerConstants.EMPTY) {
        val typeface = Typeface.create(Typeface.create(w.fontFamily, 0), i, false)
        val f1: Float
        // ItemValue scales the size by the font scale alone. Every other style goes through the
        // density conversion of the packed size.
        if (w == TopBarStyle.ItemValue) {
            f1 = m.fontScale() * size
        } else {
            f1 = ComposeHelpers.dpValue(m.toDp(UnitPacking.pack(4294967296L, size)))
        }
        // Line height factor per style and platform version
        var f2 = 1.143f
        when (w.ordinal) {
            0 -> f2 = if (Build.VERSION.SDK_INT >= 35) 1.158f else 1.05f
            1 -> f2 = if (Build.VERSION.SDK_INT >= 35) 1.1739f else 1.1f
            2, 8 -> f2 = if (Build.VERSION.SDK_INT >= 35) 1.1429f else 1.15f
            3 -> f2 = 1.0f
            4 -> f2 = if (Build.VERSION.SDK_INT >= 35) 1.1321f else 1.1f
            5 -> f2 = if (Build.VERSION.SDK_INT >= 35) 1.2245f else 1.1f
            6 -> if (Build.VERSION.SDK_INT < 35) f2 = 1.0f
            7 -> if (Build.VERSION.SDK_INT < 35) f2 = 1.0f
            else -> throw NoWhenBranchMatchedException()
        }
        // TopBar and HomeTitle pass false here. Every other style passes true.
        val z2 = w != TopBarStyle.TopBar && w != TopBarStyle.HomeTitle
        val ui = TextStyleFactory.create(typeface, i, f1, f2, z2, m)
        if (w == w1) {
            o = TextStyle.copyWith(ui, 0L, 0L, null, null, UnitPacking.sp(0), 0, 0L, null, null, 16777087)
        } else {
            o = ui
        }
        lk.updateRememberedValue(o)
    }
    return o as TextStyle
}

fun <T : Any> rememberSaveableArray(os: Array<Any?>, dj: () -> Any?, lp1: Composer): T? {
    val os1 = Arrays.copyOf(os, os.size)
    val saver = SaverDefaults.autoSaver
    return rememberSaveableState(os1, saver, dj, lp1, 3456)
}

/**
 * The key is the composer's compound key hash in base 36. On the first composition the value is
 * restored from the registry through the saver, and dj() is used when nothing is restored. A
 * stored value is returned only while its inputs equal h element by element. Otherwise dj() runs
 * again.
 */
fun <T : Any> rememberSaveableState(h: Array<Any?>, d: ObjectSaver, dj: () -> Any?, lp1: Composer, i: Int): T? {
    val lk = lp1 as ComposerImpl
    val l: Long = lk.compoundKeyHash
    val s: String = l.toString(36)
    val pv = lk.consume(SaveableLocals.registry) as SaveableRegistry?
    var o = lk.rememberedValue()
    var o1: Any? = null
    val a = ComposerConstants.EMPTY
    if (o === a) {
        var restored: Any? = null
        if (pv != null) {
            val o2 = pv.consumeRestored(s)
            if (o2 != null) {
                restored = d.restore(o2)
            }
        }
        val initial = restored ?: dj.invoke()
        val holder = SaveableHolder()
        holder.saver = d
        holder.registry = pv
        holder.key = s
        holder.value = initial
        holder.inputs = h
        val provider = ValueProviderLambda(19)
        provider.holder = holder
        holder.valueProvider = provider
        lk.updateRememberedValue(holder)
        o = holder
    }
    val mv = o as SaveableHolder
    if (Arrays.equals(h, mv.inputs)) {
        o1 = mv.value
    }
    if (o1 == null) {
        o1 = dj.invoke()
    }
    // The saver's slot uses the same rule as the other slots: either the caller marked it changed,
    // or it is uncertain and changedInstance reports a new instance. Any change rebuilds the
    // update lambda before it is passed to sideEffect.
    val z = lk.changedInstance(mv) or ((i and 0x70 xor 0x30) > 32 && lk.changedInstance(d) || (i and 0x30) == 32) or
            lk.changedInstance(pv) or lk.changed(s) or lk.changedInstance(o1) or lk.changedInstance(h)
    var o2 = lk.rememberedValue()
    if (z || o2 === a) {
        val update = SaveableUpdateLambda(4)
        o2 = update
        update.holder = mv
        update.saver = d
        update.registry = pv
        update.key = s
        update.value = o1
        update.inputs = h
        lk.updateRememberedValue(o2)
    }
    ComposeHelpers.sideEffect(o2 as () -> Any?, lp1)
    return o1 as T?
}

fun <T : Any> rememberSaveableCopy(os: Array<Any?>, ow: ObjectSaver, dj: () -> Any?, lp1: Composer, i: Int): T? {
    // Moves bits 7 to 9 of i up to bits 10 to 12 and marks bits 7 and 8. The saver's slot is left
    // at zero, so it is always compared by instance.
    return rememberSaveableState(Arrays.copyOf(os, os.size), ow, dj, lp1, i shl 3 and 0x1c00 or 0x180)
}

fun sendPendingIntent(intent: PendingIntent) {
    // From API 34 onward the intent is sent with basic ActivityOptions, and the start-mode helper
    // depends on whether the API is at least 36. A CanceledException is only logged. Below 34 the
    // plain send() is not wrapped, so that exception reaches the caller.
    if (Build.VERSION.SDK_INT >= 34) {
        try {
            val activityOptions = ActivityOptions.makeBasic()
            if (Build.VERSION.SDK_INT >= 36)
                OptionsHelper.applyModernStartMode(activityOptions)
            else
                OptionsHelper.applyLegacyStartMode(activityOptions)
            intent.send(activityOptions.toBundle())
        } catch (e: PendingIntent.CanceledException) {
            Log.e("TextClassification", "error sending pendingIntent: $intent error: $e")
        }
    } else {
        intent.send()
    }
}

fun updateIfChanged(lp1: Composer, sj: (Any?, Any?) -> Unit, o: Any?) {
    // Outside insertion, an equal remembered value skips the update. Otherwise the new value is
    // stored and sj is applied with it.
    if (!(lp1 as ComposerImpl).inserting && lp1.rememberedValue() == o) {
        return
    }
    val lk = lp1 as ComposerImpl
    lk.updateRememberedValue(o)
    lk.apply(sj, o)
}
