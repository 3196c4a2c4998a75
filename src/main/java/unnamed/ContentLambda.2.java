/*
 * Deferred call that runs renderContent with its captured arguments and the given composer. It
 * passes fixed changed flags through updateChangedFlags along with the stored defaults mask, and
 * it ignores the incoming flags argument.
 */
package unnamed;

public final class ContentLambda implements BinaryFunction {
   public Modifier2 modifier;
   public ContentPart leading;
   public BinaryFunction content;
   public long packedValue;
   public ContentSpec spec;
   public ContentPart trailing;
   public int defaults;

   @Override
   public final Object invoke(Object composerArg, Object flagsArg) {
      Composer2 composer = (Composer2)composerArg;
      ComposeEffects.renderContent(this.modifier, this.leading, this.content, this.packedValue, this.spec, this.trailing, composer, UiUtils.updateChangedFlags(1572913), this.defaults);
      return UnitValue.INSTANCE;
   }
}
