/*
 * Callback notified with a node when a router is attached to it.
 */
package app.table;

public interface RouteListener {
   void onRoute(Node node);
}
