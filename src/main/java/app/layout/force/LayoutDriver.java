/*
 * Contract for running a layout: configure and start it with a context, poll isRunning and isDone,
 * queue work with runDeferred, set per-node and per-edge values, and map objects to their
 * EdgeSpring or NodeState.
 */
package app.layout.force;

import app.base.Edge;
import app.base.Node;

public interface LayoutDriver {
    void runDeferred(Runnable r);
    void configure(LayoutContext ctx);
    boolean isRunning();
    void start(LayoutContext ctx);

    boolean isDone();
    void setEdgeLength(Edge e, double v);
    void setNodeMass(Node n, double v);
    void setNodeEnergy(Node n, double v);
    void setNodeSpeed(Node n, double v);
    void setNodeWidth(Node n, double d);
    void setNodeRadius(Node n, double d);
    void setNodeHeight(Node n, double d);
    void setNodePosition(Node n, Point3 v);
    void setNodeOffset(Node n, double x, double y);
    void removeNode(Node n);

    EdgeSpring findEdge(LayoutState m, Object o);
    NodeState findNodeState(LayoutState m, Object n);
}
