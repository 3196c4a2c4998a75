/*
 * Abstract contract for building an Intent from typed input, handling a result in a context, and
 * reading a Uri from an Intent and flags.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public abstract class IntentHandler {
    public abstract Intent createIntent(Context context, Object input);

    public abstract void handleResult(Context receiver, Object result);

    public abstract Uri parseUri(Intent intent, int flags);
}
