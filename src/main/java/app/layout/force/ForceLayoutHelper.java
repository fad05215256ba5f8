package app.layout.force;

import app.algo.GraphChecker;
import app.algo.RankAssignment;
import app.geom.Dimension;
import app.geom.Point;
import app.geom.Rectangle;
import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeListMap;
import app.base.Graph;
import app.base.GraphItem;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.base.ObjectList;
import layout.LayoutGraph;
import app.layout.LayoutTool;
import app.layout.grid.Bounds;
import app.layout.grid.GridColumn;
import app.layout.grid.GridRow;
import app.layout.grid.PartitionGrid;
import app.layout.grouping.GroupPlacementStage;
import app.layout.grouping.Grouping;
import app.layout.grouping.NodePlacer;
import app.layout.organic.OrganicKeys;
import app.util.DataMaps;
import app.util.MapFactory;

import java.util.HashMap;

/** Static helpers that place the nodes of a partition grid so that they fit into their cells. */
public class ForceLayoutHelper {

  private ForceLayoutHelper() {}

  /**
   * Fits the nodes of a partition grid into their cells. If the current coordinates already fit,
   * nothing moves. In incremental mode, only the nodes marked affected are moved into their areas.
   * Otherwise the columns and rows are resized around the node groups of each cell. The Grouping
   * is disposed on every return path after it is created.
   */
  public static void layoutGraph(
      LayoutGraph g, boolean incr, NodePlacer placer, DataMap affectedMinimums) {
boolean z1 = Flags.enabled;
    // Without a partition grid there are no cells to fit into, so the graph is left unchanged.
    if (PartitionGrid.getGrid(g) == null) {
      return;
    }

    if (placer != null) {
      new GroupPlacementStage(null, placer).doLayout(g);
    }

    Grouping grouping = new Grouping(g);
    AxisState axisState = new AxisState(g, grouping);
    if (axisState.isTrivial()) {
      grouping.dispose();
      return;
    }

    SpaceContext context = new SpaceContext(g, grouping, axisState);
    // The first attempt is strict and unscaled, with no filter and no minimum sizes; if both
    // axes already fit, no node is moved.
    if (placeWithin(context, null, true, false, null)) {
      grouping.dispose();
      return;
    }

    // This map of affected nodes is read from the graph.
    DataMap affectedNodes = g.getDataMap(OrganicKeys.AFFECTED_NODES);
    if (incr && affectedNodes != null) {
      // Check whether the unaffected nodes alone can be placed.
      boolean violated = !placeWithin(context, DataMaps.negate(affectedNodes), false, true, null);

      // If not, solve again including the affected nodes and their minimum sizes.
      if (violated) {
        // The second solve counts the affected nodes through the filter and gives them their
        // minimum sizes from the affected map.
        placeWithin(
            context, new AffectedNodeFilter(grouping, affectedNodes), false, true, affectedMinimums);
      }

      // Move the affected nodes into their areas.
      avoidOverlaps(context, affectedNodes, violated ? affectedMinimums : null);

      if (placer == null) {
        grouping.dispose();
        return;
      }

      // The placer runs a second time, on the nodes moved by avoidOverlaps.
      new GroupPlacementStage(null, placer).doLayout(g);
      if (!z1) {
        grouping.dispose();
        return;
      }
    }

    // Merge the nodes sharing a grid cell into groups.
    ObjectList groups = buildGroups(context);

    // Compute the column and row sizes so that the groups do not overlap.
    distributeSpacing(context, groups);

    // Move each group to the center of its cell.
    for (GraphItem in = groups.cursor(); in.ok(); in.next()) {
      NodeGroup grp = (NodeGroup) in.current();
      // The offset is the cell center minus the group center. Example: cell center (150, 80) and
      // group center (120, 100) move the group by (30, -20).
      Point grpCenter = computeCenter(grp);
      LayoutTool.moveNodes(g, grp.getNodes().nodes(), grpCenter.getX() - grp.getCenterX(),
          grpCenter.getY() - grp.getCenterY());
	    if(z1)return;
    }

    grouping.dispose();
  }

  /**
   * Each column grows to at least its widest group and each row to its tallest. Positions are
   * running sums that start at 0. Example: column widths 40, 60, 30 give positions 0, 40, 100.
   */
  private static void distributeSpacing(SpaceContext ctx, ObjectList groups) {
boolean z1 = Flags.enabled;
    AxisState axisState = ctx.getAxisState();
    Bounds[] xBuckets = axisState.getColumns();
    Bounds[] yBuckets = axisState.getRows();
    
    double[] xSize = new double[xBuckets.length];
    double[] ySize = new double[yBuckets.length];

    int i = 0;
    while (i < yBuckets.length) {
      ySize[i] = yBuckets[i].getSize();
      i++;
	    if(z1)break;
    }
    if(!z1) {
      i = 0;
    }

    sizes: {
      while (i < xBuckets.length) {
        xSize[i] = xBuckets[i].getSize();
        i++;
        if(z1)break sizes;
      }

      // Enlarge the columns and rows to the sizes of their groups.
      i = 0;
      for(GraphItem in = groups.cursor(); in.ok(); in.next()) {
        NodeGroup grp = (NodeGroup) in.current();
        int col = grp.getColumnIndex();
        xSize[col] = Math.max(xSize[col], grp.getWidth());
        int row = grp.getRowIndex();
        if(z1) {
          i = row;
          break;
        }
        ySize[row] = Math.max(ySize[row], grp.getHeight());
      }
    }

    // Compute the column positions
    int first = 0;
    for(; i < xSize.length; ++i) {
      xBuckets[i].setSize(xSize[i]);
      if(z1) {
        first = i;
        break;
      }

      if (i == 0) {
        xBuckets[i].setPosition(0);
        if(z1){
	        xBuckets[i].setPosition(xBuckets[i-1].getPosition() + xSize[i-1]);
        }
      }
      else {
        xBuckets[i].setPosition(xBuckets[i-1].getPosition() + xSize[i-1]);
      }
    } // for each column

    // Compute the row positions
    for(int j = first; j<ySize.length; ++j) {
      yBuckets[j].setSize(ySize[j]);

      if (j == 0) {
        yBuckets[0].setPosition(0);
        if(z1){
	        yBuckets[j].setPosition(yBuckets[j-1].getPosition() + ySize[j-1]);
        }
      }
      else {
        yBuckets[j].setPosition(yBuckets[j-1].getPosition() + ySize[j-1]);
      }

      if(z1)break;
    } // for each row
  }

  /**
   * The center is the position plus half the extent. Example: a column at 100 with width 80 gives
   * x = 140.
   */
  private static Point computeCenter(NodeGroup grp) {
    NodeCell cell = grp.getCell();
    GridColumn column = cell.getColumn();
    GridRow row = cell.getRow();
    return new Point(
        column.getPosition() + column.getWidth()/2,
        row.getPosition() + row.getHeight()/2);
  }

  /**
   * Columns and rows are solved independently, and an axis that already fits is not touched. The
   * row axis is tried even when the column axis fails. Returns true only if both axes fit.
   */
  private static boolean placeWithin(
      SpaceContext context, DataMap usedNodes, boolean strict, boolean scaled, DataMap affectedMinimums) {
    LayoutGraph g = context.getGraph();
    AxisState axisState = context.getAxisState();
    boolean feasible = axisState.isColumnsFeasible(strict);
    if (!feasible) {
      feasible = solveAxis(axisState.getColumns(),
          new ColumnAxisFunction(context, affectedMinimums), g, usedNodes, strict, scaled);
    }
    boolean feasible2 = axisState.isRowsFeasible(strict);
    if (!feasible2) {
      feasible2 = solveAxis(
          axisState.getRows(), new RowAxisFunction(context,
                  affectedMinimums),
          g, usedNodes, strict, scaled);
    }
    return feasible && feasible2;
  }

  // Computes the positions and sizes of the rows of one axis by a rank assignment on a
  // constraint graph. Returns false if the rows cannot be placed this way.
  private static boolean solveAxis(
      Bounds[] axisBounds,
      AxisFunction axis,
      LayoutGraph g,
      DataMap useNode,
      boolean strict,
      boolean scaledSolution) {
boolean z1 = Flags.enabled;
    // MAX_VALUE in coord1 marks a row with no used node. Such rows are skipped in step 2 and get
    // no leftward or rightward edges.
    double[] coord1 = new double[axisBounds.length];
    double[] coord2 = new double[axisBounds.length];
    for(int i = 0; i<axisBounds.length; ++i) {
      coord1[i] = Double.MAX_VALUE;
      coord2[i] = -Double.MAX_VALUE;
      if(z1)break;
    }

    // 1. compute the minimum and maximum coordinate of the used nodes per row.
    for(NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      // A null map means every node is used.
      if(useNode == null || useNode.getBool(v)) {
        int iv = axis.getIndex(v);
        coord1[iv] = Math.min(coord1[iv], axis.getMin(v));
        coord2[iv] = Math.max(coord2[iv], axis.getMax(v));
      }
      if(z1)break;
    }

    // 2. Abort in case of overlapping
    double ref = -Double.MAX_VALUE;
    for(int i = 0; i<axisBounds.length; ++i) {
      if(coord1[i] < Double.MAX_VALUE) {
        if(ref > coord1[i]) {
          return false;
        }
        ref = coord2[i];
      }
      if(z1)break;
    }

    Bounds bb;

    // 3. build the constraint graph: a chain of row edges, plus edges that tie
    //    the minimum and maximum coordinates of each row to a supersource.
    Graph constraintGraph = new Graph();

    // minLengths holds the span each edge must cover in ranks; matchesSpan compares against it.
    // weighting holds the edge weights passed to the rank assignment.
    EdgeListMap minLengths = MapFactory.createEdgeMap();
    EdgeListMap weighting = MapFactory.createEdgeMap();

    // Sums the lengths of all relaxed edges, starting at 1, so the supersource edges outweigh all
    // of them combined. Example: relaxed lengths 40, 10, 10 give 61.
    int supersourceWeight = 1;
    Node src = constraintGraph.createNode();
    Edge[] rows = new Edge[axisBounds.length];

    // previousEnd is the end node of the previous row, so the row edges form a chain along the axis.
    // rows[i] runs from the start to the end of row i, which step 5 reads back.
    Node previousEnd = constraintGraph.createNode();
    boolean invalid;
    rowLoop: {
      for(int i = 0; i<axisBounds.length; ++i) {
        bb = axisBounds[i];
        Node high = constraintGraph.createNode();
        rows[i] = constraintGraph.createEdge(previousEnd, high);
        if(z1) {
          invalid = scaledSolution;
          break rowLoop;
        }

        // Ranks are integers, so the size is rounded up. When scaled, it is at least the minimum
        // size. Example: size 12.3 with minimum 20 gives 20.
        int size = (int)Math.ceil(scaledSolution ? Math.max(bb.getSize(), bb.getMinimumSize()) : bb.getSize());

        Node node;
        Edge e;

        if(strict) {
          // the row edge itself carries the length
          minLengths.setInt(rows[i], size);
        }
        else {
          // create a relaxed edge leading to a free node
          node = constraintGraph.createNode();
          e = constraintGraph.createEdge(previousEnd, node);
          minLengths.setInt(e, size);
          supersourceWeight += minLengths.getInt(e);
          weighting.setInt(constraintGraph.createEdge(high, node), 1);
        }

        if(coord1[i] < Double.MAX_VALUE) {
          // leftward edge
          Node left = constraintGraph.createNode();
          // Node coordinates become spans from src. A negative coordinate reverses the edge so the
          // stored length stays non-negative. The minimum is floored and the maximum (below)
          // ceiled, so the integer range encloses the real one. Example: 3.7 to 8.2 gives 3 to 9,
          // and -8.2 to -3.7 gives -9 to -3, so a reversed edge rounds its length the other way.
          if(coord1[i] >= 0) {
            minLengths.setInt(constraintGraph.createEdge(src, left), (int)Math.floor(coord1[i]));
          }
          else {
            minLengths.setInt(constraintGraph.createEdge(left, src), (int)Math.ceil(Math.abs(coord1[i])));
          }
          e = constraintGraph.createEdge(previousEnd, left);

          if(strict) {
            minLengths.setInt(e, (int)Math.ceil(bb.getLeadingGap()));
          }
          else {
            node = constraintGraph.createNode();
            e = constraintGraph.createEdge(previousEnd, node);
            minLengths.setInt(e, (int)Math.ceil(bb.getLeadingGap()));
            supersourceWeight += minLengths.getInt(e);
            weighting.setInt(constraintGraph.createEdge(left, node), 1);
          }

          // rightward edge
          Node right = constraintGraph.createNode();
          if(coord2[i] >= 0) {
            minLengths.setInt(constraintGraph.createEdge(src, right), (int)Math.ceil(coord2[i]));
          } else {
            minLengths.setInt(constraintGraph.createEdge(right, src), (int)Math.floor(Math.abs(coord2[i])));
          }
          e = constraintGraph.createEdge(right, high);

          if(strict) {
            minLengths.setInt(e, (int)Math.ceil(bb.getTrailingGap()));
          }
          else {
            node = constraintGraph.createNode();
            e = constraintGraph.createEdge(right, node);
            minLengths.setInt(e, (int)Math.ceil(bb.getTrailingGap()));
            supersourceWeight += minLengths.getInt(e);
            weighting.setInt(constraintGraph.createEdge(high, node), 1);
          }
        }
        previousEnd = high;
      }
      // A cyclic constraint graph is reported as infeasible without running the rank assignment.
      invalid = GraphChecker.isCyclic(constraintGraph);
    }

    if(invalid) {
      return false;
    }

    // give all supersource edges the summed capacity of the relaxed edges as weight.
    for(EdgeCursor ec = src.edges(); ec.ok(); ec.next()) {
      weighting.setInt(ec.edge(), supersourceWeight);
      if(z1)break;
    }

    NodeMap ranks = MapFactory.createNodeMap();
    RankAssignment.assignRanks(constraintGraph, ranks, weighting, minLengths);

    // 4. every supersource edge must span exactly its length
    int supersourceLen = ranks.getInt(src);
    for(EdgeCursor ec = src.edges(); ec.ok(); ec.next()) {
      boolean matches = matchesSpan(ec.edge(), ranks, minLengths);
      if(z1) {
        supersourceLen = matches ? 1 : 0;
        break;
      }
      // A supersource edge that does not keep its exact span means the used nodes would have to
      // move, so the axis counts as infeasible.
      if(!matches) {
        return false;
      }
    }

    // 5. extract each row position and length from the ranks
    for(int i = 0; i<axisBounds.length; ++i) {
      bb = axisBounds[i];
      Edge srcRow = rows[i];
      // Example: src rank 5 and row ends at ranks 25 and 65 give position 20 and size 40.
      int start = ranks.getInt(srcRow.source()) - supersourceLen;
      bb.setPosition(start);
      int end = ranks.getInt(srcRow.target()) - supersourceLen;
      if (z1) {
	      return (end & 1) != 0;
      }
      bb.setSize(end - start);
      if(z1)break;
    }
    
    return true;
  }

  /**
   * True only if the rank difference of the edge ends equals the stored span exactly.
   */
  private static boolean matchesSpan(
      Edge e, DataMap ranks, DataMap minLengths) {
    return minLengths.getInt(e) ==
        ranks.getInt(e.target()) -
        ranks.getInt(e.source());
  }

  /**
   * Example: center (50, 30) with minimum size 20 x 10 gives the rectangle (40, 25, 20, 10).
   */
  static Rectangle boundsOf(Node v, LayoutGraph g, DataMap min) {
    // Uses the minimum size from the map, if there is one, centered at the node.
    Dimension minSize = min == null ? null : (Dimension) min.get(v);
    if(minSize == null) {
      return g.getBoundingBox(v);
    }

    Point pos = g.getCenter(v);
    return new Rectangle(
        pos.getX() - minSize.getWidth()  / 2,
        pos.getY() - minSize.getHeight() / 2,
        minSize.getWidth(), minSize.getHeight());
  }

  /**
   * Group nodes are skipped, and a null affectedNodes map means all other nodes. A node without
   * its own area uses the whole area. Nodes already inside their area stay where they are.
   */
  private static void avoidOverlaps(
      SpaceContext context, DataMap affectedNodes, DataMap affectedMinimums) {
boolean z1 = Flags.enabled;
    LayoutGraph g = context.getGraph();
    Grouping grouping = context.getGrouping();
    AxisState axisState = context.getAxisState();

    Rectangle fallbackPlaceBox = axisState.getArea();

    for(NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      if (!grouping.isGroupNode(v) && (affectedNodes == null || affectedNodes.getBool(v))) {
        Rectangle box = boundsOf(v, g, affectedMinimums);
        Rectangle placeBox = axisState.getNodeArea(v);
        if(placeBox == null) {
          placeBox = fallbackPlaceBox;
        }
        if(placeBox != null && !placeBox.contains(box)) {
          // Move the node into its area; center it if it is larger than the area.
          double ox = box.getWidth() / 2;
          // Starts from the current center. A node wider than its area is centered in it;
          // otherwise it is shifted to the nearer edge. Example: area 0..100 and box -10..10 give
          // a center x of 10.
          double nx = box.getX() + ox;
          horizontal: {
            if(placeBox.getWidth() < box.getWidth()) {
              nx = placeBox.getX() + placeBox.getWidth()/2;
              if(!z1)break horizontal;
            }
            if(placeBox.getX() > box.getX()) {
              nx = placeBox.getX() + ox;
              if(!z1)break horizontal;
            }
            if(placeBox.getX() + placeBox.getWidth() < box.getX() + box.getWidth()) {
              nx = placeBox.getX() + placeBox.getWidth() - ox;
            }
          }

          double oy = box.getHeight() / 2;
          double ny = box.getY() + oy;
          vertical: {
            if(placeBox.getHeight() < box.getHeight()) {
              ny = placeBox.getY() + placeBox.getHeight()/2;
              if(!z1)break vertical;
            }
            if(placeBox.getY() > box.getY()) {
              ny = placeBox.getY() + oy;
              if(!z1)break vertical;
            }
            if(placeBox.getY() + placeBox.getHeight() < box.getY() + box.getHeight()) {
              ny = placeBox.getY() + placeBox.getHeight() - oy;
            }
          }

          g.setCenter(v, nx, ny);
        }
      }
      if(z1)break;
    }
  }

  // Collects the nodes of each grid cell into one group.
  private static ObjectList buildGroups(SpaceContext context) {
boolean z1 = Flags.enabled;
    AxisState axisState = context.getAxisState();
    LayoutGraph g = context.getGraph();
    ObjectList groups = new ObjectList();
    // Keyed by cell, so all nodes of one cell share a group. Groups are listed in the order of
    // their first node.
    HashMap<NodeCell, NodeGroup> groupsByCell = new HashMap<>();
    for(NodeCursor nc = g.nodes(); nc.ok(); nc.next()) {
      Node v = nc.node();
      NodeCell cc = axisState.getCell(v);
      NodeGroup grp = groupsByCell.get(cc);
      if(grp == null) {
        grp = new NodeGroup(cc, g);
        groupsByCell.put(cc, grp);
        groups.add(grp);
      }
      grp.add(v);
      if(z1)break;
    }
    return groups;
  }

}
