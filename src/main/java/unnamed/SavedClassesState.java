/*
 * Saves the set of class names to restore into a Bundle as a string list under the key
 * classes_to_restore.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

public final class SavedClassesState implements BundleStateProvider {
    public LinkedHashSet classesToRestore;

    @Override
    public final Bundle saveState() {
        ColorLut[] colorLutArray = new ColorLut[0];
        Bundle bundle = ColorUtils.bundleOf(Arrays.copyOf(colorLutArray, colorLutArray.length));
        LinkedHashSet linkedHashSet = this.classesToRestore;
        List list = CollectionSort.toList(linkedHashSet);
        // putStringArrayList needs an ArrayList, so the list is reused when it already is one and
        // copied otherwise.
        if (list instanceof ArrayList) {
            bundle.putStringArrayList("classes_to_restore", (ArrayList) list);
        } else {
            bundle.putStringArrayList("classes_to_restore", new ArrayList(list));
        }
        return bundle;
    }
}
