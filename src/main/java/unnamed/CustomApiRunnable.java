/*
 * Calls CustomApiProvider.fetchJsonValue with its four public fields when run, so those fields
 * must be set before it runs.
 */
package unnamed;

import android.widget.TextView;

import com.vallatia.lyricon.hyper.root.island.content.provider.providers.CustomApiProvider;

public final class CustomApiRunnable implements Runnable {
   public String key;
   public String value;
   public CustomApiProvider provider;
   public TextView textView;

   @Override
   public final void run() {
      CustomApiProvider.fetchJsonValue(key, value, provider, textView);
   }
}
