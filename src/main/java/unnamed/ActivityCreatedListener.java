package unnamed;

import android.app.Activity;
import android.os.Bundle;

public final class ActivityCreatedListener extends ActivityCallbacksBase {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Touches ActivityReporter so its static state is initialized.
        int i = ActivityReporter.marker;
        // Runs for every created activity, so injection happens at creation time.
        ActivityReporterInjector.injectInto(activity);
    }
}
