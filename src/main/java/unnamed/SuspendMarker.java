/*
 * Declares no members of its own and only extends TypeMarker.
 */
package unnamed;

public interface SuspendMarker extends TypeMarker {
}
