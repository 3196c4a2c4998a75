/*
 * Collects helpers for a Compose UI: composable bodies for a scaffold, its slot layout, a switch
 * control and transition animations, plus static text layout, autofill view structure, source-info
 * parsing, lyric filtering and small numeric conversions. The composable bodies share one pattern:
 * they cast the composer to lk0, compare impl.P() by identity with kp.a, and when the two match or
 * a compared input changed they build a fresh object and pass it to impl.k0. scaffold,
 * scaffoldLayout, Switcher and updateTransitionAnimation end by storing a restart object with
 * their arguments in the scope from impl.t() when that scope is not null. The remaining helpers
 * are plain functions that read only their arguments, apart from calls on the objects passed in.
 */
package unnamed

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.graphics.Paint
import android.graphics.Path
import android.graphics.text.LineBreakConfig
import android.net.Uri
import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils
import android.view.View
import android.view.ViewStructure
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import java.io.FileInputStream
import java.io.IOException
import java.nio.MappedByteBuffer
import java.nio.channels.FileChannel
import java.util.Collections

/**
 * Builds an hl2 around ud1(targetState) only when impl.P() yields the kp.a marker, and passes that
 * first object to impl.k0. On every call the current targetState goes to transition.a, so later
 * calls move the existing transition to a new target instead of creating another one. An il2(1)
 * effect holding the transition is created the same way and given to u81.i, keyed on the
 * transition.
 */
fun updateEnumTransition(targetState: Enum<*>, composer: lp, changed: Int, defaults: Int): hl2 {
    val impl = composer as lk0
    var transitionHolder = impl.P()
    val empty = kp.a
    if (transitionHolder === empty) {
        transitionHolder = hl2(ud1(targetState), null)
        impl.k0(transitionHolder)
    }
    val transition = transitionHolder as hl2
    // Infix and/or group left to right here, so the bits passed on are (changed and 0xe) or 0x30.
    // For changed = 6 that gives 0x36, and for changed = 0 it gives 0x30.
    transition.a(targetState, composer, changed and 0xe or (changed and 8 or 0x30))
    var disposer = impl.P()
    if (disposer === empty) {
        val effect = il2(1)
        effect.e = transition
        disposer = effect
        impl.k0(disposer)
    }
    u81.i(transition, disposer as oj0, composer)
    return transition
}

/**
 * The message names the expected token, the index and the character found there: index 3 of "ab;c"
 * with expected "digit" gives "Expected digit at index 3, but was 'c'". index must lie inside s,
 * because s[index] is read while the message is built, before the exception is created.
 */
fun throwExpectedAtIndex(index: Int, s: String, expected: String): Nothing {
    throw IllegalArgumentException("Expected $expected at index $index, but was '" + s[index] + '\'')
}

/**
 * Each Long holds two floats as raw bits, the first in the high 32 bits and the second in the low
 * 32 bits. The second pair is a size added to the first, not a corner. Start (10, 20) with end
 * (30, 40) gives the rect 10, 20, 40, 60.
 */
fun unpackRect(packedStart: Long, packedEnd: Long): xr1 {
    val startX = Float.fromBits((packedStart shr 32).toInt())
    val startY = Float.fromBits((packedStart and 0xffffffffL).toInt())
    val endX = Float.fromBits((packedEnd shr 32).toInt())
    val endY = Float.fromBits((packedEnd and 0xffffffffL).toInt())
    return xr1(startX, startY, startX + endX, startY + endY)
}

/**
 * Resolves the slot arguments, or defaults for them, then keeps an insets state, two owned m72
 * lists and a padding block across calls. It collects every slot into a cx1 layout block and runs
 * that block inside a pc2 surface under a provided content colour.
 */
fun scaffold(
    modifier: kb1,
    topBar: sj0,
    bottomBar: sj0,
    snackbarHost: sj0,
    fabPosition: Int,
    floatingActionButton: sj0,
    floatingToolbarPosition: Int,
    floatingToolbar: sj0,
    sideBar: sj0,
    containerColor: Long,
    contentWindowInsets: hq2,
    content: eo,
    composer: lp,
    changed: Int
) {
    val impl = composer as lk0
    impl.c0(-420946813)
    val dirty = changed or 0x6db6db0
    var currentTopBar = topBar
    var currentFabPosition = fabPosition
    var currentToolbarPosition = floatingToolbarPosition
    val currentBottomBar: sj0
    val currentSnackbarHost: sj0
    val currentFab: sj0
    val currentToolbar: sj0
    val currentSideBar: sj0
    val currentInsets: hq2
    if (impl.S(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        impl.X()
        // When bit 1 of changed is set and impl.A() is false, the caller's slots and insets are
        // kept. Otherwise every slot, the insets and both positions are replaced by defaults, so
        // the values passed for them are not used in that path. modifier, containerColor and
        // content are used as given in both paths.
        if ((changed and 1) != 0 && !impl.A()) {
            impl.V()
            currentBottomBar = bottomBar
            currentSnackbarHost = snackbarHost
            currentFab = floatingActionButton
            currentToolbar = floatingToolbar
            currentSideBar = sideBar
            currentInsets = contentWindowInsets
        } else {
            currentTopBar = i40.d
            currentBottomBar = i40.e
            currentSnackbarHost = i40.f
            currentFab = i40.g
            currentToolbar = i40.h
            currentSideBar = i40.i
            // The default insets combine the g and b values read from md2.c(impl).
            currentInsets = q4.P(md2.c(impl).g, md2.c(impl).b)
            currentFabPosition = 2
            currentToolbarPosition = 7
        }
        impl.q()
        val insetsChanged = impl.f(currentInsets)
        var insetsHolder = impl.P()
        val empty = kp.a
        // The xd1 state is rebuilt whenever currentInsets differs. Its a field therefore always
        // wraps, through fq1.E, the insets in use at that moment.
        if (insetsChanged || insetsHolder === empty) {
            val state = xd1()
            state.a = fq1.E(currentInsets)
            insetsHolder = state
            impl.k0(insetsHolder)
        }
        val insetsState = insetsHolder as xd1
        var itemsHolder = impl.P()
        if (itemsHolder === empty) {
            itemsHolder = m72()
            impl.k0(itemsHolder)
        }
        val ownedItems = itemsHolder as m72
        var overlaysHolder = impl.P()
        if (overlaysHolder === empty) {
            overlaysHolder = m72()
            impl.k0(overlaysHolder)
        }
        val ownedOverlays = overlaysHolder as m72
        // Lists obtained through impl.j take priority. The owned m72 lists are used as the overlay
        // and item lists only when those lookups give null, but cx1 also receives the owned lists
        // in its d and e fields in every case.
        val overlays = (impl.j(gb1.c) as List<*>?) ?: ownedOverlays
        val items = (impl.j(gb1.d) as List<*>?) ?: ownedItems
        val modifierChanged = impl.f(insetsState) or impl.f(currentInsets)
        var insetsModifier = impl.P()
        // The ar0(20) block holds both the insets state and the insets, so a change to either
        // rebuilds it. i40.B then attaches it to the caller's modifier.
        if (modifierChanged || insetsModifier === empty) {
            val block = ar0(20)
            block.e = insetsState
            block.f = currentInsets
            insetsModifier = block
            impl.k0(insetsModifier)
        }
        val layoutModifier = i40.B(modifier, insetsModifier as oj0)
        val layoutContent = cx1()
        layoutContent.d = ownedItems
        layoutContent.e = ownedOverlays
        layoutContent.f = overlays
        layoutContent.g = items
        layoutContent.h = currentTopBar
        layoutContent.i = currentToolbar
        layoutContent.j = currentBottomBar
        layoutContent.k = currentSnackbarHost
        layoutContent.l = currentFabPosition
        layoutContent.m = currentFab
        layoutContent.n = currentToolbarPosition
        layoutContent.o = currentSideBar
        layoutContent.p = insetsState
        layoutContent.q = content
        // The cx1 block gathers every resolved slot, both positions, the lists and the insets
        // state. qs2.E wraps it under a fixed key, so the surface below receives one composable
        // that holds the whole layout.
        val layout = qs2.E(388464071, layoutContent, impl)
        val shape = q4.q
        // The content colour comes from the jm instance read through lm.a. Elevation is density.F
        // applied to zero.
        val contentColor = (impl.j(lm.a) as jm).e()
        val density = impl.j(cq.d) as m60
        val elevation = density.F(0.0f)
        val provided = yq.a.a(ll.a(contentColor))
        val surface = pc2()
        surface.d = layoutModifier
        surface.e = shape
        surface.f = containerColor
        surface.g = elevation
        surface.h = layout
        // The colour is wrapped by ll.a and provided through yq.a.a. xp.a then runs the pc2
        // surface, which holds the modifier, shape, container colour, elevation and layout, inside
        // that provision.
        xp.a(provided, qs2.E(-28473432, surface, impl), impl, 56)
    } else {
        impl.V()
        currentBottomBar = bottomBar
        currentSnackbarHost = snackbarHost
        currentFab = floatingActionButton
        currentToolbar = floatingToolbar
        currentSideBar = sideBar
        currentInsets = contentWindowInsets
    }
    // The restart object stores the resolved values, defaults included, rather than the raw
    // arguments. modifier and containerColor are the exceptions and are passed through unchanged.
    // A restarted call therefore sees the same slot choices as this one.
    val scope = impl.t()
    if (scope != null) {
        val restart = dx1()
        restart.d = modifier
        restart.e = currentTopBar
        restart.f = currentBottomBar
        restart.g = currentSnackbarHost
        restart.h = currentFabPosition
        restart.i = currentFab
        restart.j = currentToolbarPosition
        restart.k = currentToolbar
        restart.l = currentSideBar
        restart.m = containerColor
        restart.n = currentInsets
        restart.o = content
        scope.d = restart
    }
}

/**
 * Wraps each slot composable in its own eo holder and rebuilds only the holders whose argument
 * changed. It then builds one zw1 policy that holds every wrapped slot, the insets, both positions
 * and a shared padding holder, and hands that policy to rt0.e.
 */
fun scaffoldLayout(
    topBar: sj0,
    bottomBar: sj0,
    snackbarHost: sj0,
    floatingActionButton: sj0,
    fabPosition: Int,
    floatingToolbar: sj0,
    floatingToolbarPosition: Int,
    sideBar: sj0,
    contentWindowInsets: hq2,
    content: eo,
    composer: lp,
    changed: Int
) {
    val impl = composer as lk0
    impl.c0(794821603)
    // Each argument adds one of two bits to dirty, chosen by the result of impl.h, impl.d or
    // impl.f for that argument. The checks below read those bits; for example, topBarChanged is
    // true only when the topBar bits of dirty equal 4.
    val dirty = changed or (if (impl.h(topBar)) 4 else 2) or (if (impl.h(bottomBar)) 32 else 16) or
        (if (impl.h(snackbarHost)) 256 else 128) or (if (impl.h(floatingActionButton)) 2048 else 1024) or
        (if (impl.d(fabPosition)) 16384 else 8192) or (if (impl.h(floatingToolbar)) 131072 else 65536) or
        (if (impl.d(floatingToolbarPosition)) 1048576 else 524288) or (if (impl.h(sideBar)) 8388608 else 4194304) or
        (if (impl.f(contentWindowInsets)) 67108864 else 33554432) or (if (impl.h(content)) 536870912 else 268435456)
    if (impl.S(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        var paddingHolder = impl.P()
        val empty = kp.a
        if (paddingHolder === empty) {
            // The gx1 padding holder is created once, with zero on every side. The same object is
            // passed to both the content slot and the policy.
            val padding = gx1()
            padding.a = fq1.E(fk1(0.0f, 0.0f, 0.0f, 0.0f))
            paddingHolder = padding
            impl.k0(paddingHolder)
        }
        val contentPadding = paddingHolder as gx1
        val sideBarChanged = (0x1c00000 and dirty) == 8388608
        var sideBarHolder = impl.P()
        // Each slot holder is rebuilt only when its own argument changed, so an unchanged slot
        // keeps the same eo instance. That lets the policy check below treat it as unchanged.
        if (sideBarChanged || sideBarHolder === empty) {
            val slot = c70(5)
            slot.e = sideBar
            sideBarHolder = eo(-798983350, true, slot)
            impl.k0(sideBarHolder)
        }
        val sideBarSlot = sideBarHolder as sj0
        val topBarChanged = (dirty and 0xe) == 4
        var topBarHolder = impl.P()
        if (topBarChanged || topBarHolder === empty) {
            val slot = c70(6)
            slot.e = topBar
            topBarHolder = eo(-1509973434, true, slot)
            impl.k0(topBarHolder)
        }
        val topBarSlot = topBarHolder as sj0
        val bottomBarChanged = (dirty and 0x70) == 32
        var bottomBarHolder = impl.P()
        if (bottomBarChanged || bottomBarHolder === empty) {
            val slot = c70(7)
            slot.e = bottomBar
            bottomBarHolder = eo(-636394913, true, slot)
            impl.k0(bottomBarHolder)
        }
        val bottomBarSlot = bottomBarHolder as sj0
        val fabChanged = (dirty and 0x1c00) == 2048
        var fabHolder = impl.P()
        if (fabChanged || fabHolder === empty) {
            val slot = c70(8)
            slot.e = floatingActionButton
            fabHolder = eo(-987087274, true, slot)
            impl.k0(fabHolder)
        }
        val fabSlot = fabHolder as sj0
        val toolbarChanged = (0x70000 and dirty) == 131072
        var toolbarHolder = impl.P()
        if (toolbarChanged || toolbarHolder === empty) {
            val slot = c70(9)
            slot.e = floatingToolbar
            toolbarHolder = eo(-1570830911, true, slot)
            impl.k0(toolbarHolder)
        }
        val toolbarSlot = toolbarHolder as sj0
        val contentChanged = (0x70000000 and dirty) == 536870912
        var contentHolder = impl.P()
        if (contentChanged || contentHolder === empty) {
            // Unlike the other slots, the content slot is an s4(19) that holds both content and
            // the shared padding holder.
            val slot = s4(19)
            slot.e = content
            slot.f = contentPadding
            contentHolder = eo(1864807395, true, slot)
            impl.k0(contentHolder)
        }
        val contentSlot = contentHolder as sj0
        val snackbarChanged = (dirty and 0x380) == 256
        var snackbarHolder = impl.P()
        if (snackbarChanged || snackbarHolder === empty) {
            val slot = c70(4)
            slot.e = snackbarHost
            snackbarHolder = eo(-1195340018, true, slot)
            impl.k0(snackbarHolder)
        }
        val snackbarSlot = snackbarHolder as sj0
        // The policy is rebuilt when the insets or either position bit reports a change, or when
        // any slot holder differs under impl.f. Boolean or does not short-circuit, so every impl.f
        // call here runs on each pass.
        val policyChanged = ((dirty and 0xe000000) == 67108864) or impl.f(sideBarSlot) or impl.f(topBarSlot) or
            impl.f(bottomBarSlot) or impl.f(fabSlot) or ((dirty and 0xe000) == 16384) or impl.f(snackbarSlot) or
            impl.f(toolbarSlot) or impl.f(contentSlot) or ((dirty and 0x380000) == 1048576)
        var policyHolder = impl.P()
        if (policyChanged || policyHolder === empty) {
            val policy = zw1(0)
            policy.g = contentWindowInsets
            policy.h = sideBarSlot
            policy.i = topBarSlot
            policy.j = bottomBarSlot
            policy.k = fabSlot
            policy.e = fabPosition
            policy.l = snackbarSlot
            policy.m = toolbarSlot
            policy.o = contentPadding
            policy.n = contentSlot
            policy.f = floatingToolbarPosition
            policyHolder = policy
            impl.k0(policyHolder)
        }
        rt0.e(null, policyHolder as sj0, impl, 0, 1)
    } else {
        impl.V()
    }
    val scope = impl.t()
    if (scope != null) {
        // No defaults apply in this function, so the restart object stores the arguments exactly
        // as received.
        val restart = ax1(0)
        restart.e = topBar
        restart.f = bottomBar
        restart.g = snackbarHost
        restart.h = floatingActionButton
        restart.i = fabPosition
        restart.j = floatingToolbar
        restart.k = floatingToolbarPosition
        restart.l = sideBar
        restart.n = contentWindowInsets
        restart.m = content
        scope.d = restart
    }
}

/**
 * Builds an r50 and a q50 that point at each other: the owner's a field is the holder, and the
 * holder's b field is the owner. The holder also gets a new ee1 and three fq1.E values that all
 * start at false. onChange is stored as given.
 */
fun createStateHolder(onChange: oj0): r50 {
    val holder = r50()
    holder.a = onChange
    val owner = q50()
    owner.a = holder
    holder.b = owner
    holder.c = ee1()
    val initial = false
    holder.d = fq1.E(initial)
    holder.e = fq1.E(initial)
    holder.f = fq1.E(initial)
    return holder
}

/**
 * Resolves colours and flags, then keeps animators, thumb state, paint, a path cache and drawables
 * across calls. It attaches click and drag handling to the modifier as needed, emits a box node by
 * hand, and draws the control through an hd2 block built from those holders.
 */
fun Switcher(
    modifier: kb1,
    checked: Boolean,
    onCheckedChange: oj0?,
    darkMode: Boolean,
    colors: l20,
    enabled: Boolean,
    onDragCheckedChange: oj0?,
    hapticFeedbackEnabled: Boolean,
    composer: lp,
    changed: Int
) {
    val impl = composer as lk0
    impl.c0(530912487)
    // Only checked, onCheckedChange and darkMode are compared here, through impl.g or impl.h. All
    // other bits of dirty come from the constants 6 and 0x365b2000.
    val dirty = changed or 6 or (if (impl.g(checked)) 32 else 16) or (if (impl.h(onCheckedChange)) 256 else 128) or
        (if (impl.g(darkMode)) 2048 else 1024) or 0x365b2000
    var isEnabled = enabled
    var haptic = hapticFeedbackEnabled
    val currentColors: l20
    val dragHandler: oj0?
    val currentModifier: kb1
    if (impl.S(dirty and 1, (0x12492493 and dirty) != 306783378)) {
        impl.X()
        val emptyModifier = hb1.a
        val maskedDirty: Int
        // When bit 1 of changed is set and impl.A() is false, the caller's modifier, colours and
        // drag handler are kept. Otherwise defaults replace the modifier, colours, enabled and
        // haptic, and the drag handler falls back to onCheckedChange, so dragging reports through
        // the same callback as clicking.
        if ((changed and 1) != 0 && !impl.A()) {
            impl.V()
            currentModifier = modifier
            currentColors = colors
            maskedDirty = dirty and 0xfe3f1fff.toInt()
            dragHandler = onDragCheckedChange
        } else {
            // The checked track colour comes from lo.j for the current darkMode. Every other
            // default colour is a fixed value per mode, shifted into the upper 32 bits of a Long.
            val checkedTrackColor = lo.j(darkMode, impl, ((dirty shr 9) and 0xe) or 0x30).a
            val uncheckedTrackColor = (if (darkMode) 1090519039 else 687865856).toLong() shl 32
            // The disabled checked track is derived from the checked track colour through am2.Z
            // and a mask.
            val disabledCheckedTrackColor = (am2.Z(checkedTrackColor) and 0x4dffffff).toLong() shl 32
            val disabledUncheckedTrackColor = (if (darkMode) 654311423 else 335544320).toLong() shl 32
            val thumbColor = (if (darkMode) 704643071L else 2332033023L) shl 32
            val disabledThumbColor = (if (darkMode) 1717345791 else 1711309055).toLong() shl 32
            val defaults = l20()
            defaults.a = checkedTrackColor
            defaults.b = uncheckedTrackColor
            defaults.c = disabledCheckedTrackColor
            defaults.d = disabledUncheckedTrackColor
            defaults.e = thumbColor
            defaults.f = disabledThumbColor
            currentColors = defaults
            maskedDirty = dirty and 0xfe3f1fff.toInt()
            currentModifier = emptyModifier
            isEnabled = true
            haptic = true
            dragHandler = onCheckedChange
        }
        impl.q()
        val view = impl.j(r4.f) as View
        var animatorsHolder = impl.P()
        val empty = kp.a
        if (animatorsHolder === empty) {
            // The t20 holder is created once. It keeps four tk1 values starting at 1, 0.5, 0 and
            // 0, a shared PathInterpolator, a loading set and an exit set.
            val animators = t20()
            animators.a = tk1(1.0f)
            animators.b = tk1(0.5f)
            animators.c = tk1(0.0f)
            animators.d = tk1(0.0f)
            val interpolator = PathInterpolator(0.3f, 0.0f, 0.1f, 1.0f)
            animators.e = interpolator
            val loadingSet = AnimatorSet()
            val fadeUpdate = q20(0)
            fadeUpdate.e = animators
            // animators.a receives the start value, end value, duration and update listener for
            // each of the three timed animators. The fade runs 1 to 0 over 433 ms, while scale
            // (0.5 to 1) and alpha (0 to 1) each run over 550 ms.
            val fadeAnimator = animators.a(1.0f, 0.0f, 433L, fadeUpdate)
            val scaleUpdate = q20(1)
            scaleUpdate.e = animators
            val scaleAnimator = animators.a(0.5f, 1.0f, 550L, scaleUpdate)
            val alphaUpdate = q20(2)
            alphaUpdate.e = animators
            val alphaAnimator = animators.a(0.0f, 1.0f, 550L, alphaUpdate)
            val rotation = ValueAnimator.ofFloat(0.0f, 360.0f)
            rotation.setDuration(800L)
            // A repeat count of -1 is ValueAnimator.INFINITE, so the linear 0 to 360 rotation
            // keeps cycling every 800 ms. Because it plays together with the timed animators, the
            // loading set only finishes when it is ended or cancelled.
            rotation.setRepeatCount(-1)
            rotation.setInterpolator(LinearInterpolator())
            val rotationUpdate = r20(0)
            rotationUpdate.b = animators
            rotation.addUpdateListener(rotationUpdate)
            loadingSet.playTogether(fadeAnimator, scaleAnimator, alphaAnimator, rotation)
            animators.f = loadingSet
            val exitSet = AnimatorSet()
            // The exit set holds a single 1 to 0 animator lasting 100 ms. It reuses the
            // PathInterpolator built above.
            val exitAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
            exitAnimator.setDuration(100L)
            exitAnimator.setInterpolator(interpolator)
            val exitUpdate = r20(1)
            exitUpdate.b = animators
            exitAnimator.addUpdateListener(exitUpdate)
            exitSet.play(exitAnimator)
            animators.g = exitSet
            impl.k0(animators)
            animatorsHolder = animators
        }
        val animators = animatorsHolder as t20
        // The fd2 effect and the q20(3) disposer hold the animators. They are rebuilt only when
        // the animators object differs, which happens only when its holder is recreated. u81.p
        // receives the effect and u81.i receives the disposer, keyed on the animators.
        val animatorsChanged = impl.h(animators)
        var sideEffect = impl.P()
        if (animatorsChanged || sideEffect === empty) {
            val effect = fd2(0)
            effect.e = animators
            sideEffect = effect
            impl.k0(sideEffect)
        }
        u81.p(sideEffect as dj0, impl)
        val animatorsChangedAgain = impl.h(animators)
        var animatorsDisposer = impl.P()
        if (animatorsChangedAgain || animatorsDisposer === empty) {
            val disposer = q20(3)
            disposer.e = animators
            animatorsDisposer = disposer
            impl.k0(animatorsDisposer)
        }
        u81.i(animators, animatorsDisposer as oj0, impl)
        val density = impl.j(cq.d) as m60
        val isRtl: Boolean
        if (impl.j(cq.i) == xx0.Rtl) {
            isRtl = true
        } else {
            isRtl = false
        }
        // Travel is the room left for the thumb: the track width minus padding on both sides minus
        // the thumb size. For example, 88 - 2 × 6 - 36 gives 40. The thumb size passes through
        // toInt, so any fraction is dropped before the subtraction.
        val trackWidth = density.a0(44.0f).toFloat()
        val thumbSize = density.F(18.0f).toInt().toFloat()
        val thumbPadding = density.a0(3.0f).toFloat()
        var travel = trackWidth - 2.0f * thumbPadding - thumbSize
        // Travel is clamped to at least 1, so a track narrower than its padding plus thumb still
        // yields a positive travel. For example, 20 - 6 - 18 = -4 becomes 1.
        if (travel < 1.0f) {
            travel = 1.0f
        }
        val thumbChanged = impl.c(travel) or impl.g(isRtl)
        var thumbHolder = impl.P()
        // The v20 thumb is rebuilt when travel or direction changes. It takes its starting offset
        // and position from thumb.d(checked) and a progress of 1 or 0 from checked. Its o20 drag
        // state gets the same travel and starts in n20.Idle.
        if (thumbChanged || thumbHolder === empty) {
            val thumb = v20()
            thumbHolder = thumb
            thumb.a = travel
            thumb.b = isRtl
            thumb.c = checked
            val offset = thumb.d(checked)
            thumb.e = u10(offset, 0.1f, null, 4)
            val onSettle = u20(0)
            onSettle.e = thumb
            // c4 binds a reference to finishAttachment on this thumb. dragState keeps that
            // reference beside the u20 onSettle callback.
            val finishAttachment = c4(0, thumbHolder, v20::class.java, "finishAttachment", "finishAttachment()V", 0, 4)
            val dragState = o20()
            dragState.a = travel
            dragState.b = onSettle
            dragState.c = finishAttachment
            dragState.d = u10(0.0f, 0.0f, null, 6)
            dragState.e = u10(0.0f, 0.0f, null, 6)
            dragState.f = n20.Idle
            thumb.f = dragState
            // The stored position is truncated to a whole number, unlike the offset passed to u10.
            val position = thumb.d(checked).toInt().toFloat()
            thumb.g = tk1(position)
            thumb.h = tk1(1.0f)
            val progress = if (checked) 1.0f else 0.0f
            thumb.i = tk1(progress)
            thumb.j = uk1(0)
            thumb.k = em(22)
            impl.k0(thumbHolder)
        }
        val thumb = thumbHolder as v20
        val checkedState = fq1.H(checked, impl)
        val shiftedDirty = maskedDirty shr 6
        val onCheckedChangeState = fq1.H(onCheckedChange, impl)
        val dragHandlerState = fq1.H(dragHandler, impl)
        impl.b0(-1949134956)
        var interactionHolder = impl.P()
        if (interactionHolder === empty) {
            interactionHolder = hp.j()
            impl.k0(interactionHolder)
        }
        val interactionSource = interactionHolder as xc1
        impl.p(false)
        var draggingHolder = impl.P()
        if (draggingHolder === empty) {
            draggingHolder = fq1.E(false)
            impl.k0(draggingHolder)
        }
        val dragging = draggingHolder as sd1
        var pendingHolder = impl.P()
        if (pendingHolder === empty) {
            pendingHolder = fq1.E(null)
            impl.k0(pendingHolder)
        }
        val pending = pendingHolder as sd1
        // The gd2 effect is rebuilt when the thumb, the checked or drag-handler state objects, the
        // view, the checked bits of dirty or isEnabled change. It holds the thumb, checked,
        // isEnabled, both state objects, the view, haptic and the dragging flag.
        val syncChanged = impl.h(thumb) or impl.f(checkedState) or impl.f(dragHandlerState) or impl.h(view)
        val checkedBits = maskedDirty and 0x70
        val syncOrEnabledChanged = syncChanged or (checkedBits == 32) or impl.g(isEnabled)
        var syncEffect = impl.P()
        if (syncOrEnabledChanged || syncEffect === empty) {
            val effect = gd2()
            effect.d = thumb
            effect.e = checked
            effect.f = isEnabled
            effect.g = checkedState
            effect.h = dragHandlerState
            effect.i = view
            effect.j = haptic
            effect.k = dragging
            syncEffect = effect
            impl.k0(syncEffect)
        }
        u81.p(syncEffect as dj0, impl)
        val thumbChangedAgain = impl.h(thumb)
        var thumbDisposer = impl.P()
        // The cc(26) disposer is keyed on the thumb and holds the thumb, the dragging flag and the
        // pending state.
        if (thumbChangedAgain || thumbDisposer === empty) {
            val disposer = cc(26)
            disposer.f = thumb
            disposer.g = dragging
            disposer.e = pending
            thumbDisposer = disposer
            impl.k0(thumbDisposer)
        }
        u81.i(thumb, thumbDisposer as oj0, impl)
        // u81.m is keyed on thumb.j.g() and checked, so the d(...) block restarts when either
        // value changes. The block object itself is rebuilt only when the thumb or checkedState
        // differs.
        val animationKey = thumb.j.g()
        val checkedKey: Boolean = checked
        val launchChanged = impl.h(thumb) or impl.f(checkedState)
        var launchBlock = impl.P()
        if (launchChanged || launchBlock === empty) {
            launchBlock = d(thumb, checkedState, null, 22)
            impl.k0(launchBlock)
        }
        u81.m(animationKey, checkedKey, launchBlock as sj0, impl)
        var paintHolder = impl.P()
        if (paintHolder === empty) {
            paintHolder = Paint(1)
            impl.k0(paintHolder)
        }
        val paint = paintHolder as Paint
        var pathHolder = impl.P()
        if (pathHolder === empty) {
            val pathCache = oj2()
            pathCache.a = 0L
            pathCache.b = Path()
            pathHolder = pathCache
            impl.k0(pathHolder)
        }
        val pathCache = pathHolder as oj2
        val resources = (impl.j(r4.b) as Context).resources
        val configuration = impl.j(r4.a) as Configuration
        val resourcesChanged = impl.f(resources)
        val configurationChanged = impl.f(configuration) or resourcesChanged
        var drawablesHolder = impl.P()
        // The p20 holder is rebuilt whenever either the Resources or the Configuration read
        // through impl.j differs. A changed configuration therefore produces a fresh holder.
        if (configurationChanged || drawablesHolder === empty) {
            drawablesHolder = p20()
            val drawable = resources.getDrawable(2131230912, null)
            if (drawable == null) {
                ib.h("Required value was null.")
                return
            }
            drawable.mutate()
            impl.k0(drawablesHolder)
        }
        val drawables = drawablesHolder as p20
        val dragModifier: kb1
        // Drag handling is attached only when a drag handler exists. Both branches open a group
        // through impl.b0 with their own key and close it with impl.p(false), so the group
        // structure matches either way.
        if (dragHandler != null) {
            impl.b0(-894119476)
            val enabledKey: Boolean = isEnabled
            val dragChanged = impl.g(isEnabled) or impl.c(trackWidth) or impl.c(travel) or impl.h(thumb)
            var dragHandlerHolder = impl.P()
            // The kd2 pointer handler holds isEnabled, the thumb, the pending state, both track
            // measures and the dragging flag. It is rebuilt when isEnabled, trackWidth, travel or
            // the thumb changes.
            if (dragChanged || dragHandlerHolder === empty) {
                val handler = kd2()
                handler.a = isEnabled
                handler.b = thumb
                handler.c = pending
                handler.d = trackWidth
                handler.e = travel
                handler.f = dragging
                dragHandlerHolder = handler
                impl.k0(dragHandlerHolder)
            }
            dragModifier = zc2.b(emptyModifier, enabledKey, thumb, dragHandlerHolder as PointerInputEventHandler)
            impl.p(false)
        } else {
            impl.b0(-894002065)
            impl.p(false)
            dragModifier = emptyModifier
        }
        val toggleModifier: kb1
        // A click toggle is added only when onCheckedChange is not null. It applies o52.m with 48
        // and the role from lu1.a(2), and calls a v10(2) handler that holds the latest callback
        // state, the view and the haptic flag.
        if (onCheckedChange != null) {
            impl.b0(-893997901)
            val sizedModifier = o52.m(emptyModifier, 48.0f, 12)
            val role = lu1.a(2)
            val toggleChanged = impl.f(onCheckedChangeState) or impl.h(view)
            var toggleHolder = impl.P()
            if (toggleChanged || toggleHolder === empty) {
                val onToggle = v10(2)
                onToggle.f = onCheckedChangeState
                onToggle.g = view
                onToggle.e = haptic
                toggleHolder = onToggle
                impl.k0(toggleHolder)
            }
            val onToggle = toggleHolder as oj0
            toggleModifier = sizedModifier.c(sj2(checked, interactionSource, isEnabled, role, onToggle))
            impl.p(false)
        } else {
            impl.b0(-893988401)
            impl.p(false)
            toggleModifier = emptyModifier
        }
        val draggingState: q92 = dragging
        // The caller's modifier comes first, then the toggle, then drag handling. Semantics, the
        // pending handler and sizing are wrapped around that chain afterwards.
        val combinedModifier = currentModifier.c(toggleModifier).c(dragModifier)
        var semanticsHolder = impl.P()
        if (semanticsHolder === empty) {
            semanticsHolder = qa2(5)
            impl.k0(semanticsHolder)
        }
        val semanticsModifier = j12.a(combinedModifier, false, semanticsHolder as oj0)
        var pendingHandlerHolder = impl.P()
        if (pendingHandlerHolder === empty) {
            val pendingHandler = v32(4)
            pendingHandler.e = pending
            pendingHandlerHolder = pendingHandler
            impl.k0(pendingHandlerHolder)
        }
        val sizedModifier = o52.h(o52.q(qs2.B(semanticsModifier, pendingHandlerHolder as oj0)))
        val disabledThumbColor = currentColors.f
        val trackShape = m20.a
        val hovered = jp.i(interactionSource, impl, 0)
        // The hover highlight animates only while the control is enabled and the interaction
        // source reports hover. The hover draw block is rebuilt when that animation or the
        // disabled thumb colour changes.
        val hoverAnimation = h20.c(isEnabled && hovered.value as Boolean, impl)
        val hoverChanged = impl.f(hoverAnimation) or impl.e(disabledThumbColor)
        var hoverDrawHolder = impl.P()
        if (hoverChanged || hoverDrawHolder === empty) {
            val hoverDraw = x10()
            hoverDraw.d = trackShape
            hoverDraw.e = isEnabled
            hoverDraw.f = hoverAnimation
            hoverDraw.g = disabledThumbColor
            hoverDrawHolder = hoverDraw
            impl.k0(hoverDrawHolder)
        }
        val hoverModifier = qs2.l(gl.y(sizedModifier, hoverDrawHolder as oj0), trackShape)
        val trackChanged = impl.f(currentColors) or impl.h(thumb) or (checkedBits == 32)
        var trackDrawHolder = impl.P()
        if (trackChanged || trackDrawHolder === empty) {
            val trackDraw = w10(1)
            trackDraw.e = isEnabled
            trackDraw.g = currentColors
            trackDraw.h = thumb
            trackDraw.f = checked
            trackDrawHolder = trackDraw
            impl.k0(trackDrawHolder)
        }
        val trackModifier = gl.w(hoverModifier, trackDrawHolder as oj0)
        val isDragging = draggingState.value as Boolean
        val focused = jp.j(interactionSource, impl, 0)
        val pressed = hb.o(interactionSource, impl, 0)
        val focusAnimation = h20.c(isEnabled && focused.value as Boolean, impl)
        // A drag counts as a press, so the press highlight stays on during a drag even when the
        // interaction source reports no press.
        val pressAnimation = h20.c(isEnabled && (pressed.value as Boolean || isDragging), impl)
        val indicationModifier = q4.y(trackModifier, interactionSource, isEnabled)
        val highlightChanged = impl.f(focusAnimation) or
            (((shiftedDirty and 0x70) xor 0x30) > 32 && impl.g(darkMode) || (shiftedDirty and 0x30) == 32) or
            impl.f(pressAnimation)
        var highlightDrawHolder = impl.P()
        if (highlightChanged || highlightDrawHolder === empty) {
            val highlightDraw = w10(0)
            highlightDraw.e = isEnabled
            highlightDraw.g = focusAnimation
            highlightDraw.f = darkMode
            highlightDraw.h = pressAnimation
            highlightDrawHolder = highlightDraw
            impl.k0(highlightDrawHolder)
        }
        val boxModifier = gl.w(indicationModifier, highlightDrawHolder as oj0)
        // The box node is emitted directly. impl.T chooses between creating the node with ny0.T
        // and calling impl.n0, then yp1.z sets the measure policy, the local map, the composite
        // key hash and the materialized modifier, in that order.
        val measurePolicy = fg.d(b3.e, false)
        val compositeKeyHash = impl.U.hashCode()
        val localMap = impl.l()
        val materialized = jp.G(impl, boxModifier)
        impl.e0()
        if (impl.T) {
            impl.k(ny0.T)
        } else {
            impl.n0()
        }
        yp1.z(impl, b3.y, measurePolicy)
        yp1.z(impl, b3.x, localMap)
        yp1.z(impl, b3.z, compositeKeyHash)
        yp1.s(impl)
        yp1.z(impl, b3.w, materialized)
        val canvasModifier = o52.h(emptyModifier)
        // The hd2 draw block is rebuilt when the paint, colours, thumb, thumb measures, path
        // cache, animators or drawables differ. isEnabled is stored in it without being compared
        // here.
        val drawChanged = impl.h(paint) or impl.f(currentColors) or impl.h(thumb) or impl.c(thumbPadding) or
            impl.c(thumbSize) or impl.h(pathCache) or impl.h(animators) or impl.h(drawables)
        var drawHolder = impl.P()
        if (drawChanged || drawHolder === empty) {
            val draw = hd2()
            draw.d = paint
            draw.e = isEnabled
            draw.f = currentColors
            draw.g = thumb
            draw.h = thumbPadding
            draw.i = thumbSize
            draw.j = pathCache
            draw.k = animators
            drawHolder = draw
            impl.k0(drawHolder)
        }
        am2.e(canvasModifier, drawHolder as oj0, impl, 6)
        impl.p(true)
    } else {
        impl.V()
        currentModifier = modifier
        currentColors = colors
        dragHandler = onDragCheckedChange
    }
    // The restart object stores the resolved modifier, colours, enabled and haptic values and the
    // resolved drag handler, alongside the raw checked, onCheckedChange and darkMode.
    val scope = impl.t()
    if (scope != null) {
        val restart = id2()
        restart.d = currentModifier
        restart.e = checked
        restart.f = onCheckedChange
        restart.g = darkMode
        restart.h = currentColors
        restart.i = isEnabled
        restart.j = dragHandler
        restart.k = haptic
        scope.d = restart
    }
}

fun setState(state: sd1, value: Boolean) {
    state.value = value
}

/**
 * Compares each argument only when the caller's changed bits leave it undecided. When
 * transition.g() is true it passes the initial value, target and spec to animation.g; otherwise it
 * passes only the target and spec to animation.h. The restart object stores the original changed,
 * not dirty.
 */
fun updateTransitionAnimation(
    transition: hl2,
    animation: gl2,
    initialValue: Any?,
    targetValue: Any?,
    animationSpec: bg0,
    composer: lp,
    changed: Int
) {
    val impl = composer as lk0
    impl.c0(867041821)
    var dirty: Int
    // When changed is 0, every group below is decided by comparison, which is how
    // createTransitionAnimation calls this function.
    if ((changed and 6) == 0) {
        dirty = (if (impl.f(transition)) 4 else 2) or changed
    } else {
        dirty = changed
    }
    if ((changed and 0x30) == 0) {
        dirty = dirty or (if (impl.f(animation)) 32 else 16)
    }
    if ((changed and 0x180) == 0) {
        // Bits 0x200, 0x1000 and 0x8000 of changed switch each value comparison from impl.f to
        // impl.h.
        dirty = dirty or (if (if ((changed and 0x200) == 0) impl.f(initialValue) else impl.h(initialValue)) 256 else 128)
    }
    if ((changed and 0xc00) == 0) {
        dirty = dirty or (if (if ((changed and 0x1000) == 0) impl.f(targetValue) else impl.h(targetValue)) 2048 else 1024)
    }
    if ((changed and 0x6000) == 0) {
        dirty = dirty or (if (if ((0x8000 and changed) == 0) impl.f(animationSpec) else impl.h(animationSpec)) 16384 else 8192)
    }
    if (impl.S(dirty and 1, (dirty and 0x2493) != 9362)) {
        if (transition.g()) {
            animation.g(initialValue, targetValue, animationSpec)
        } else {
            animation.h(targetValue, animationSpec, null, null)
        }
    } else {
        impl.V()
    }
    val scope = impl.t()
    if (scope != null) {
        val restart = bo(3)
        restart.f = transition
        restart.g = animation
        restart.h = initialValue
        restart.i = targetValue
        restart.j = animationSpec
        restart.e = changed
        scope.d = restart
    }
}

/**
 * Suspends on scope.T() in a loop and returns from the first event whose d field shares a bit with
 * 0x42 and for which hp.v holds on every change. An event that fails either test is skipped, and
 * the loop waits for the next one.
 */
suspend fun awaitFirstDownChange(scope: wc): Any? {
    while (true) {
        val event = scope.T() as co1
        val changes = event.a
        if ((event.d and 0x42) != 0) {
            val size = changes.size
            var index = 0
            while (true) {
                // Every change went down: hand back the first one
                if (index >= size) {
                    return changes[0]
                }
                if (!hp.v(changes[index] as ko1)) {
                    break
                }
                index++
            }
        }
    }
}

/**
 * Reads the rect for offset after mapping it through offsetMapping.b.i, or uses xr1.e when there
 * is no layout. It keeps only the left edge, top and bottom of that rect. The cursor width is
 * derived from 2 through density.a0.
 */
fun cursorRect(density: wm1, offset: Int, offsetMapping: al2, layoutResult: di2?, rtl: Boolean, textFieldWidth: Int): xr1 {
    val rect: xr1
    if (layoutResult != null) {
        rect = layoutResult.c(offsetMapping.b.i(offset))
    } else {
        rect = xr1.e
    }
    val left = rect.a
    val cursorWidth = density.a0(2.0f)
    // For right-to-left text the cursor is mirrored across the field width. For example, width
    // 200, left 50 and cursor width 2 give 148 to 150, while left-to-right gives 50 to 52.
    val start = if (rtl) textFieldWidth - left - cursorWidth else left
    val end = if (rtl) textFieldWidth - left else cursorWidth + left
    return xr1(start, rect.b, end, rect.d)
}

/**
 * Rounds up in double precision, then rounds the float result to an Int. For example, 2.1 gives 3
 * and -2.7 gives -2. NaN gives 0 and values beyond the Int range saturate, which is how
 * Math.round(Float) behaves.
 */
fun ceilToInt(value: Float): Int {
    return Math.round(Math.ceil(value.toDouble()).toFloat())
}

/**
 * Returns quietly only when both values are positive; otherwise gb2.a gets a message. When size
 * equals step, the message names size alone: size 0 and step 0 give "size 0 must be greater than
 * zero.", while size 3 and step 0 give the message naming both.
 */
fun checkWindowSizeStep(size: Int, step: Int) {
    if (size > 0 && step > 0) {
        return
    }
    gb2.a(
        if (size != step) "Both size $size and step $step must be greater than zero."
        else "size $size must be greater than zero."
    )
}

/**
 * Checks its arguments, then builds a StaticLayout over text from 0 to end with no extra line
 * spacing, no indents and line spacing taken from fallback fonts. The break style and word style
 * are packed into one LineBreakConfig.
 */
fun createStaticLayout(
    text: CharSequence,
    paint: TextPaint,
    width: Int,
    end: Int,
    textDir: TextDirectionHeuristic,
    alignment: Layout.Alignment,
    maxLines: Int,
    ellipsize: TextUtils.TruncateAt?,
    ellipsizedWidth: Int,
    justificationMode: Int,
    includePadding: Boolean,
    breakStrategy: Int,
    lineBreakStyle: Int,
    lineBreakWordStyle: Int,
    hyphenationFrequency: Int
): StaticLayout {
    // Each check passes a message to fr0.a when its bound is broken. end must lie within 0 through
    // text.length, and maxLines, width and ellipsizedWidth must not be negative.
    if (end < 0) {
        fr0.a("invalid start value")
    }
    val length = text.length
    if (end < 0 || end > length) {
        fr0.a("invalid end value")
    }
    if (maxLines < 0) {
        fr0.a("invalid maxLines value")
    }
    if (width < 0) {
        fr0.a("invalid width value")
    }
    if (ellipsizedWidth < 0) {
        fr0.a("invalid ellipsizedWidth value")
    }
    val builder = StaticLayout.Builder.obtain(text, 0, end, paint, width)
    builder.setTextDirection(textDir)
    builder.setAlignment(alignment)
    builder.setMaxLines(maxLines)
    builder.setEllipsize(ellipsize)
    builder.setEllipsizedWidth(ellipsizedWidth)
    builder.setLineSpacing(0.0f, 1.0f)
    builder.setIncludePad(includePadding)
    builder.setBreakStrategy(breakStrategy)
    builder.setHyphenationFrequency(hyphenationFrequency)
    builder.setIndents(null, null)
    builder.setJustificationMode(justificationMode)
    builder.setUseLineSpacingFromFallbacks(true)
    builder.setLineBreakConfig(
        LineBreakConfig.Builder().setLineBreakStyle(lineBreakStyle).setLineBreakWordStyle(lineBreakWordStyle).build()
    )
    // On API 35 and later the builder is also handed to uz.d before build.
    if (Build.VERSION.SDK_INT >= 35) {
        uz.d(builder)
    }
    return builder.build()
}

/**
 * Keeps one el2 per transition, with converter and an fq1.E state starting at null, and rebuilds
 * it when the transition changes. A vc2(6) disposer keyed on the animation is registered through
 * u81.i. When transition.g() holds and data is present, data.d.g receives the values that data.f
 * maps from owner.f().a and owner.f().b, along with the spec from data.e.
 */
fun createDeferredAnimation(transition: hl2, converter: zl2, label: String, composer: lp): el2 {
    val transitionChanged = (composer as lk0).f(transition)
    val impl = composer
    var animationHolder = impl.P()
    val empty = kp.a
    if (transitionChanged || animationHolder === empty) {
        val animation = el2()
        animation.c = transition
        animation.a = converter
        animation.b = fq1.E(null)
        animationHolder = animation
        impl.k0(animationHolder)
    }
    val animation = animationHolder as el2
    val disposeChanged = impl.f(transition) or impl.h(animation)
    var disposer = impl.P()
    if (disposeChanged || disposer === empty) {
        val effect = vc2(6)
        effect.e = transition
        effect.f = animation
        disposer = effect
        impl.k0(disposer)
    }
    u81.i(animation, disposer as oj0, composer)
    if (transition.g()) {
        val data = animation.b.value as dl2?
        if (data != null) {
            val owner = animation.c
            data.d.g(data.f.invoke(owner.f().a), data.f.invoke(owner.f().b), data.e.invoke(owner.f()) as bg0)
        }
    }
    return animation
}

/**
 * Creates the gl2 once per transition and then updates it on every call. The update passes changed
 * = 0, so updateTransitionAnimation compares each argument itself. A vc2(7) disposer keyed on the
 * animation is registered last.
 */
fun createTransitionAnimation(
    transition: hl2,
    initialValue: Any?,
    targetValue: Any?,
    animationSpec: bg0,
    converter: zl2,
    composer: lp,
    changed: Int
): gl2 {
    val transitionChanged = (composer as lk0).f(transition)
    val impl = composer
    var animationHolder = impl.P()
    val empty = kp.a
    if (transitionChanged || animationHolder === empty) {
        // The gl2 is built between hb.A and hb.F, using the snapshot from hb.u and its read
        // observer. The finally block runs hb.F even when converter.a throws, so the snapshot
        // handling set up by hb.A is always undone.
        val snapshot = hb.u()
        val readObserver = if (snapshot != null) snapshot.e() else null
        val previous = hb.A(snapshot)
        val created = try {
            val velocity = converter.a.invoke(targetValue) as da
            velocity.d()
            gl2(transition, initialValue, velocity, converter)
        } finally {
            hb.F(snapshot, previous, readObserver)
        }
        impl.k0(created)
        animationHolder = created
    }
    val animation = animationHolder as gl2
    updateTransitionAnimation(transition, animation, initialValue, targetValue, animationSpec, composer, 0)
    val disposeChanged = impl.f(transition) or impl.f(animation)
    var disposer = impl.P()
    if (disposeChanged || disposer === empty) {
        val effect = vc2(7)
        effect.e = transition
        effect.f = animation
        disposer = effect
        impl.k0(disposer)
    }
    u81.i(animation, disposer as oj0, composer)
    return animation
}

/**
 * Returns null when song is null or options.isEmpty is true. Returns song itself when neither hide
 * flag is set. Otherwise it strips the chosen fields from a copy, drops lines left with nothing to
 * show, and returns the copy unless hiding the primary text left no lines.
 */
fun sanitizeLyrics(
    song: SongDto?,
    options: LyricsOptions
): SongDto? {
    val hideTranslation = options.hideTranslation
    val hidePrimary = options.hidePrimary
    if (song != null && !options.isEmpty) {
        if (!hidePrimary && !hideTranslation) return song

        // create a copy to avoid mutating caller's DTO
        val copy = song.deepCopy()
        val lines = copy.lines
        val kept: ArrayList<LyricLine>?
        if (lines != null) {
            kept = ArrayList()
            for (line in lines) {
                // Remove primary text when requested
                if (hidePrimary) {
                    line.text = null
                    line.words = null
                }

                // Remove translations when requested
                if (hideTranslation) {
                    line.secondary = null
                    line.secondaryWords = null
                    line.translation = null
                    line.translationWords = null
                    line.romanization = null
                }

                // Drop lines that have nothing left to show
                var current: LyricLine? = line
                // A line is dropped only when every text field is null or blank and every word
                // list is null or empty. For example, with hidePrimary set, a line holding only
                // text is removed, but one that also has a romanization is kept.
                if (line.text.isNullOrBlank() && line.words.isNullOrEmpty() &&
                    line.secondary.isNullOrBlank() && line.secondaryWords.isNullOrEmpty() &&
                    line.translation.isNullOrBlank() && line.translationWords.isNullOrEmpty() &&
                    line.romanization.isNullOrBlank()
                ) {
                    current = null
                }
                if (current != null) {
                    kept.add(current)
                }
            }
        } else {
            kept = null
        }
        copy.lines = kept
        // and binds tighter than or, so the copy is returned when lines remain or when the primary
        // text is not hidden. With hidePrimary set, a null or empty line list yields null. With
        // only hideTranslation set, a copy whose lines are null is still returned.
        if (kept != null && !kept.isEmpty() || !hidePrimary) {
            if (hidePrimary) {
                val metadata = copy.metadata ?: emptyMap<String, String>()
                val map: Map<String, String>
                // An empty map becomes an immutable singletonMap. Otherwise a LinkedHashMap copy
                // keeps the original key order and overwrites any earlier lyricon_hide_primary
                // entry with "true".
                if (metadata.isEmpty()) {
                    map = Collections.singletonMap("lyricon_hide_primary", "true")
                } else {
                    val extended = LinkedHashMap(metadata)
                    extended["lyricon_hide_primary"] = "true"
                    map = extended
                }
                copy.metadata = LyricsMetadata(map)
            }
            return copy
        }
    }
    return null
}

// Writes bytes startIndex..endIndex of the big-endian value as two hex characters each
fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, startIndex: Int, endIndex: Int) {
    // Byte indices count from the most significant byte: startIndex 0 maps to bits 56 to 63. With
    // startIndex 6 and endIndex 8, byteIndex starts at 1 and lastIndex is 0, so two bytes fill
    // four positions. When endIndex is not above startIndex, lastIndex exceeds byteIndex and
    // nothing is written.
    var byteIndex = 7 - startIndex
    val lastIndex = 8 - endIndex
    var position = offset
    if (lastIndex <= byteIndex) {
        while (true) {
            val byteValue = ((value shr (byteIndex shl 3)) and 0xffL).toInt()
            // The table entry's bits 8 to 15 go to the current position and its low byte goes to
            // the next one, so each byte advances position by two.
            val hexChars = im0.a[byteValue]
            val next = position + 1
            destination[position] = (hexChars shr 8).toByte()
            position += 2
            destination[next] = hexChars.toByte()
            if (byteIndex == lastIndex) {
                return
            }
            byteIndex--
        }
    }
}

fun getOrNull(configuration: i12, key: r12): Any? {
    return configuration.d.h(key)
}

/**
 * Maps a single power-of-two flag from 1 to 512 to its bit position; for example, 16 gives 4. Any
 * other value, including 0, negatives or a combination such as 3, goes to ib.p with the message,
 * and then 0 is returned.
 */
fun insetsTypeIndex(type: Int): Int {
    return when (type) {
        1 -> 0
        2 -> 1
        4 -> 2
        8 -> 3
        16 -> 4
        32 -> 5
        64 -> 6
        128 -> 7
        256 -> 8
        512 -> 9
        else -> {
            ib.p("type needs to be >= FIRST and <= LAST, type=$type")
            0
        }
    }
}

/**
 * The c22 is created first so it can be passed to xp.v as both of its first two arguments. The
 * result is stored back in the coroutine's f field.
 */
fun createLazyCoroutine(block: sj0): c22 {
    val coroutine = c22()
    coroutine.f = xp.v(coroutine, coroutine, block)
    return coroutine
}

/**
 * Maps the whole file behind uri read-only, from offset 0 to the channel's size. The descriptor
 * and stream are closed on the way out, but a MappedByteBuffer stays valid after its channel is
 * closed. A null descriptor or any IOException yields null.
 */
fun mmap(context: Context, uri: Uri): MappedByteBuffer? {
    val contentResolver = context.contentResolver
    try {
        contentResolver.openFileDescriptor(uri, "r", null).use { descriptor ->
            if (descriptor == null) {
                return null
            }
            FileInputStream(descriptor.fileDescriptor).use { stream ->
                val channel = stream.channel
                val size = channel.size()
                return channel.map(FileChannel.MapMode.READ_ONLY, 0L, size)
            }
        }
    } catch (e: IOException) {
        return null
    }
}

/**
 * Reads an optional call marker with an optional name in parentheses. It then reads
 * letter-and-parenthesis sections, parameter data for P and names for N, skipping any other
 * letter's section. Finally it reads a list of locations up to ':', a file name up to '#', and
 * everything after '#' as the package hash.
 */
fun parseSourceInfo(sourceInfo: String): ok {
    val parser = gn()
    parser.b = sourceInfo
    val callName: String?
    val isCall: Boolean
    if (parser.h('C')) {
        parser.a++
        if (parser.h('C')) {
            parser.a++
        }
        if (parser.h('(')) {
            parser.a++
            callName = parser.o(")")
            parser.f()
            parser.a++
            isCall = true
        } else {
            isCall = true
            callName = null
        }
    } else {
        callName = null
        isCall = false
    }
    // A section starts only where a letter is directly followed by '(' and another character
    // remains after the letter. Otherwise the section loop ends and the location list is read from
    // the current index.
    while (parser.a < sourceInfo.length - 1 && Character.isLetter(sourceInfo[parser.a]) &&
        sourceInfo[parser.a + 1] == '('
    ) {
        val section = sourceInfo[parser.a]
        if (section != 'N') {
            if (section != 'P') {
                // Skip an unknown section, honouring nested parentheses
                parser.a += 2
                // depth counts unmatched '(' seen inside the skipped section, so a ')' that closes
                // a nested pair only lowers depth. The section ends at a ')' reached while depth
                // is zero.
                var depth = 0
                while (depth > 0 || !parser.h(')')) {
                    if (parser.b()) {
                        parser.p("unexpected end")
                    }
                    if (parser.h('(')) {
                        depth++
                    } else if (parser.h(')')) {
                        depth--
                    }
                    parser.a++
                }
                parser.f()
                parser.a++
                continue
            }
            parser.a += 2
            val parameters = ArrayList<rk1>()
            var fillGap = false
            while (!parser.b() && !parser.h(')')) {
                if (parser.h('!')) {
                    parser.a++
                    val countText = parser.o("!,)")
                    if (countText.length == 0) {
                        fillGap = true
                    } else {
                        var remaining = Integer.parseInt(countText)
                        var candidate = 0
                        nextCandidate@ while (remaining > 0) {
                            val size = parameters.size
                            for (index in 0 until size) {
                                if (parameters[index].a == candidate) {
                                    candidate++
                                    continue@nextCandidate
                                }
                            }
                            parameters.add(rk1(candidate))
                            remaining--
                        }
                    }
                } else {
                    val parameterIndex = parser.n("!:,)")
                    if (parser.h(':')) {
                        parser.a++
                        ob2.V(parser.o("!,)"), "c#", "androidx.compose.")
                    }
                    // With fillGap set, every lower index not yet listed is added before the
                    // explicit one. For example, an explicit 3 on an empty list adds 0, 1 and 2,
                    // then 3. fillGap is then cleared, so the gap is filled only once.
                    if (fillGap) {
                        var candidate = 0
                        nextCandidate@ while (candidate < parameterIndex) {
                            val size = parameters.size
                            for (index in 0 until size) {
                                if (parameters[index].a == candidate) {
                                    candidate++
                                    continue@nextCandidate
                                }
                            }
                            parameters.add(rk1(candidate))
                        }
                        fillGap = false
                    }
                    parameters.add(rk1(parameterIndex))
                }
                if (parser.h(',')) {
                    parser.a++
                }
            }
            parser.f()
            parser.a++
            continue
        }
        parser.a += 2
        // Names are not kept: each entry adds its position in the list as an rk1, and any type
        // after ':' is passed to ob2.V with its result unused.
        val names = ArrayList<rk1>()
        while (!parser.b() && !parser.h(')')) {
            parser.o(":,)")
            if (parser.h(':')) {
                parser.a++
                ob2.V(parser.o(",)"), "c#", "androidx.compose.")
            }
            val size = names.size
            names.add(rk1(size))
            if (parser.h(',')) {
                parser.a++
            }
        }
        parser.f()
        parser.a++
    }
    val locations: List<Any?>
    if (!parser.h(':')) {
        val list = ArrayList<n41>()
        locations = list
        while (!parser.b() && !parser.h(':')) {
            if (parser.h('*')) {
                parser.a++
            }
            val lineNumber: Int?
            if (!parser.h('@')) {
                // The number read before '@' is increased by one. A read of 9 stores 10, and an
                // entry without a number stores -1.
                lineNumber = parser.n("@") + 1
            } else {
                lineNumber = null
            }
            parser.a++
            parser.n("L,:")
            if (parser.h('L')) {
                parser.a++
                parser.n(",:")
            }
            val line = if (lineNumber != null) lineNumber.toInt() else -1
            val location = n41()
            location.a = line
            list.add(location)
            if (parser.h(',')) {
                parser.a++
            }
        }
        parser.a++
    } else {
        parser.a++
        locations = emptyList()
    }
    val fileText = parser.o("#")
    val fileName = if (fileText.length <= 0) null else fileText
    // The pre-increment moves the index past '#' before substring, so the hash excludes the '#'.
    // The file name is null when the text before '#' is empty.
    val packageHash = if (parser.h('#')) sourceInfo.substring(++parser.a, sourceInfo.length) else null
    val info = ok()
    info.a = isCall
    info.b = callName
    info.c = fileName
    info.d = packageHash
    info.e = locations
    return info
}

/**
 * Fills a ViewStructure from node's semantics. It first reads the node's own properties into
 * locals and copies some straight onto the structure, then merges child configs when the node's
 * flags ask for it and reads enabled state and text from the result. Last it sets ids, autofill
 * type, value and hints, bounds, checked state, sensitivity, visibility, text and class name.
 */
fun populateViewStructure(structure: ViewStructure, node: ny0, autofillId: AutofillId, packageName: String, rectManager: zr) {
    val config = node.w()
    var isSensitiveData = true
    var contentDataType: br? = null
    var isEditable = false
    var toggleableState: vj2? = null
    var editableText: ja? = null
    var fillableData: s5? = null
    var contentType: jr? = null
    var selected: Boolean? = null
    var role: lu1? = null
    var isPassword = false
    var maxTextLength: Int? = null
    var platformValue: Any? = null
    val properties = config?.d
    if (config != null && properties != null) {
        val keys = properties.b
        val values = properties.c
        val metadata = properties.a
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            // Scan the occupied slots of the property map
            while (true) {
                // Each metadata Long holds eight one-byte slots, and a slot is read only when its
                // low byte is below 128. The slot's entry sits at group × 8 + slot in keys and
                // values, and slots shifts right by 8 after each step.
                var slots = metadata[group]
                if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                    // Every group before the last reads eight slots. When group equals lastGroup,
                    // the shifted complement is 1, so the last group reads seven slots, and the
                    // loop stops after it.
                    val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slot in 0 until slotCount) {
                        if ((slots and 0xffL) < 128L) {
                            val index = (group shl 3) + slot
                            val key = keys[index] as r12
                            val value = values[index]
                            if (key == p12.s) {
                                contentDataType = value as br
                            } else if (key == p12.a) {
                                val description = (value as List<*>).firstOrNull() as String?
                                if (description != null) {
                                    structure.setContentDescription(description)
                                }
                            } else if (key == p12.r) {
                                contentType = value as jr
                            } else if (key == p12.t) {
                                fillableData = value as s5
                            } else if (key == p12.H) {
                                editableText = value as ja
                            } else if (key == p12.l) {
                                structure.setFocused(value as Boolean)
                            } else if (key == p12.T) {
                                maxTextLength = value as Int
                            } else if (key == p12.O) {
                                isPassword = true
                            } else if (key == p12.o) {
                                // The sensitive-data flag starts as true and changes only when the
                                // p12.o property is present.
                                isSensitiveData = value as Boolean
                            } else if (key == p12.A) {
                                role = value as lu1
                            } else if (key == p12.L) {
                                selected = value as Boolean
                            } else if (key == p12.M) {
                                toggleableState = value as vj2
                            } else if (key == h12.b) {
                                structure.setClickable(true)
                            } else if (key == h12.c) {
                                structure.setLongClickable(true)
                            } else if (key == h12.w) {
                                structure.setFocusable(true)
                            } else if (key == h12.k) {
                                isEditable = true
                            }
                            // The p12.s through h12.k keys form a single else-if chain, but this
                            // test stands outside it. On API 34 and later the qs2.x value is
                            // therefore captured whatever matched above.
                            if (Build.VERSION.SDK_INT >= 34 && key == qs2.x) {
                                platformValue = value
                            }
                        }
                        slots = slots shr 8
                    }
                    if (slotCount != 8) {
                        break
                    }
                }
                if (group == lastGroup) {
                    break
                }
                group++
            }
        }
    }
    var mergedConfig = node.w()
    // A merged config is built only when the node config's f is true and its g is false. Children
    // whose own f is false are merged in, and the walk goes below a child only when that child's g
    // is false.
    if (mergedConfig != null && mergedConfig.f && !mergedConfig.g) {
        val merged = i12()
        merged.f = mergedConfig.f
        merged.g = mergedConfig.g
        merged.d.l(mergedConfig.d)
        val stack = gd1(((node.n() as ed1).e as vd1).f)
        stack.c(node.n())
        while (stack.j()) {
            val child = stack.l(stack.b - 1) as ny0
            val childConfig = child.w()
            if (childConfig != null && !childConfig.f) {
                merged.c(childConfig)
                if (!childConfig.g) {
                    stack.c(child.n())
                }
            }
        }
        mergedConfig = merged
    }
    var textList: List<*>? = null
    if (mergedConfig != null) {
        val mergedProperties = mergedConfig.d
        if (mergedProperties != null) {
            val keys = mergedProperties.b
            val values = mergedProperties.c
            val metadata = mergedProperties.a
            val lastGroup = metadata.size - 2
            if (lastGroup >= 0) {
                var group = 0
                while (true) {
                    var slots = metadata[group]
                    if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                        val slotCount = 8 - ((group - lastGroup).inv() ushr 31)
                        for (slot in 0 until slotCount) {
                            if ((slots and 0xffL) < 128L) {
                                val index = (group shl 3) + slot
                                val key = keys[index] as r12
                                val value = values[index]
                                if (key == p12.j) {
                                    structure.setEnabled(false)
                                } else if (key == p12.D) {
                                    textList = value as List<*>
                                }
                            }
                            slots = slots shr 8
                        }
                        if (slotCount != 8) {
                            break
                        }
                    }
                    if (group == lastGroup) {
                        break
                    }
                    group++
                }
            }
        }
    }
    var semanticsId: Int? = node.e
    if (node.u() == null) {
        semanticsId = null
    }
    // The view id is node.e when node.u() is not null, and -1 otherwise. The same id is used for
    // the autofill id and for setId.
    val viewId = if (semanticsId != null) semanticsId.toInt() else -1
    structure.setAutofillId(autofillId, viewId)
    structure.setId(viewId, packageName, null, null)
    // The content data type wins over the editable flag, which wins over a toggleable state. When
    // none of these applies, no autofill type is set.
    val autofillType: Number?
    if (contentDataType != null) {
        autofillType = (contentDataType as x4).b
    } else if (isEditable) {
        autofillType = 1
    } else if (toggleableState != null) {
        autofillType = 2
    } else {
        autofillType = null
    }
    if (autofillType != null) {
        structure.setAutofillType(autofillType.toInt())
    }
    val currentText = editableText
    if (currentText != null) {
        structure.setAutofillValue(AutofillValue.forText(rt0.L(currentText.e)))
    }
    // When both editable text and fillable data exist, the fillable data is set second and so
    // replaces the text value.
    val currentData = fillableData
    if (currentData != null) {
        structure.setAutofillValue(currentData.a)
    }
    val currentContentType = contentType
    if (currentContentType != null) {
        val hints = xp.F(currentContentType)
        if (hints != null) {
            structure.setAutofillHints(hints)
        }
    }
    val layoutNode = rectManager.a.b(node.e) as ny0?
    if (layoutNode != null && layoutNode.j != -4) {
        val rects = rectManager.c
        val rectIndex = rectManager.e(layoutNode)
        // Each rect takes two Longs, each holding x in the high 32 bits and y in the low 32 bits.
        // For example, top-left (10, 20) and bottom-right (110, 70) give left 10, top 20, width
        // 100 and height 50, with no scroll.
        val packed = rects.b as LongArray
        val topLeft = packed[rectIndex]
        val bottomRight = packed[rectIndex + 1]
        val left = (topLeft shr 32).toInt()
        val top = topLeft.toInt()
        structure.setDimens(left, top, 0, 0, (bottomRight shr 32).toInt() - left, bottomRight.toInt() - top)
    }
    val currentSelected = selected
    if (currentSelected != null) {
        structure.setSelected(currentSelected)
    }
    val currentRole = role
    val currentToggleableState = toggleableState
    // A toggleable state marks the node checkable and sets checked only for vj2.On. Without one, a
    // selected value does the same unless a role is present whose a field equals 4.
    if (currentToggleableState != null) {
        structure.setCheckable(true)
        structure.setChecked(currentToggleableState == vj2.On)
    } else if (currentSelected != null && (currentRole == null || currentRole.a != 4)) {
        structure.setCheckable(true)
        structure.setChecked(currentSelected)
    }
    val passwordHint = xp.F(ir.b).first() as String
    val contentHints = if (currentContentType != null) xp.F(currentContentType) else null
    // The password hint is the first string xp.F gives for ir.b. A field counts as a password when
    // the password property is set or its own hints contain that string.
    val hasPasswordHint = contentHints != null && contentHints.indexOf(passwordHint) >= 0
    val isPasswordField = isPassword || hasPasswordHint
    structure.setDataIsSensitive(isPasswordField || isSensitiveData)
    structure.setVisibility(if (!node.I.d.s1()) 0 else 4)
    val currentTextList = textList
    if (currentTextList != null) {
        val size = currentTextList.size
        var joined = ""
        // A newline is appended after every part, the last one included, so the parts "a" and "b"
        // give "a\nb\n".
        for (index in 0 until size) {
            val part = (currentTextList[index] as ja).e
            joined = joined + part + "\n"
        }
        structure.setText(joined)
        structure.setClassName("android.widget.TextView")
    }
    // Class names are set in order, and each later call replaces the earlier one. TextView comes
    // from text, then a role name applies only to nodes without children, and EditText wins
    // whenever the node is editable.
    if ((node.n() as ed1).isEmpty() && currentRole != null) {
        val className = fq1.S(currentRole.a)
        if (className != null) {
            structure.setClassName(className)
        }
    }
    if (isEditable) {
        structure.setClassName("android.widget.EditText")
        val currentMaxLength = maxTextLength
        if (currentMaxLength != null) {
            structure.setMaxTextLength(currentMaxLength.toInt())
        }
        if (isPasswordField) {
            structure.setInputType(129)
        }
    }
    if (Build.VERSION.SDK_INT >= 35 && platformValue != null) {
        ib.q()
    }
}

/**
 * Keeps one ii2 measurer built from the font family resolver, the value read through cq.j, density
 * and layout direction. It is rebuilt when any of these differs or the direction's ordinal
 * changes; each new measurer gets its own eb cache around w51(8).
 */
fun rememberTextMeasurer(composer: lp): ii2 {
    val fontFamilyResolverLocal = cq.f
    val impl = composer as lk0
    val fontFamilyResolver = impl.j(fontFamilyResolverLocal) as gi0
    val platformLocal = impl.j(cq.j) as k41
    val density = impl.j(cq.d) as m60
    val layoutDirection = impl.j(cq.i) as xx0
    val changed = impl.f(fontFamilyResolver) or impl.f(platformLocal) or impl.f(density) or
        impl.d(layoutDirection.ordinal) or impl.d(8)
    var measurerHolder = impl.P()
    if (changed || measurerHolder === kp.a) {
        val measurer = ii2()
        measurer.a = fontFamilyResolver
        measurer.b = platformLocal
        measurer.c = density
        measurer.d = layoutDirection
        val cache = eb(0)
        cache.a = w51(8)
        measurer.e = cache
        measurerHolder = measurer
        impl.k0(measurerHolder)
    }
    return measurerHolder as ii2
}

fun rememberStateTransition(transitionState: ud1, label: String?, composer: lp, changed: Int): hl2 {
    // The state is compared through impl.f only when the caller's bits leave it undecided. When
    // those bits equal 4, the transition is rebuilt without comparing.
    val stateChanged = ((changed and 0xe) xor 6) > 4 && (composer as lk0).f(transitionState) || (changed and 6) == 4
    val impl = composer as lk0
    var transitionHolder = impl.P()
    val empty = kp.a
    if (stateChanged || transitionHolder === empty) {
        val snapshot = hb.u()
        val readObserver = if (snapshot != null) snapshot.e() else null
        val previous = hb.A(snapshot)
        // As in createTransitionAnimation, the hl2 is built between hb.A and hb.F, and the finally
        // block runs hb.F even when construction throws.
        val created = try {
            hl2(transitionState, null)
        } finally {
            hb.F(snapshot, previous, readObserver)
        }
        impl.k0(created)
        transitionHolder = created
    }
    val transition = transitionHolder as hl2
    impl.b0(-1356407283)
    // On every call the current value of transitionState.c goes to transition.a. The call sits
    // inside a group opened by impl.b0 and closed by impl.p(false).
    transition.a(transitionState.c.value, composer, 0)
    impl.p(false)
    val transitionChanged = impl.f(transition)
    var disposer = impl.P()
    if (transitionChanged || disposer === empty) {
        val effect = il2(0)
        effect.e = transition
        disposer = effect
        impl.k0(disposer)
    }
    u81.i(transition, disposer as oj0, composer)
    return transition
}

fun createCallbackHolder(block: sj0): yb {
    val holder = yb(3)
    holder.b = block
    return holder
}

/**
 * Any value outside 0 to 3, negatives included, yields "Unknown".
 */
fun tileModeName(mode: Int) = when (mode) {
    0 -> "Clamp"
    1 -> "Repeated"
    2 -> "Mirror"
    3 -> "Decal"
    else -> "Unknown"
}
