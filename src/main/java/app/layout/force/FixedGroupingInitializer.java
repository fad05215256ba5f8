package app.layout.force;

import app.base.ListCell;
import app.base.Node;
import app.base.NodeList;
import app.layout.grouping.GroupingRegistry;

/**
 * Fixes the members of fixed groups, so that they keep their places inside their group.
 */
class FixedGroupingInitializer {
    private final GroupingRegistry grouping;
    private final NodeList fixedGroups;

    FixedGroupingInitializer(GroupingRegistry grouping, NodeList fixedGroups) {
        this.grouping = grouping;
        this.fixedGroups = fixedGroups;
    }

    /** Marks every member of every fixed group, at any depth, as fixed. */
    void initialize(LayoutState model) {
        NodeList pending = new NodeList();
        pending.addAll(fixedGroups);
        while (!pending.isEmpty()) {
            NodeList children = grouping.getChildren(pending.popNode());
            for (ListCell c = children.firstCell(); c != null; c = c.succ()) {
                model.getNodeState((Node) c.getInfo()).fixed = true;
                pending.add(c.getInfo());
            }
        }
    }
}
