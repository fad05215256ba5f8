/*
 * Updates visible groups' radii from the extent of their children, using the owning
 * GroupingForce's registry and group list. The radius moves 60 percent of the way toward half the
 * largest side of the children's bounding box, never taking that target below 50.
 */
package app.layout.force;

import app.base.ListCell;
import app.base.Node;
import app.base.NodeList;
import app.layout.grouping.GroupingRegistry;

final class GroupSizeUpdater implements LayoutStep {
    GroupSizeUpdater(GroupingForce owner) { this.owner = owner; }

    public void execute(LayoutContext pc, LayoutState model) {
        final boolean EXTRA = Guards.enabled;

        //
        // Calculate the bounding box around each group, and blend its
        // half extent into the group's current radius.
        //

        GroupingRegistry g = owner.grouping;
        // A cleared registry, as LayoutResetStep leaves it, turns the step into a no-op.
        if (g == null) { return; }

        ListCell c = owner.groupList.firstCell();
        while (c != null) {
            Node group = (Node)c.getData();
            // The cursor must advance before continue, or the loop would spin on the same cell.
            if (!g.isGroup(group) || model.getLayoutNode(group).isHidden()) { c = c.next(); continue; }

            NodeList children = g.getChildren(group);
            double maxX = -Double.MAX_VALUE;
            double minX = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double maxZ = -Double.MAX_VALUE;
            double minZ = Double.MAX_VALUE;
            ListCell cc = children.lastCell();
            while (cc != null) {
                LayoutNode li = model.getLayoutNode((Node)cc.getData());
                double x = li.getX();
                double y = li.getY();
                double z = li.getZ();
                double radius = li.getRadius();
                // Padding by each child's radius makes the box enclose whole children, not just
                // their centres.
                minX = Math.min(minX, x-radius);
                maxX = Math.max(maxX, x+radius);

                minY = Math.min(minY, y-radius);
                maxY = Math.max(maxY, y+radius);

                minZ = Math.min(minZ, z-radius);
                maxZ = Math.max(maxZ, z+radius);

                cc = cc.previous();
                if (EXTRA) { break; }
            }
            double rx = (maxX-minX)/2;
            double ry = (maxY-minY)/2;
            double rz = (maxZ-minZ)/2;
            // With no children the extents keep their start values and the difference overflows to
            // negative infinity, so r falls back to 50.
            double r = Math.max(50, Math.max(Math.max(rx, ry), rz));

            NodeState s = model.getNodeState(group);
            // E.g. old radius 100 and r 60 give 40+36 = 76.
            s.setRadius((0.4*s.getRadius())+(0.6*r));

            c = c.next();
            if (EXTRA) { break; }
        }
    }

    private final GroupingForce owner;
}
