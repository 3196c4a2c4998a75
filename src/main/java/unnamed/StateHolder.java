/*
 * Scroll state that keeps several observable int and boolean cells and passes scrolling to an
 * inner controller. That controller is built around a delta handler that points back to this
 * object. shouldConsume and isEnabled are answered by two derived values whose lambdas also hold
 * this object. A static saver pair handles saving and restoring.
 */
package unnamed;

import java.lang.invoke.VarHandle;

public final class StateHolder implements ScrollController {
   /**
    * A single saver is shared by all instances, built from a save lambda and a restore lambda.
    */
   public static final StateSaver SAVER = Savers.create(new SaveLambda(8), new RestoreLambda(10));
   public float accumulator;
   public final IntStateCell intState;
   public final IntStateCell zeroState;
   public final IntStateCell dirtyState;
   public final BooleanStateCell flagState;
   public final FlowEmitter lazyState;
   public final IntStateCell maxState;
   public final ScrollCore overscrollEffect;
   public final DerivedValue shouldConsume;
   public final DerivedValue isEnabled;

   public StateHolder(int initial) {
      this.intState = new IntStateCell(initial);
      this.zeroState = new IntStateCell(0);  // default 0
      this.dirtyState = new IntStateCell(0);
      this.flagState = ResultUtils.mutableStateOf(false);
      this.lazyState = InteractionSources.create();
      this.maxState = new IntStateCell(0x7FFFFFFF);   //  max
      DispatchingFunction deltaHandler = new DispatchingFunction(23);
      deltaHandler.owner = this;
      // Each lambda gets this as owner before the fence and before it is passed on. Because
      // construction is still running, the lambdas are created before the fields assigned after
      // them, such as overscrollEffect for the delta handler.
      VarHandle.storeStoreFence();
      this.overscrollEffect = ComposeUtilsKt.createStateHolder(deltaHandler);
      DerivedLambda consumeCheck = new DerivedLambda(1);
      consumeCheck.owner = this;
      VarHandle.storeStoreFence();
      this.shouldConsume = ResultUtils.derivedStateOf(consumeCheck);
      DerivedLambda enabledCheck = new DerivedLambda(2);
      enabledCheck.owner = this;
      VarHandle.storeStoreFence();
      this.isEnabled = ResultUtils.derivedStateOf(enabledCheck);
   }

   @Override
   public final boolean isEnabled() {
      return (Boolean)this.isEnabled.getValue();
   }

   @Override
   public final boolean isInProgress() {
      return this.overscrollEffect.isInProgress();
   }

   @Override
   public final boolean shouldConsume() {
      return (Boolean)this.shouldConsume.getValue();
   }

   @Override
   public final Object applyToFling(MutationPriority priority, BinaryFunction block, ContinuationImpl2 continuation) {
      Object outcome = this.overscrollEffect.applyToFling(priority, block, continuation);
      // Any result other than the suspension marker becomes Unit, so callers see either suspension
      // or completion.
      return outcome == CoroutineState.COROUTINE_SUSPENDED ? outcome : UnitValue.INSTANCE;
   }

   @Override
   public final float consumeScrollDelta(float delta) {
      return this.overscrollEffect.consumeScrollDelta(delta);
   }

   public final int getMaxState() {
      return this.maxState.getIntValue();
   }

   public final int getIntState() {
      return this.intState.getIntValue();
   }
}
