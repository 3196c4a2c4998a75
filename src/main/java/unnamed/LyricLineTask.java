/*
 * Defers one update of a lyric line view to a Runnable. kind picks one of eleven static apply
 * calls on RichLyricLineView, each given the stored view. Kinds 0 to 9 select layout, text, style,
 * scroll, alpha, progress, highlight, marquee, size and colour, and any other value runs the
 * reset. view must be assigned before run is called.
 */
package unnamed;

import com.vallatia.lyricon.lyric.render.view.RichLyricLineView;

// Runs one of several view tasks on the line view; kind selects which.
public final class LyricLineTask implements Runnable {

    public LyricLineTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            RichLyricLineView.applyPendingLayout(view);
        } else if (kind == 1) {
            RichLyricLineView.applyPendingText(view);
        } else if (kind == 2) {
            RichLyricLineView.applyPendingStyle(view);
        } else if (kind == 3) {
            RichLyricLineView.applyPendingScroll(view);
        } else if (kind == 4) {
            RichLyricLineView.applyPendingAlpha(view);
        } else if (kind == 5) {
            RichLyricLineView.applyPendingProgress(view);
        } else if (kind == 6) {
            RichLyricLineView.applyPendingHighlight(view);
        } else if (kind == 7) {
            RichLyricLineView.applyPendingMarquee(view);
        } else if (kind == 8) {
            RichLyricLineView.applyPendingSize(view);
        } else if (kind == 9) {
            RichLyricLineView.applyPendingColor(view);
        } else {
            RichLyricLineView.applyPendingReset(view);
        }
    }

    public final int kind;
    public RichLyricLineView view;
}
