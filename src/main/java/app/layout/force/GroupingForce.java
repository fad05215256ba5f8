package app.layout.force;

import app.base.NodeList;
import app.layout.grouping.GroupingRegistry;

/**
 * The groups that the grouping steps resize and dispose.
 */
class GroupingForce {
    /** The grouping, or null once disposed. */
    GroupingRegistry grouping;
    /** The group nodes to resize. */
    final NodeList groupList;

    GroupingForce(GroupingRegistry grouping, NodeList groupList) {
        this.grouping = grouping;
        this.groupList = groupList;
    }
}
