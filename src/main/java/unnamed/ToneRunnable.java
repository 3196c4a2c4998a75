/*
 * Runs SpectrumPreviewActivity.generateTestTone on the track field when built with tag 17. Any
 * other tag throws IllegalStateException when run, not when constructed.
 */
package unnamed;

import android.media.AudioTrack;

import com.vallatia.lyricon.app.activity.SpectrumPreviewActivity;

/** Merged lambda class: the tag picks the body. */
public final class ToneRunnable implements Runnable {
    private final int tag;
    public AudioTrack track;

    public ToneRunnable(int tag) {
        this.tag = tag;
    }

    @Override
    public void run() {
        switch (tag) {
            case 17:
                SpectrumPreviewActivity.generateTestTone(track);
                return;
            default:
                throw new IllegalStateException("ToneRunnable has no body for tag " + tag);
        }
    }
}
