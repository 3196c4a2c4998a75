/*
 * Runnable that settles an emoji status on the owner's shared parts: first is the EmojiResult,
 * second the EditorInfoWriter and third a MutableValue. The constructor does not set owner, so it
 * must be assigned before run.
 */
package unnamed;

import android.os.BaseBundle;
import android.view.inputmethod.EditorInfo;

public final class EmojiStateUpdater implements Runnable {
    public EmojiState owner;
    public final int id;

    public EmojiStateUpdater(int id) {
        this.id = id;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                EmojiState emojiState = this.owner;
                Interval interval = emojiState.parts;
                EmojiResult emojiResult = (EmojiResult) interval.first;
                EditorInfoWriter editorInfoWriter = (EditorInfoWriter) interval.second;
                // Id 0 lets the writer fill a fresh EditorInfo; only when its extras carry the
                // emojiCompat metadata key does the flag become TRUE and the status
                // BooleanState(true).
                EditorInfo editorInfo = new EditorInfo();
                editorInfoWriter.fill(editorInfo);
                BaseBundle baseBundle = editorInfo.extras;
                if (baseBundle == null || !baseBundle.containsKey("android.support.text.emoji.emojiCompat_metadataVersion")) {
                    emojiResult.status = EmojiStatus.NONE;
                } else {
                    ((MutableValue) interval.third).setValue(Boolean.TRUE);
                    emojiResult.status = new BooleanState(true);
                }
                break;
            default:
                ((EmojiResult) this.owner.parts.first).status = EmojiStatus.NONE;
                break;
        }
    }
}
