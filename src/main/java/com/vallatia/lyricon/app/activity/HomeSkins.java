/*
 * Defines a fixed catalogue of six HomeSkin instances built in the static block, looks them up by
 * id, and persists the chosen id in SharedPreferences. Callers typically read the stored id with
 * read, resolve it with of, and save a new choice with write; read and write must use the same
 * preferences file and key to see each other's values. The first read after install resets the
 * stored id to DEFAULT once and records a flag, so later reads return whatever write last stored.
 * No lookup falls back to a skin: an id with no match resolves to null.
 */
package com.vallatia.lyricon.app.activity;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeSkins {
    public static final HomeSkins INSTANCE;
    public static final int $stable = 8;
    private static final HomeSkin artDark;
    private static final HomeSkin board;
    private static final HomeSkin cyber;
    private static final HomeSkin lyric;
    private static final HomeSkin mist;
    private static final HomeSkin vinyl;
    private static final List<HomeSkin> all;
    /**
     * DEFAULT is 5, the id given to board, so of(DEFAULT) returns board.
     */
    public static final int DEFAULT = 5;
    public static final String KEY = "pref_home_skin";
    /**
     * Once this flag is true, read never resets the skin again.
     */
    private static final String KEY_V5_MIGRATED = "pref_home_skin_v5_migrated";
    /**
     * The LAYOUT constants are plain ints; nothing here checks that a skin's layout argument is
     * one of them.
     */
    public static final int LAYOUT_CLASSIC = 0;
    public static final int LAYOUT_DECK = 1;
    public static final int LAYOUT_MIST = 2;
    public static final int LAYOUT_DASH = 3;
    public static final int LAYOUT_LYRIC = 4;
    public static final int LAYOUT_BOARD = 5;
    public static final int LAYOUT_ART = 6;

    private HomeSkins() {
    }

    public final List<HomeSkin> getAll() {
        return all;
    }

    public final HomeSkin getVinyl() {
        return vinyl;
    }

    public final HomeSkin getMist() {
        return mist;
    }

    public final HomeSkin getCyber() {
        return cyber;
    }

    public final HomeSkin getLyric() {
        return lyric;
    }

    public final HomeSkin getBoard() {
        return board;
    }

    public final HomeSkin getArtDark() {
        return artDark;
    }

    /**
     * Scans all in list order and returns the first skin whose getId equals skinId; for example,
     * of(4) returns lyric and of(0) or of(7) returns null, so callers must handle null.
     */
    public final HomeSkin of(int skinId) {
        Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            if (((HomeSkin) next).getId() != skinId) {
                continue;
            }
            return (HomeSkin) next;
        }
        return null;
    }

    public final int read(Context context) {
        // Mode 0 opens the file privately; write uses the same file name, and the two must stay
        // identical for a written id to be read back.
        SharedPreferences prefs = context.getSharedPreferences("com.example.lyricon_preferences", 0);
        // If nothing is stored yet, getInt returns DEFAULT, which is 5.
        int stored = prefs.getInt("pref_home_skin", DEFAULT);
        // One-time reset to the default skin; afterwards the stored choice is used.
        if (!prefs.getBoolean(KEY_V5_MIGRATED, false)) {
            // apply writes asynchronously, but the return value does not depend on when it
            // finishes, because DEFAULT is returned directly.
            prefs.edit().putInt("pref_home_skin", DEFAULT).putBoolean(KEY_V5_MIGRATED, true).apply();
            return DEFAULT;
        }
        // After the one-time reset, the stored int is returned unvalidated and may name no skin.
        return stored;
    }

    public final void write(Context context, int skinId) {
        // Stores any int without checking it against the catalogue; an id with no matching skin
        // later makes of return null.
        context.getSharedPreferences("com.example.lyricon_preferences", 0).edit().putInt("pref_home_skin", skinId).apply();
    }

    static {
        INSTANCE = new HomeSkins();
        // Vinyl has id 1 and passes the literal 1 as its layout argument, the same value as
        // LAYOUT_DECK.
        vinyl = HomeSkin.of(1, "\u5531\u7247\u673a", "\u6df1\u68d5 + \u94dc\u91d1\uff0c\u9996\u9875\u5373\u5531\u673a", true, -66410450778062848L,
                -64434611203080192L, -61893622651420672L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(-7365475227347714048L, 0.86f, 0.12f, 0.72f),
                        HomeGlow.of(6141267324440674304L, 0.12f, 0.74f, 0.6f)}),
                HomeSkin.withAlpha(-62457672116469760L, 0.92f), HomeSkin.withAlpha(-6271124698562560L, 0.32f),
                -6271124698562560L, -2549887723896832L, -24881364021018624L,
                new long[]{-6271124698562560L, -33017629807476736L,
                        -28549034163568640L, -11370590908710912L},
                HomeSkin.withAlpha(-60197024670154752L, 0.96f), -2285077220294656L, 1, null);
        // Mist has id 2 and uses LAYOUT_MIST; its fourth argument is false, like board's.
        mist = HomeSkin.of(2, "\u6668\u96fe\u6982\u89c8", "\u767d\u7eb8\u7559\u767d + \u4eca\u65e5\u6570\u636e", false, -1130323723157504L,
                -3107262809767936L, -6777466983022592L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(-3674937300229292032L, 0.8f, 0.08f, 0.7f),
                        HomeGlow.of(6179170539676893184L, 0.16f, 0.72f, 0.6f)}),
                HomeSkin.withAlpha(-4294967296L, 0.95f), HomeSkin.withAlpha(-46585672013709312L, 0.26f), -46585672013709312L,
                -63010631975960576L, -37576333865254912L,
                new long[]{-46585672013709312L, -33875175862697984L,
                        -40940727777099776L, -24564446974181376L},
                HomeSkin.withAlpha(-4516836716576768L, 0.97f), -61868144905420800L,
                LAYOUT_MIST, null);
        // Cyber has id 3 and uses LAYOUT_DASH, whose value is also 3.
        cyber = HomeSkin.of(3, "\u6df1\u7a7a\u4eea\u8868", "16 \u8272\u9891\u8c31 + \u542c\u6b4c\u6570\u636e", true, -70074006341943296L,
                -69221850470678528L, -68088228212637696L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(7369831586906243072L, 0.88f, 0.1f, 0.66f),
                        HomeGlow.of(6196740391891369984L, 0.1f, 0.7f, 0.58f)}),
                HomeSkin.withAlpha(-66678637125959680L, 0.94f), HomeSkin.withAlpha(-52100599000334336L, 0.34f),
                -52100599000334336L, -6203500438487040L, -32472263450165248L,
                new long[]{-52100599000334336L, -212695370432512L,
                        -36999670081257472L, -83202106458112L},
                HomeSkin.withAlpha(-70354381807026176L, 0.96f), -28147566390542336L,
                LAYOUT_DASH, null);
        // Lyric passes LAYOUT_LYRIC, value 4, as both its id and its layout argument.
        lyric = HomeSkin.of(LAYOUT_LYRIC, "\u6b4c\u8bcd\u6742\u5fd7", "\u6574\u9875\u6b4c\u8bcd\uff0c\u5927\u5b57\u9ad8\u4eae", true,
                -70625918229413888L, -70051925915074560L, -69196471508926464L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(7369798550017802240L, 0.82f, 0.14f, 0.72f),
                        HomeGlow.of(6138527753781116928L, 0.18f, 0.72f, 0.6f)}),
                HomeSkin.withAlpha(-68921610781851648L, 0.72f), HomeSkin.withAlpha(-36889843472531456L, 0.3f),
                -36889843472531456L, -7046821562023936L, -31623431883587584L,
                new long[]{-36889843472531456L, -42299552350339072L,
                        -28524836317822976L, -11635530261331968L},
                HomeSkin.withAlpha(-70914024635629568L, 0.98f), -10696074884808704L,
                LAYOUT_LYRIC, null);
        // Board takes id 5, the same as DEFAULT, so it is the skin new installs and migrated
        // installs start with.
        board = HomeSkin.of(LAYOUT_BOARD, "\u7eaf\u51c0\u84dd", "\u6d45\u84dd\u767d\u5361 \u00b7 \u65b0\u7248\u9ed8\u8ba4", false, -2538776643502080L,
                -5079756605227008L, -7903319645224960L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(7421932181611610112L, 0.9f, 0.05f, 0.8f),
                        HomeGlow.of(3336196420754472960L, 0.1f, 0.96f, 0.72f)}),
                HomeSkin.withAlpha(-565153271644160L, 0.98f), HomeSkin.withAlpha(-59540813796868096L, 0.1f),
                -59540813796868096L, -64709411800612864L, -33055004612886528L,
                new long[]{-59540813796868096L, -50224595940147200L,
                        -56367176562507776L, -33055004612886528L},
                -70078421568323584L, -50224595940147200L,
                LAYOUT_BOARD, null);
        // artDark is the only skin whose last argument is a non-null string; the other five pass
        // null.
        artDark = HomeSkin.of(LAYOUT_ART, "\u661f\u4e91\u00b7\u6df1\u7a7a", "\u661f\u4e91\u5e95\u56fe \u00b7 \u6570\u636e\u9a71\u52a8", true, -70076188185329664L,
                -68943639669112832L, -70642462443438080L,
                CollectionsKt.listOf(new HomeGlow[]{HomeGlow.of(6146410732461228032L, 0.8f, 0.1f, 0.72f),
                        HomeGlow.of(3692243604660551680L, 0.14f, 0.86f, 0.6f)}),
                HomeSkin.withAlpha(-66968921080594432L, 0.58f), HomeSkin.withAlpha(-40390563941318656L, 0.26f),
                -54751285311700992L, -4799372550209536L, -29941076013875200L,
                new long[]{-54751285311700992L, -40390563941318656L,
                        -28292637500899328L, -36907512967987200L},
                -69794713208619008L, -6211145480273920L,
                LAYOUT_ART, "art_dark");
        // The list starts with board, so the ids appear in the order 5, 1, 2, 3, 4, 6; since all
        // ids are distinct, this order affects only the order in which getAll returns the skins,
        // not what of returns.
        all = CollectionsKt.listOf(new HomeSkin[]{board, vinyl, mist, cyber, lyric, artDark});
    }
}
