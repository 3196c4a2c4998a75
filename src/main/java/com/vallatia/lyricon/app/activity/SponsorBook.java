package com.vallatia.lyricon.app.activity;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SponsorBook {

    public static final int TIER_TITLE = 1;
    public static final int TIER_BIG = 2;
    public static final int TIER_FRIEND = 3;

    static {
        SponsorBook sponsorBook = new SponsorBook();
        INSTANCE = sponsorBook;
        // The list is always empty, and getList returns this same shared instance.
        List<Sponsor> emptyList = CollectionsKt.emptyList();
        list = emptyList;
    }

    public static final SponsorBook INSTANCE;

    private static final List<Sponsor> list;

    private SponsorBook() {
    }

    public final List<Sponsor> getList() {
        return list;
    }

    /**
     * Any tier other than 1 or 2, including 0 and negative values, gets the friend label.
     */
    public final String tierName(int tier) {
        if (tier == 1) {
            return "冠名支持";
        }
        if (tier == 2) {
            return "大力支持";
        }
        return "友情支持";
    }
}
