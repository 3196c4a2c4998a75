/*
 * A two-argument callable that forwards its stored fields to one of two row composables, chosen by
 * the variant fixed at construction. Callers fill the public fields before invoke, and their
 * meaning changes with the variant: target is a label string for variant 0 but a RowModel
 * otherwise.
 */
package unnamed;

public final class ComposableLambda implements BinaryFunction {
   public final int variant;
   public Object target;
   public boolean enabled;
   public Object primary;
   public Object secondary;
   public LambdaBase extra;
   public Invokable onAction;
   public int changed;

   public ComposableLambda(int classId) {
      this.variant = classId;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      UnitValue unit = UnitValue.INSTANCE;
      switch (this.variant) {
         case 0: {
            String label = (String) this.target;
            boolean enabled = this.enabled;
            ItemStyle style = (ItemStyle) this.primary;
            Modifier2 modifier = (Modifier2) this.secondary;
            ItemRowContent content = (ItemRowContent) this.extra;
            Invokable action = this.onAction;
            int flags = this.changed;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).getClass();
            // The lowest bit of the stored flags is forced on before they are passed on, so 4
            // becomes 5.
            ItemRows.itemRow(label, enabled, style, modifier, content, action, composer, ByteAnalyzers.spreadBits(flags | 1));
            return unit;
         }
         // Any variant other than 0 lands here; the casts throw ClassCastException if the fields
         // were filled for variant 0.
         default: {
            RowModel model = (RowModel) this.target;
            boolean enabled = this.enabled;
            Invokable action = this.onAction;
            Invokable firstAction = (Invokable) this.primary;
            Invokable secondAction = (Invokable) this.secondary;
            Invokable thirdAction = (Invokable) this.extra;
            int flags = this.changed;
            Composer composer = (Composer) composerArg;
            ((Integer) changedArg).getClass();
            RowLayouts.actionRow(model, enabled, action, firstAction, secondAction, thirdAction, composer, ByteAnalyzers.spreadBits(flags | 1));
            return unit;
         }
      }
   }
}
