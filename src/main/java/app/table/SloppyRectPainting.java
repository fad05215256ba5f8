/*
 * A marker object whose only behavior is returning a fixed descriptive string.
 */
package app.table;

final class SloppyRectPainting {
   public String toString() {
      return "sloppy rect painting off";
   }
}
