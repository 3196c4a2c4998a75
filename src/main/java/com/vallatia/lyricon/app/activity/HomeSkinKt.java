package com.vallatia.lyricon.app.activity;

import unnamed.DefaultProviderFactory;
import unnamed.ca2;
import unnamed.iq1;

public final class HomeSkinKt {
    /**
     * Built once in the static block; getLocalHomeSkin returns this same instance on every call.
     */
    private static final iq1 LocalHomeSkin;

    static {
        DefaultProviderFactory provider = new DefaultProviderFactory(25);
        LocalHomeSkin = new ca2(provider);
    }

    public static HomeSkin currentHomeSkin() {
        return localHomeSkinDefault();
    }

    private static HomeSkin localHomeSkinDefault() {
        return null;
    }

    public static final iq1 getLocalHomeSkin() {
        return LocalHomeSkin;
    }
}
