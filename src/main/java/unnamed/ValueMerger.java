/*
 * A two-mode binary function with one shared instance per mode: mode 0 turns a colour into a saved
 * ARGB int, and mode 1 merges two LabeledActions.
 */
package unnamed;

public final class ValueMerger implements BiInvokable {
   public static final ValueMerger COLOR_MAPPER = new ValueMerger(0);
   public static final ValueMerger SPEC_MERGER = new ValueMerger(1);
   public final int mode;

   public ValueMerger(int mode) {
      this.mode = mode;
   }

   @Override
   public final Object invoke(Object o, Object o1) {
      switch (this.mode) {
         case 0: {
            SaveScope scope = (SaveScope)o;
            long color = ((ColorValue)o1).value;
            // A packed value of 16 saves as Boolean.FALSE rather than an ARGB int, so the saved
            // form is either a Boolean or an Integer.
            return color == 16L ? (Object)Boolean.FALSE : Integer.valueOf(ColorUtils.toArgb(color));
         }
         default: {
            LabeledAction first = (LabeledAction)o;
            LabeledAction second = (LabeledAction)o1;
            String label;
            // Each part falls back on its own when first is null or lacks that part. For example,
            // first("A", null) with second("B", x) gives ("A", x). second must be non-null
            // whenever a fallback happens.
            if (first == null || (label = first.label) == null) {
               label = second.label;
            }

            ActionCallback action;
            if (first == null || (action = first.action) == null) {
               action = second.action;
            }

            return new LabeledAction(label, action);
         }
      }
   }
}
