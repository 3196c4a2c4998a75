/*
 * Static wrappers for two platform calls: one reads PictureInPictureUiState.isTransitioningToPip
 * and drops the result, and one turns off setUseBoundsForWidth on a StaticLayout.Builder.
 */
package unnamed;

import android.app.PictureInPictureUiState;
import android.text.StaticLayout;

public abstract class PipCompat {
   public static void consumeTransitionToPip(PictureInPictureUiState state) {
      state.isTransitioningToPip();
   }

   public static void disableBoundsForWidth(StaticLayout.Builder builder) {
      builder.setUseBoundsForWidth(false);
   }
}
