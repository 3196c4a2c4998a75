/*
 * Zero-argument action that starts the rotation on imageView when caseId is 0 and stops it for any
 * other id. It returns the controller's result.
 */
package unnamed;

import android.widget.ImageView;

import com.vallatia.lyricon.hyper.root.island.effects.album.IslandAlbumCoverRotationController;

public final class AlbumCoverSupplier implements Invokable {
    /**
     * Read when invoke runs, so the view assigned last is the one rotated.
     */
    public ImageView imageView;
    public final int caseId;

    public AlbumCoverSupplier(int i) {
        caseId = i;
    }

    @Override
    public Object invoke() {
        int i = caseId;
        ImageView v = imageView;
        switch (i) {
            case 0:
                return IslandAlbumCoverRotationController.startRotation(v);
            default:
                return IslandAlbumCoverRotationController.stopRotation(v);
        }
    }
}
