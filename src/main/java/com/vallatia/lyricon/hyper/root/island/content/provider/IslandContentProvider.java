package com.vallatia.lyricon.hyper.root.island.content.provider;

import android.content.Context;
import android.view.View;

/**
 * One island info content mode: it builds the slot's view, refreshes it on each island update and
 * releases what it holds (receivers, listeners, timers) when the slot goes away. update and
 * destroy default to doing nothing, for modes whose view never changes.
 */
public interface IslandContentProvider {

    View createView(Context context, ContentProviderConfig config, String slot);

    default void update(View view, ContentProviderConfig config, String slot) {
    }

    default void destroy(View view) {
    }
}
