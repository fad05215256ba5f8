/*
 * Hooks that ReachabilityTraversal calls. False from shouldVisit stops it at once; false from
 * continueLevel stops it after the current level.
 */
package app.table;

interface TraversalCallback {
    void onLevelStart(int levelIndex);

    boolean continueLevel(int levelIndex);

    void onEdgeVisited(app.base.Node source, app.base.Edge edge, app.base.Node candidate, int levelIndex);

    boolean shouldVisit(app.base.Node source, app.base.Edge edge, app.base.Node candidate, int levelIndex);

    void onNodeVisited(app.base.Node node);
}
