/*
 * Picks one of seven screen content functions by caseIndex and calls it with sourceId and the
 * composer and change flags. Indexes 0 to 5 each map to their own screen. Every other value,
 * negative ones included, renders the store section. caseIndex is fixed at construction, but
 * sourceId is a mutable field read on each call, so it must be set before the first invoke.
 */
package unnamed;

import com.vallatia.lyricon.app.activity.MainActivityKt;
import com.vallatia.lyricon.app.activity.SettingsActivityKt;
import com.vallatia.lyricon.app.activity.SponsorListScreenKt;
import com.vallatia.lyricon.app.activity.StatusBarLyricActivityKt;
import com.vallatia.lyricon.app.coui.CouiSkinBridgeKt;
import com.vallatia.lyricon.app.store.StoreScreenKt;

public final class ScreenDispatcher implements BinaryFunction {

   public final int caseIndex;
   public int sourceId;


   public ScreenDispatcher(int caseIndex) {
      this.caseIndex = caseIndex;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      int caseIndex = this.caseIndex;
      int sourceId = this.sourceId;
      Composer2 composer = (Composer2)composerArg;
      int changed = (Integer)changedArg;
      switch(caseIndex) {
      case 0:
         return CouiSkinBridgeKt.couiSkinBridgeContent(sourceId, composer, changed);
      case 1:
         return MainActivityKt.renderMainScreen(sourceId, composer, changed);
      case 2:
         return SettingsActivityKt.renderSettingsScreen(sourceId, composer, changed);
      case 3:
         return SponsorListScreenKt.sponsorListScreen(sourceId, composer, changed);
      case 4:
         return StatusBarLyricActivityKt.statusBarLyricContent(sourceId, composer, changed);
      case 5:
         return StoreScreenKt.storeScreenContent(sourceId, composer, changed);
      default:
         return StoreScreenKt.storeScreenSection(sourceId, composer, changed);
      }
   }
}
