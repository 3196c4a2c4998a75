/*
 * Converts a media metadata snapshot into a PluginMediaInfo for the plugin side. Null or blank
 * strings and non-positive durations become null, and the method returns null instead of an object
 * whose fields are all null.
 */
package com.vallatia.lyricon.hyper.root.source;

import com.vallatia.lyricon.hyper.common.media.MediaMetadataHelper;
import com.vallatia.lyricon.hyper.plugin.api.PluginMediaInfo;

import kotlin.text.StringsKt;

public final class RootLyricSinkKt {
    public static final PluginMediaInfo toPluginMediaInfo(
            MediaMetadataHelper.MediaInfo info,
            String sourcePackageName) {
        String title = info.getTitle();
        // Blank means empty or only whitespace, so "  " becomes null.
        String validTitle = title != null && !StringsKt.isBlank(title) ? title : null;
        String artist = info.getArtist();
        String validArtist = artist != null && !StringsKt.isBlank(artist) ? artist : null;
        String album = info.getAlbum();
        String validAlbum = album != null && !StringsKt.isBlank(album) ? album : null;
        Long duration = info.getDuration();
        // The nested comparison is a sign test: a duration of 0 or -1 gives null, while 180000 is
        // kept.
        Long validDuration = (duration.longValue() > 0 ? 1 : (duration.longValue() == 0 ? 0 : -1)) > 0 ? duration : null;
        // A null or blank source package is dropped in the same way as the text fields.
        String validPackageName = (sourcePackageName == null || StringsKt.isBlank(sourcePackageName)) ? null : sourcePackageName;
        PluginMediaInfo media = new PluginMediaInfo(validTitle, validArtist, validAlbum, validDuration, validPackageName);
        // If every field is null there is nothing to show, so the caller receives null.
        if (media.getTitle() == null && media.getArtist() == null && media.getAlbum() == null && media.getDuration() == null && media.getSourcePackageName() == null) {
            return null;
        }
        return media;
    }
}
