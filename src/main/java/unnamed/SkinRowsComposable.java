/*
 * Two-argument lambda that passes its captured enabled flag, texts and slots, plus the lp and
 * Integer it receives, to CouiSkinRowsKt.rowContent and returns that result.
 */
package unnamed;

import com.vallatia.lyricon.app.coui.CouiSkinRowsKt;

public final class SkinRowsComposable implements sj0 {
    public boolean enabled;
    public String title;
    public dj0 titleSlot;
    public String subtitle;
    public dj0 subtitleSlot;
    public String confirmText;
    public String cancelText;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return CouiSkinRowsKt.rowContent(this.enabled, this.title, this.titleSlot, this.subtitle, this.subtitleSlot, this.confirmText, this.cancelText, (lp) obj, (Integer) obj2);
    }
}
