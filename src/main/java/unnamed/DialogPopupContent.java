/*
 * Composable body for a dialog popup. Each run finds the Window of the dialog that hosts the
 * current View and registers size and window-style effects. It then works out the edge margin,
 * border width, corner smoothing and an animated inset offset, and places a PopupSurfaceContent in
 * a box that handles gestures. Remembered objects live in composer slots read with nextSlot, and
 * each is rebuilt only when its tracked inputs change or the slot is still EMPTY, so the sequence
 * of nextSlot calls must be the same on every run. If the View's parent is not a DialogWindowHost
 * with a window, it calls Errors.fail instead of drawing.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import java.lang.invoke.VarHandle;
import java.util.WeakHashMap;

public final class DialogPopupContent implements BiInvokable {
   public boolean animated;
   public boolean dismissible;
   public ShapeProvider shape;
   public float radius;
   public InsetsSpec lastInsets;
   public float lastHeight;
   public Boolean expandable;
   public DialogHost dialogHost;
   public Modifier2 modifier;
   public Integer windowType;
   public DensityScale density;
   public Float lastWidth;
   public PopupPlacement placement;
   public long timestamp;
   public PopupDragState dragState;
   public StateValue visibleState;
   public StateValue offsetState;
   public float maxOffset;
   public float initialOffset;
   public PopupTransform transform;
   public float scrollOffset;
   public Context context;
   public StateValue pressedState;
   public PopupSheetState sheetState;
   public float offset;
   public StateValue sizeState;

   @Override
   public final Object invoke(Object o, Object o1) {
      PopupPlacement placement = this.placement;
      PopupSheetState sheetState = this.sheetState;
      Boolean expandable = this.expandable;
      Integer windowType = this.windowType;
      boolean animated = this.animated;
      DialogHost dialogHost = this.dialogHost;
      ShapeProvider shape = this.shape;
      DensityScale density = this.density;
      Context context = this.context;
      float offset = this.offset;
      PopupDragState dragState = this.dragState;
      StateValue visibleState = this.visibleState;
      StateValue pressedState = this.pressedState;
      StateValue sizeState = this.sizeState;
      StateValue offsetState = this.offsetState;
      float initialOffset = this.initialOffset;
      float scrollOffset = this.scrollOffset;
      float maxOffset = this.maxOffset;
      Modifier2 modifier = this.modifier;
      PopupTransform transform = this.transform;
      boolean dismissible = this.dismissible;
      long timestamp = this.timestamp;
      float radius = this.radius;
      Float lastWidth = this.lastWidth;
      float lastHeight = this.lastHeight;
      InsetsSpec lastInsets = this.lastInsets;
      Composer2 composer = (Composer2)o;
      int changed = (Integer)o1;
      // notSkippable is false only when the low two bits are exactly 2, and forceFlag keeps bit 0.
      // shouldRun uses both to decide whether the body runs; for example, changed = 2 gives false
      // and 0.
      boolean notSkippable = (changed & 3) != 2;
      int forceFlag = changed & 1;
      ComposerState state = (ComposerState)composer;
      boolean shouldRun = state.shouldRun(forceFlag, notSkippable);
      UnitValue unit = UnitValue.INSTANCE;
      if (shouldRun) {
         // First slot: a size listener aimed at sizeState. It is built once and passed to
         // disposableEffect with the constant Unit value.
         Object sizeEffect = state.nextSlot();
         SlotMarker empty = SlotMarkers.EMPTY;
         if (sizeEffect == empty) {
            ServiceListener listener = new ServiceListener(10);
            sizeEffect = listener;
            listener.target = sizeState;
            VarHandle.storeStoreFence();
            state.storeSlot(sizeEffect);
         }

         ComposeEffects.disposableEffect(unit, (Invokable)sizeEffect, composer);
         // A window is found only when the local View's direct parent is a DialogWindowHost whose
         // window is set.
         ViewParent parent = ((View)state.readLocal(AndroidLocals.VIEW)).getParent();
         DialogWindowHost host;
         if (parent instanceof DialogWindowHost) {
            host = (DialogWindowHost)parent;
         } else {
            host = null;
         }

         Window window;
         if (host != null) {
            window = host.window;
         } else {
            window = null;
         }

         if (window != null) {
            boolean windowChanged = state.changedRef(window);
            // The window effect is rebuilt when the window reference or any of placement,
            // sheetState, expandable, windowType or animated changes. The checks are joined with |
            // rather than ||, so every changed call runs and the composer records each input on
            // every run.
            boolean inputsChanged = state.changedInt(placement.ordinal()) | windowChanged | state.changedValue(sheetState) | state.changedValue(expandable) | state.changedValue(windowType) | state.changedBool(animated);
            Object windowEffect = state.nextSlot();
            if (inputsChanged || windowEffect == empty) {
               WindowStyleEffect effect = new WindowStyleEffect(0);
               windowEffect = effect;
               effect.offsetState = offsetState;
               effect.window = window;
               effect.placement = placement;
               effect.sheetState = sheetState;
               effect.expandable = expandable;
               effect.windowType = windowType;
               effect.animated = animated;
               VarHandle.storeStoreFence();
               state.storeSlot(windowEffect);
            }

            // The stored effect goes to sideEffect on every run, whether or not it was rebuilt
            // just now.
            ComposeEffects.sideEffect((DynamicLambda)windowEffect, composer);
            float edgeMargin;
            // Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, which selects the landscape
            // margin.
            if (((Configuration)state.readLocal(AndroidLocals.CONFIGURATION)).orientation == 2) {
               edgeMargin = IslandStyles.landscapeMargin;
            } else {
               edgeMargin = IslandStyles.portraitMargin;
            }

            PopupPlacement bottom = PopupPlacement.Bottom;
            if (placement == bottom) {
               // For bottom placement the margin loses bottomMargin and is floored at 0; for
               // example, a margin of 16 with a bottomMargin of 24 gives max(-8, 0) = 0.
               edgeMargin = ((DimensionValue)MathUtils.coerceAtLeast(DimensionValue.box(edgeMargin - IslandStyles.bottomMargin + 0.0F), DimensionValue.box(0.0F))).value;
            }

            boolean contourEnabled = (Boolean)state.readLocal(EffectLocals.contourEnabled);
            boolean contourChanged = state.changedBool(dialogHost != null) | state.changedBool(contourEnabled);
            Object contourSlot = state.nextSlot();
            if (contourChanged || contourSlot == empty) {
               // A ContourEffect exists only when dialogHost is non-null and contours are enabled.
               // Otherwise null is stored, so the slot keeps its place in the sequence.
               if (dialogHost != null && contourEnabled) {
                  contourSlot = new ContourEffect(SurfaceType.Dialog);
               } else {
                  contourSlot = null;
               }

               state.storeSlot(contourSlot);
            }

            ContourEffect contour = (ContourEffect)contourSlot;
            float borderWidth;
            if (contour != null) {
               // Each branch opens a group with its own key, and the empty group on the other side
               // keeps the composer's group structure matched between runs.
               state.startGroup(1299604916);
               // The border width is resolved from initialOffset and the shape, then converted
               // from dp to pixels with the current density.
               borderWidth = ((DensityScale)state.readLocal(DensityLocal.instance)).dpToPx(ComposedModifiers.resolveWidth(initialOffset, shape));
               state.endGroup(false);
            } else {
               state.startGroup(1633130587);
               state.endGroup(false);
               borderWidth = 0.0F;
            }

            SmoothCornerShape smoothShape;
            if (shape instanceof SmoothCornerShape) {
               smoothShape = (SmoothCornerShape)shape;
            } else {
               smoothShape = null;
            }

            float smoothing;
            if (smoothShape != null) {
               smoothing = smoothShape.smoothing;
            } else {
               // Shapes that are not a SmoothCornerShape fall back to a smoothing of 3.0.
               smoothing = 3.0F;
            }

            float imeOffset;
            if (animated) {
               state.startGroup(1633296904);
               WeakHashMap insetsCache = DrawableCache.cache;
               // The target is the current animated window-inset amount. The animatable is created
               // from it only once; later runs pass each new target to the animation task.
               float targetOffset = WindowInsetsAccess.current(composer).animatedInsets.current().amount;
               Object animatableSlot = state.nextSlot();
               if (animatableSlot == empty) {
                  animatableSlot = MiscHelpers.animatableOf(targetOffset, 0.5F);
                  state.storeSlot(animatableSlot);
               }

               AnimatedFloat animatable = (AnimatedFloat)animatableSlot;
               boolean contextChanged = state.changedValue(context);
               Object easingSlot = state.nextSlot();
               if (contextChanged || easingSlot == empty) {
                  // The easing wraps the platform decelerate-quint interpolator and is rebuilt
                  // only when the context changes.
                  Interpolator interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.decelerate_quint);
                  InterpolatorEasing easing = new InterpolatorEasing();
                  easing.interpolator = interpolator;
                  VarHandle.storeStoreFence();
                  state.storeSlot(easing);
                  easingSlot = easing;
               }

               EasingCurve easingCurve = (EasingCurve)easingSlot;
               // The duration comes from the platform's medium animation time resource.
               int duration = context.getResources().getInteger(android.R.integer.config_mediumAnimTime);
               Float boxedOffset = targetOffset;
               // The task is rebuilt when expandable, the animatable, the target, the duration or
               // the easing changes. launchedEffect receives the boxed target and expandable along
               // with it.
               boolean animationChanged = state.changedValue(expandable) | state.changedRef(animatable) | state.changedFloat(targetOffset) | state.changedInt(duration) | state.changedValue(easingCurve);
               Object animationSlot = state.nextSlot();
               if (animationChanged || animationSlot == empty) {
                  animationSlot = new InsetAnimationTask(expandable, animatable, targetOffset, duration, easingCurve, null);
                  state.storeSlot(animationSlot);
               }

               ComposeEffects.launchedEffect(boxedOffset, expandable, (BiInvokable)animationSlot, composer);
               // The offset passed on is the animatable's present value, not the target, so layout
               // follows the running animation.
               imeOffset = ((Number)animatable.currentValue()).floatValue();
               state.endGroup(false);
            } else {
               state.startGroup(1634093819);
               state.endGroup(false);
               // Without animation there is no inset offset.
               imeOffset = 0.0F;
            }

            Object measuredSlot = state.nextSlot();
            if (measuredSlot == empty) {
               // measuredState and anchorState start null and are created once. measuredState is
               // the target of the size callback below; both go to the gesture handler, and
               // anchorState also goes to the surface content.
               measuredSlot = RuntimeHelpers.newMutableState(null);
               state.storeSlot(measuredSlot);
            }

            StateValue measuredState = (StateValue)measuredSlot;
            Object anchorSlot = state.nextSlot();
            if (anchorSlot == empty) {
               anchorSlot = RuntimeHelpers.newMutableState(null);
               state.storeSlot(anchorSlot);
            }

            StateValue anchorState = (StateValue)anchorSlot;
            Modifier2 baseModifier;
            // Animated popups fill the space and add the safe window insets with side mask 31.
            // Other popups get padding built from offset and then fillFraction 1.0.
            if (animated) {
               state.startGroup(1299648088);
               PaddingWrapper fill = SizeModifiers.fillModifier;
               WeakHashMap insetsCache = DrawableCache.cache;
               InsetsValue safeInsets = WindowInsetsAccess.current(composer).safeInsets;
               SideInsetsWrapper sideInsets = new SideInsetsWrapper();
               sideInsets.insets = safeInsets;
               sideInsets.sides = 31;
               VarHandle.storeStoreFence();
               baseModifier = EmptyValue.combine(fill, sideInsets);
               state.endGroup(false);
            } else {
               state.startGroup(1299653233);
               state.endGroup(false);
               baseModifier = SizeModifiers.fillFraction(SizeModifiers.withPadding(ModifierRoot.EMPTY, 0.0F, offset, 1), 1.0F);
            }

            Object sizeCallback = state.nextSlot();
            if (sizeCallback == empty) {
               ServiceListener listener = new ServiceListener(6);
               sizeCallback = listener;
               listener.target = measuredState;
               VarHandle.storeStoreFence();
               state.storeSlot(sizeCallback);
            }

            Modifier2 sizedModifier = ComposableLambda2.withCallback(baseModifier, (Invokable)sizeCallback);
            Boolean gestureKey = dragState.gestureKey;
            Boolean visible = (Boolean)visibleState.getValue();
            // The gesture handler is rebuilt when dragState, visibleState or pressedState changes.
            // pointerInput also receives gestureKey and the current visible value.
            boolean gestureChanged = state.changedValue(dragState) | state.changedValue(visibleState) | state.changedValue(pressedState);
            Object handlerSlot = state.nextSlot();
            if (gestureChanged || handlerSlot == empty) {
               PopupGestureHandler handler = new PopupGestureHandler();
               handlerSlot = handler;
               handler.dragState = dragState;
               handler.visibleState = visibleState;
               handler.pressedState = pressedState;
               handler.measuredState = measuredState;
               handler.anchorState = anchorState;
               VarHandle.storeStoreFence();
               state.storeSlot(handlerSlot);
            }

            Modifier2 gestureModifier = PointerInputModifiers.pointerInput(sizedModifier, gestureKey, visible, (PointerInputEventHandler)handlerSlot);
            // Only an animated popup with bottom placement aligns to bottom center; every other
            // case is centered.
            BiasPair alignment = animated && placement == bottom ? PaletteExtractor.bottomCenter : PaletteExtractor.center;
            // A fresh content object is made on every run and captures all the values computed
            // above. The fence publishes its fields before it is wrapped by lambdaOf.
            PopupSurfaceContent content = new PopupSurfaceContent();
            content.placement = placement;
            content.scrollOffset = scrollOffset;
            content.animated = animated;
            content.density = density;
            content.edgeMargin = edgeMargin;
            content.imeOffset = imeOffset;
            content.offset = offset;
            content.maxOffset = maxOffset;
            content.sizeState = sizeState;
            content.modifier = modifier;
            content.dialogHost = dialogHost;
            content.transform = transform;
            content.sheetState = sheetState;
            content.shape = shape;
            content.contourEffect = contour;
            content.dismissible = dismissible;
            content.borderWidth = borderWidth;
            content.smoothing = smoothing;
            content.timestamp = timestamp;
            content.radius = radius;
            content.lastWidth = lastWidth;
            content.lastHeight = lastHeight;
            content.lastInsets = lastInsets;
            content.anchorState = anchorState;
            VarHandle.storeStoreFence();
            AlignmentCompanion.box(gestureModifier, alignment, ComposableLambda2.lambdaOf(-216983015, content, composer), composer, 3072, 4);
            return unit;
         }

         Errors.fail("\u672a\u627e\u5230\u5bf9\u8bdd\u6846\u6240\u5c5e Window");
         return null;
      } else {
         // When shouldRun is false, the rest of this group is skipped and the composer keeps what
         // it already has.
         state.skipRest();
         return unit;
      }
   }
}
