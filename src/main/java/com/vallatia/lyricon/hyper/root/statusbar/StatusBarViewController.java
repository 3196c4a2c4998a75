/*
 * Lifecycle callbacks for status bar view controllers, both no-ops by default.
 */
package com.vallatia.lyricon.hyper.root.statusbar;

public interface StatusBarViewController {

    default void onCreate() {}

    default void onDestroy() {}

    final class DefaultImpls {}
}
