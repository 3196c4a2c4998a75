// Stand-in for SystemUI's media model com.android.systemui.media.controls.models.player.MediaData:
// the fields the island code reads by name (packageName, notificationKey and the song texts).
package com.android.systemui.media.controls.models.player;

public final class MediaData {
    public final String packageName;
    public final String notificationKey;
    public final String song;
    public final String artist;

    public MediaData(String packageName, String notificationKey, String song, String artist) {
        this.packageName = packageName;
        this.notificationKey = notificationKey;
        this.song = song;
        this.artist = artist;
    }
}
