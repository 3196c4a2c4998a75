// Stand-in for HyperOS SystemUI's music-island controller
// (com.android.systemui.statusbar.notification.mediaisland.MiuiIslandMediaControllerImpl): it creates
// the music island for a playing session (addDynamicIslandView) and removes it
// (removeDynamicIslandView), keeping the fields the island code reads by name. Creating an island
// binds the session to the island window's template adapter when one is attached; that call goes
// through stubs.xposed.XposedHost, as a hooked method is called on a device.
package com.android.systemui.statusbar.notification.mediaisland;

import com.android.systemui.media.controls.models.player.MediaData;

import java.util.ArrayList;
import java.util.List;

import miui.systemui.dynamicisland.template.IslandTemplateAdapter;
import stubs.xposed.XposedHost;

public class MiuiIslandMediaControllerImpl {
    public String currentKey;
    public MediaData topMediaData;
    public Object miuiPlayerHolder;
    public Object miuiDummyPlayerHolder;
    /** The island window's adapter, when the window is there. */
    public IslandTemplateAdapter adapter;
    /** Each island created, by key, in order. */
    public final List<String> created = new ArrayList<>();

    public void addDynamicIslandView(Object playerHolder, Object dummyHolder, MediaData data) {
        miuiPlayerHolder = playerHolder;
        miuiDummyPlayerHolder = dummyHolder;
        topMediaData = data;
        currentKey = data.notificationKey;
        created.add(data.notificationKey);
        if (adapter != null) {
            try {
                XposedHost.fire(IslandTemplateAdapter.class.getMethod("bindData", String.class, Object.class),
                        adapter, data.notificationKey, data);
            } catch (NoSuchMethodException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public void removeDynamicIslandView(String key, boolean animate) {
        if (key != null && key.equals(currentKey)) {
            currentKey = null;
            if (adapter != null) adapter.removeData(key);
        }
    }
}
