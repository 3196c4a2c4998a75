/*
 * Declares five operations: int support levels for a variant or a track, track assignment over
 * parallel int arrays, track selection returning a LayoutResult, and a bitrate estimate from size,
 * frame rate and keyframe flag.
 */
package unnamed;

public interface TrackCapabilityChecker {
    int getAdaptiveSupport(LayoutItem variant);

    void assignTracks(int primaryCount, LayoutScope constraints, int[] primaryTrackTypes, int[] primaryTrackIndices);

    int getFormatSupport(LayoutItem track);

    LayoutResult selectTracks(LayoutItem[] variants, LayoutScope constraints, int[] formatSupport, int rendererIndex, int trackIndex);

    long estimateBitrate(int width, int height, int frameRate, boolean isKeyframe);
}
