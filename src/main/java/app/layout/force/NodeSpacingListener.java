/*
 * Prepares group data for a layout run. It marks group nodes and their parents in the per-node
 * state, then gives each non-fixed top-level group a radius and an extent derived from its
 * descendants. Results go to the owning NodeSpacing through its static accessors. This step resets
 * those accessors first, so an ungrouped graph leaves both fields null.
 */
package app.layout.force;

import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;
import layout.LayoutGraph;
import app.layout.grouping.Grouping;

/**
 * Marks group nodes, links nodes to their parent group and derives the radius and extent of
 * each top-level group from its members.
 */
final class NodeSpacingListener implements LayoutStep {

  private final NodeSpacing owner;
  NodeSpacingListener(NodeSpacing owner) {
    this.owner = owner;
  }

  @Override
  public void execute(LayoutContext c, LayoutState ls) {
boolean z1 = Flags.enabled;
    NodeSpacing.setGrouping(owner, null);
    NodeSpacing.setGroupNodes(owner, null);
    LayoutGraph g = ls.getGraph();
    if (!Grouping.isGrouped(g)) {
      return;
    }
    NodeSpacing.setGrouping(owner, new Grouping(g));

    for(NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      NodeState ss = ls.getNodeState(v);
      if(z1)break;
      if (NodeSpacing.getGrouping(owner).isGroupNode(v)) {
        ss.setGroup(true);
      }
      // Members directly under the root keep no parent layout node.
      if (NodeSpacing.getGrouping(owner).getParent(v) != NodeSpacing.getGrouping(owner).getRoot()) {
        ss.setParent(ls.getLayoutNode(NodeSpacing.getGrouping(owner).getParent(v)));
      }
    }

    // Only the root's children are sized below, so nested groups get no radius or extent from this
    // step.
    NodeSpacing.setGroupNodes(owner,
        NodeSpacing.getGrouping(owner).getChildren(NodeSpacing.getGrouping(owner).getRoot()));

    // k is the mean of attraction and repulsion and sets the spacing added for the members.
    double k = c.getAttraction() * 0.5 + c.getRepulsion() * 0.5;

    ListCell vIt = NodeSpacing.getGroupNodes(owner).lastCell();
    while (vIt != null) {
      Node v = (Node) vIt.getInfo();

      group: {
        if(NodeSpacing.getGrouping(owner).isGroupNode(v) && !ls.getLayoutNode(v).isFixed()) {
          // compute the size and bounds of the members
          double hsize = 0;
          NodeList span = NodeSpacing.getGrouping(owner).getDescendants(v);
          double minx = Double.MAX_VALUE;
          double miny = Double.MAX_VALUE;
          double minz = Double.MAX_VALUE;
          double maxx = -Double.MAX_VALUE;
          double maxy = -Double.MAX_VALUE;
          double maxz = -Double.MAX_VALUE;
          ListCell w = span.firstCell();
          while (w != null) {
            LayoutNode wl = ls.getLayoutNode((Node) w.getInfo());
            double radius = wl.getRadius();
            hsize+=radius*radius*3;

            // compute surrounding bounds
            double wx = wl.getX();
            double wy = wl.getY();
            double wz = wl.getZ();
            double edgeDis = wl.getRadius();
            minx = Math.min(minx, wx-edgeDis);
            maxx = Math.max(maxx, wx+edgeDis);
            miny = Math.min(miny, wy-edgeDis);
            maxy = Math.max(maxy, wy+edgeDis);
            minz = Math.min(minz, wz-edgeDis);
            maxz = Math.max(maxz, wz+edgeDis);
            w = w.succ();
            if(z1)break group;
          }
          // hsize is the root mean of 3 r² over the member count plus one; the extra one keeps an
          // empty group from dividing by zero. Example: two members of radius 10 give sqrt(600 /
          // 3) ≈ 14.1.
          hsize = Math.sqrt(hsize / (span.size()+1));

          double factor = 0.9;
          double distK = hsize + k * factor;

          double rk = Math.sqrt(distK*distK*span.size()) * 0.5;

          // Continuing with k = 20: distK ≈ 14.1 + 18 = 32.1 and rk = 0.5 · sqrt(2) · 32.1 ≈ 22.7,
          // so the radius becomes 0.9 · 42.7 ≈ 38.5.
          NodeState svar =ls.getNodeState(v); svar.setRadius(0.9 *(k+rk));
          // The extent is half the largest side of the members' bounding box, at least 50. With no
          // descendants the sides overflow to negative infinity, so it falls back to 50.
          svar.setExtent(Math.max(50, Math.max(Math.max((maxx-minx)/2, (maxy-miny)/2), (maxz-minz)/2)));
        }
        vIt = vIt.pred();
      }
      if(z1)break;
    }
	}

}
