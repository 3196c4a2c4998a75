/*
 * Where a COUI dropdown opens: the anchor row records an offset when it is laid out, and opening
 * the menu moves it into offsetState.
 */
package unnamed;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.ui.geometry.Offset;

public final class DropdownSelection {
    public Offset pendingOffset;
    public final MutableState<Offset> offsetState = SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());
}
