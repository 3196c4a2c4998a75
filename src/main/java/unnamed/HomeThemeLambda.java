/*
 * Content lambda that picks by kind one of four home-skin drawing functions and passes it the
 * captured skin and index with the composer and change bits. Kinds 0, 1 and 2 choose header, logo
 * and dot wave; any other kind chooses the wave icon.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.HomeSkin;
import com.vallatia.lyricon.app.activity.HomeThemesKt;

public final class HomeThemeLambda implements BiInvokable {
    public final int kind;
    public HomeSkin skin;
    public int index;

    @Override // unnamed.BiInvokable
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return HomeThemesKt.boardHeader(this.skin, this.index, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return HomeThemesKt.boardLogo(this.skin, this.index, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return HomeThemesKt.dotWaveBoard(this.skin, this.index, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return HomeThemesKt.boardWaveIcon(this.skin, this.index, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    public HomeThemeLambda(int kind) {
        this.kind = kind;
    }
}
