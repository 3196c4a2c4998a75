// Stand-in for SystemUI's own resource table (package com.android.systemui), which a module running
// inside SystemUI reaches with Resources.getIdentifier(name, type, "com.android.systemui"). Here the
// stand-in views of this package take their ids from id(name), and getIdentifier answers those names
// (and the dimensions given to dimen(name, px)); every other lookup goes to the real resources.
package stubs.systemui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("deprecation")
public final class SystemUiResources extends Resources {
    public static final String PACKAGE = "com.android.systemui";

    private static final Map<String, Integer> ids = new ConcurrentHashMap<>();
    private static final Map<String, Integer> dimenIds = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> dimens = new ConcurrentHashMap<>();

    private SystemUiResources(Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
    }

    /** The id SystemUI's R.id.<name> has in this process. */
    public static int id(String name) {
        return ids.computeIfAbsent(name, n -> View.generateViewId());
    }

    /** Gives SystemUI's R.dimen.<name> the value px. */
    public static void dimen(String name, int px) {
        int id = dimenIds.computeIfAbsent(name, n -> View.generateViewId());
        dimens.put(id, px);
    }

    /** SystemUI's context: the given one with SystemUI's resource names. */
    public static Context wrap(Context base) {
        Resources res = new SystemUiResources(base.getResources());
        return new ContextWrapper(base) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        String pkg = defPackage;
        String type = defType;
        String entry = name;
        int colon = entry.indexOf(':');
        if (colon >= 0) {
            pkg = entry.substring(0, colon);
            entry = entry.substring(colon + 1);
        }
        int slash = entry.indexOf('/');
        if (slash >= 0) {
            type = entry.substring(0, slash);
            entry = entry.substring(slash + 1);
        }
        if (PACKAGE.equals(pkg)) {
            Integer id = "id".equals(type) ? ids.get(entry) : "dimen".equals(type) ? dimenIds.get(entry) : null;
            return id == null ? 0 : id;
        }
        return super.getIdentifier(name, defType, defPackage);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        Integer px = dimens.get(id);
        return px != null ? px : super.getDimensionPixelSize(id);
    }
}
