/*
 * Maps a value passed from a source port candidate to a target one.
 */
package app.table;

public interface ValueTransform {
   Object apply(PortCandidate source, Object value, PortCandidate target);
}
