/*
 * Holds ten packed color values and picks one of them for each pair of enabled and active flags.
 * The chosen color is returned as remembered state inside a keyed composer group. The two selector
 * methods share one decision table but read different fields. containerColor$material3_release
 * reads the border fields. contentColor$material3_release reads the container fields, except in
 * the case where both flags are false, which reads disabledContentColor. equals and hashCode both
 * cover all ten fields, so equal instances hash alike.
 */
package unnamed;

public final class ButtonColors {
   public long disabledBorderColor;
   public long disabledContainerColor;
   public long disabledContentColor;
   public long enabledBorderColor;
   public long enabledContainerColor;
   public long enabledContentColor;
   public long focusedBorderColor;
   public long focusedContainerColor;
   public long pressedBorderColor;
   public long pressedContainerColor;

   /**
    * Decision table: enabled and active gives enabledBorderColor; enabled only gives
    * pressedBorderColor; active only gives focusedBorderColor; neither gives disabledBorderColor.
    * For example, enabled=false and active=true yields focusedBorderColor.
    */
   public final MutableState containerColor$material3_release(boolean enabled, boolean active, Composer composer) {
      DefaultComposer composerImpl = (DefaultComposer)composer;
      // The replace group with this fixed key brackets the rememberState call. endGroup must run
      // before returning so that the group is closed.
      composerImpl.startReplaceGroup(-1491563694);
      long color;
      if(enabled) {
         if(active) {
            color = this.enabledBorderColor;
         } else {
            color = this.pressedBorderColor;
         }
      } else if(active) {
         color = this.focusedBorderColor;
      } else {
         color = this.disabledBorderColor;
      }

      MutableState state = FailureFactory.rememberState(ColorValue.box(color), composerImpl);
      composerImpl.endGroup(false);
      return state;
   }

   /**
    * Uses the same decision table as the method above, but the four cases return
    * enabledContainerColor, pressedContainerColor, focusedContainerColor or disabledContentColor.
    */
   public final MutableState contentColor$material3_release(boolean enabled, boolean active, Composer composer) {
      DefaultComposer composerImpl = (DefaultComposer)composer;
      composerImpl.startReplaceGroup(1575395620);
      long color;
      if(enabled) {
         if(active) {
            color = this.enabledContainerColor;
         } else {
            color = this.pressedContainerColor;
         }
      } else if(active) {
         color = this.focusedContainerColor;
      } else {
         color = this.disabledContentColor;
      }

      MutableState state = FailureFactory.rememberState(ColorValue.box(color), composerImpl);
      composerImpl.endGroup(false);
      return state;
   }

   @Override
   public final boolean equals(Object other) {
      if(this != other) {
         if(other != null) {
            Class otherClass = other.getClass();
            if(ButtonColors.class == otherClass) {
               ButtonColors colors = (ButtonColors)other;
               // Fields are compared with ColorValue.equalsValue, and only after the other
               // object's runtime class is confirmed to be exactly ButtonColors; a null or
               // different-class argument returns false.
               if(ColorValue.equalsValue(this.enabledContainerColor, colors.enabledContainerColor)
                     && ColorValue.equalsValue(this.enabledContentColor, colors.enabledContentColor)
                     && ColorValue.equalsValue(this.pressedContainerColor, colors.pressedContainerColor)
                     && ColorValue.equalsValue(this.disabledContainerColor, colors.disabledContainerColor)
                     && ColorValue.equalsValue(this.focusedContainerColor, colors.focusedContainerColor)
                     && ColorValue.equalsValue(this.disabledContentColor, colors.disabledContentColor)
                     && ColorValue.equalsValue(this.enabledBorderColor, colors.enabledBorderColor)
                     && ColorValue.equalsValue(this.pressedBorderColor, colors.pressedBorderColor)
                     && ColorValue.equalsValue(this.focusedBorderColor, colors.focusedBorderColor)
                     && ColorValue.equalsValue(this.disabledBorderColor, colors.disabledBorderColor)) {
                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // Starts from the hash of enabledContainerColor times 31 and passes 31 plus each further
      // field, in equals order, to HashUtils.combine. The hash of disabledBorderColor is added at
      // the end.
      return Long.hashCode(this.disabledBorderColor) + HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Long.hashCode(this.enabledContainerColor) * 31, 31, this.enabledContentColor), 31, this.pressedContainerColor), 31, this.disabledContainerColor), 31, this.focusedContainerColor), 31, this.disabledContentColor), 31, this.enabledBorderColor), 31, this.pressedBorderColor), 31, this.focusedBorderColor);
   }
}
