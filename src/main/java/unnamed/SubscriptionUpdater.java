/*
 * Keeps a snapshot list of interactions still in progress: each start event is added, and each end
 * event removes the start event it refers to. caseId 0 tracks focus, hover and press; any other
 * caseId tracks press and drag. Interactions of other types are ignored, and every emit returns
 * Unit.
 */
package unnamed;

public final class SubscriptionUpdater implements SuspendFunction {
   public SnapshotList interactions;
   public final int caseId;

   public SubscriptionUpdater(int caseId) {
      this.caseId = caseId;
   }

   @Override
   public final Object emit(Object value, Continuation continuation) {
      UnitValue unit = UnitValue.INSTANCE;
      switch(this.caseId) {
         case 0: {
            Interaction interaction = (Interaction)value;
            SnapshotList interactions = this.interactions;
            // For example, a PressStarted p is added. A later PressReleased or PressCancelled
            // whose start is p removes p, leaving the list as it was before the press.
            if (interaction instanceof FocusGained) {
               interactions.add(interaction);
            } else if (interaction instanceof FocusLost) {
               interactions.remove(((FocusLost)interaction).start);
            } else if (interaction instanceof HoverEntered) {
               interactions.add(interaction);
            } else if (interaction instanceof HoverExited) {
               interactions.remove(((HoverExited)interaction).start);
            } else if (interaction instanceof PressStarted) {
               interactions.add(interaction);
            } else if (interaction instanceof PressReleased) {
               interactions.remove(((PressReleased)interaction).start);
            } else if (interaction instanceof PressCancelled) {
               interactions.remove(((PressCancelled)interaction).start);
            }

            return unit;
         }
         default: {
            // Same add-and-remove pairing, with drag events in place of focus and hover.
            Interaction interaction = (Interaction)value;
            SnapshotList interactions = this.interactions;
            if (interaction instanceof PressStarted) {
               interactions.add(interaction);
            } else if (interaction instanceof PressReleased) {
               interactions.remove(((PressReleased)interaction).start);
            } else if (interaction instanceof PressCancelled) {
               interactions.remove(((PressCancelled)interaction).start);
            } else if (interaction instanceof DragStarted) {
               interactions.add(interaction);
            } else if (interaction instanceof DragStopped) {
               interactions.remove(((DragStopped)interaction).start);
            } else if (interaction instanceof DragCancelled) {
               interactions.remove(((DragCancelled)interaction).start);
            }

            return unit;
         }
      }
   }
}
