/*
 * Callbacks on node addition and removal, each given the LayoutGraph.
 */
package app.layout.force;

import layout.LayoutGraph;

public interface LayoutListener {
    void onNodeAdded(LayoutGraph e);
    void onNodeRemoved(LayoutGraph e);
}
