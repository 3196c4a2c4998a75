/*
 * Lambda holders of app/activity/SponsorListScreenKt (the sponsor list page): the caller fills
 * first..fourth, invoke forwards to the SponsorListScreenKt entry the tag names.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import com.vallatia.lyricon.app.activity.Sponsor
import com.vallatia.lyricon.app.activity.SponsorListScreenKt

/**
 * Reads first and second at each invoke, not at construction, so the caller must set them before
 * the first call. If they are never set, first goes through as null and second as 0. The composer
 * and the force int follow them unchanged.
 */
class ScreenRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first: Function0<*>? = null
    @JvmField var second = 0
    override fun invoke(c: Composer, force: Int) {
        SponsorListScreenKt.restartSponsorListScreen(first, second, c, force)
    }
}

/** 6: the status bar icons follow the page's darkness. */
class StatusBarEffectLambda(private val tag: Int) : Function0<Unit> {
    @JvmField var first: Context? = null
    @JvmField var second = false
    /**
     * Uses the field values current at the call; second stays false until the caller sets it.
     */
    override fun invoke() {
        SponsorListScreenKt.applyStatusBarStyle(first, second)
    }
}

/** 1: the page inside the app background; 2: the scaffold body. */
class BackgroundContentLambda(private val tag: Int) : Function3<Any, Composer, Int, Unit> {
    @JvmField var first = false
    @JvmField var second: Function0<*>? = null
    override fun invoke(scope: Any, c: Composer, changed: Int) {
        // Only tag 1 casts the scope to BoxScope; every other tag casts it to PaddingValues, so a
        // scope of the other kind throws ClassCastException here.
        if (tag == 1) SponsorListScreenKt.backgroundContent(first, second, scope as BoxScope, c, changed)
        else SponsorListScreenKt.scaffoldBody(first, second, scope as PaddingValues, c, changed)
    }
}

class BackButtonLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = false
    @JvmField var second: Function0<*>? = null
    override fun invoke(c: Composer, changed: Int) {
        // Passes the same two fields as BackgroundContentLambda, in the same order, but with no
        // scope argument.
        SponsorListScreenKt.backButton(first, second, c, changed)
    }
}

class SponsorBodyLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = false
    override fun invoke(c: Composer, changed: Int) {
        SponsorListScreenKt.sponsorBody(first, c, changed)
    }
}

/** 1: the back button in the COUI shell's top bar. */
class TopBarActionLambda(private val tag: Int) : Function3<RowScope, Composer, Int, Unit> {
    @JvmField var first: Function0<*>? = null
    override fun invoke(scope: RowScope, c: Composer, changed: Int) {
        // The caller's RowScope is handed on after the stored click action.
        SponsorListScreenKt.topBarBackButton(first, scope, c, changed)
    }
}

/** 7: the body inside the COUI shell's column. */
class ShellContentLambda(private val tag: Int) : Function3<ColumnScope, Composer, Int, Unit> {
    @JvmField var first: ComposableLambda? = null
    override fun invoke(scope: ColumnScope, c: Composer, changed: Int) {
        SponsorListScreenKt.invokeShellContent(first, scope, c, changed)
    }
}

/** Back: 1 from the shell's button, 2 from the plain page's. */
class BackClickLambda(private val tag: Int) : Function0<Unit> {
    @JvmField var first: Function0<*>? = null
    override fun invoke() {
        // Tag 1 goes to invokeTopBarBack; every other tag, 2 included, goes to invokeBack. Both
        // receive the same stored action.
        if (tag == 1) SponsorListScreenKt.invokeTopBarBack(first) else SponsorListScreenKt.invokeBack(first)
    }
}

/** Sort keys: 25 the tier, 26 the name. */
class SortKeyLambda(private val tag: Int) : Function1<Sponsor, Comparable<*>> {
    /**
     * Holds no fields. Tag 25 yields the tier key and any other tag the name key, so one instance
     * always gives one kind of key.
     */
    override fun invoke(sponsor: Sponsor): Comparable<*> =
        if (tag == 25) SponsorListScreenKt.sponsorTierKey(sponsor) else SponsorListScreenKt.sponsorNameKey(sponsor)
}

class SponsorCardRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = false
    @JvmField var second = 0
    @JvmField var third: Sponsor? = null
    override fun invoke(c: Composer, force: Int) {
        // Field order differs from argument order: third, the Sponsor, goes first, then first and
        // second.
        SponsorListScreenKt.restartSponsorCard(third, first, second, c, force)
    }
}

class TierHeaderRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first: String? = null
    @JvmField var second = 0
    @JvmField var third = false
    @JvmField var fourth = 0
    override fun invoke(c: Composer, force: Int) {
        // All four fields go through in declaration order, followed by the composer and force.
        SponsorListScreenKt.restartSponsorTierHeader(first, second, third, fourth, c, force)
    }
}

class IntPairRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = 0
    @JvmField var second = 0
    override fun invoke(c: Composer, force: Int) {
        // first and second go to restartSponsorCountLine in that order; both are 0 until set.
        SponsorListScreenKt.restartSponsorCountLine(first, second, c, force)
    }
}

class SingleIntRestartLambda(private val tag: Int) : Function2<Composer, Int, Unit> {
    @JvmField var first = 0
    override fun invoke(c: Composer, force: Int) {
        SponsorListScreenKt.restartEmptySponsors(first, c, force)
    }
}
