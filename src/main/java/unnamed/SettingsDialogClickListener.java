/*
 * Dialog button listener that forwards each click, together with the stored context and two
 * strings, to handleDialogClick. All three fields must be set before the first click.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.vallatia.lyricon.app.activity.SettingsActivityKt;

public final class SettingsDialogClickListener implements DialogInterface.OnClickListener {
    public Context context;
    public String primary;
    public String secondary;

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsActivityKt.handleDialogClick(this.context, this.primary, this.secondary, dialogInterface, i);
    }
}
