/*
 * Immutable colour scheme whose values are packed long colours, compared and printed through
 * ColorValue. The constructor takes seven colours and a defaults bit mask. Bit 128 decides whether
 * accentOnSurface copies accent and bit 4096 whether card copies container; otherwise each takes a
 * fixed constant. menuSurface, checkboxAccent and menuCheckboxAccent are always derived rather
 * than passed, and equals, hashCode and toString also include a fixed onAccent value that has no
 * field.
 */
package unnamed;

public final class CouiColorScheme {
   public final long accent;
   public final long surface;
   public final long container;
   public final long onSurface;
   public final long onSurfaceVariant;
   public final long outlineVariant;
   public final long accentOnSurface;
   public final long menuSurface;
   public final long checkboxAccent;
   public final long menuCheckboxAccent;
   public final long background;
   public final long card;

   /**
    * Worked cases: defaults = 128 makes accentOnSurface equal accent while card gets its fixed
    * constant. defaults = 128 | 4096 copies both values. defaults = 0 leaves both on their
    * constants.
    */
   public CouiColorScheme(long accent, long surface, long container, long onSurface, long onSurfaceVariant, long outlineVariant, long background, int defaults) {
      long accentOnSurface;
      if ((128 & defaults) != 0) {
         accentOnSurface = accent;
      } else {
         accentOnSurface = -45988177638326272L;
      }

      long card;
      if ((4096 & defaults) != 0) {
         card = container;
      } else {
         card = 1945555034729086976L;
      }

      this.accent = accent;
      this.surface = surface;
      this.container = container;
      this.onSurface = onSurface;
      this.onSurfaceVariant = onSurfaceVariant;
      this.outlineVariant = outlineVariant;
      this.accentOnSurface = accentOnSurface;
      this.menuSurface = container;
      this.checkboxAccent = accent;
      // This reads the field rather than the local, so it must stay after the accentOnSurface
      // assignment above.
      this.menuCheckboxAccent = this.accentOnSurface;
      this.background = background;
      this.card = card;
   }

   @Override
   public final boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (!(o instanceof CouiColorScheme)) {
         return false;
      } else {
         CouiColorScheme other = (CouiColorScheme)o;
         if (!ColorValue.valuesEqual(this.accent, other.accent)) {
            return false;
         } else if (!ColorValue.valuesEqual(-4294967296L, -4294967296L)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.surface, other.surface)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.container, other.container)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.onSurface, other.onSurface)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.onSurfaceVariant, other.onSurfaceVariant)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.outlineVariant, other.outlineVariant)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.accentOnSurface, other.accentOnSurface)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.menuSurface, other.menuSurface)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.checkboxAccent, other.checkboxAccent)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.menuCheckboxAccent, other.menuCheckboxAccent)) {
            return false;
         } else if (!ColorValue.valuesEqual(this.background, other.background)) {
            return false;
         } else {
            return ColorValue.valuesEqual(this.card, other.card);
         }
      }
   }

   @Override
   public final int hashCode() {
      // Starts from the accent hash times 31 and folds in the onAccent constant, then each field
      // in declaration order, each step with multiplier 31. card's hash is added last with no
      // further multiply. Every field compared in equals feeds the hash, so equal schemes hash
      // alike.
      int hash = HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(HashUtils.combine(Long.hashCode(this.accent) * 31, 31, -4294967296L), 31, this.surface), 31, this.container), 31, this.onSurface), 31, this.onSurfaceVariant), 31, this.outlineVariant), 31, this.accentOnSurface), 31, this.menuSurface), 31, this.checkboxAccent), 31, this.menuCheckboxAccent), 31, this.background);
      return Long.hashCode(this.card) + hash;
   }

   @Override
   public final String toString() {
      String accentText = ColorValue.describe(this.accent);
      String onAccentText = ColorValue.describe(-4294967296L);
      String surfaceText = ColorValue.describe(this.surface);
      String containerText = ColorValue.describe(this.container);
      String onSurfaceText = ColorValue.describe(this.onSurface);
      String onSurfaceVariantText = ColorValue.describe(this.onSurfaceVariant);
      String outlineVariantText = ColorValue.describe(this.outlineVariant);
      String accentOnSurfaceText = ColorValue.describe(this.accentOnSurface);
      String menuSurfaceText = ColorValue.describe(this.menuSurface);
      String checkboxAccentText = ColorValue.describe(this.checkboxAccent);
      String menuCheckboxAccentText = ColorValue.describe(this.menuCheckboxAccent);
      String backgroundText = ColorValue.describe(this.background);
      String cardText = ColorValue.describe(this.card);
      // Prints onAccent right after accent and then the fields in declaration order, giving
      // "CouiColorScheme(accent=…, onAccent=…, surface=…, … card=…)".
      StringBuilder builder = ComposerHelpers.newBuilder("CouiColorScheme(accent=", accentText, ", onAccent=", onAccentText, ", surface=");
      ComposerHelpers.appendAll(builder, surfaceText, ", container=", containerText, ", onSurface=");
      ComposerHelpers.appendAll(builder, onSurfaceText, ", onSurfaceVariant=", onSurfaceVariantText, ", outlineVariant=");
      ComposerHelpers.appendAll(builder, outlineVariantText, ", accentOnSurface=", accentOnSurfaceText, ", menuSurface=");
      ComposerHelpers.appendAll(builder, menuSurfaceText, ", checkboxAccent=", checkboxAccentText, ", menuCheckboxAccent=");
      ComposerHelpers.appendAll(builder, menuCheckboxAccentText, ", background=", backgroundText, ", card=");
      return ComposerHelpers.appendAndFinish(builder, cardText, ")");
   }
}
