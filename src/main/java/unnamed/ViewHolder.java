/*
 * Plain holder grouping a view with its title point and its start and end icon slots.
 */
package unnamed;

import android.view.View;

public final class ViewHolder {
    public View view;
    public GesturePoint titleIcon;
    public IconSlot startIcon;
    public IconSlot endIcon;
}
