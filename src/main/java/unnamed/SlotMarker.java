package unnamed;

/**
 * Marker type with no members beyond MarkerBase.
 */
public interface SlotMarker extends MarkerBase {
}
