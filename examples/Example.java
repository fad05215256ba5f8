/*
 * Builds twelve nodes whose edges chain them into one directed path, then runs SlotLayout and
 * ChannelEdgeRouter on that graph in turn, printing after each run. A second graph of four nodes
 * gets a 2 by 2 PartitionGrid registered as a data provider before ForceLayoutHelper runs. print
 * writes the bounding box, each node box, and each edge as its source point, bends and target
 * point.
 */
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ListCell;
import app.base.Node;
import app.base.NodeCursor;
import app.layout.channel.ChannelEdgeRouter;
import app.layout.force.ForceLayoutHelper;
import app.layout.grid.PartitionGrid;
import layout.LayoutGraph;
import layout.SlotLayout;

/** Builds a small wide drawing, runs the library's layouts on it and prints what came out. */
public class Example {
    public static void main(String[] args) {
        // Four groups of three nodes side by side, 200 apart, with edges inside each group and
        // from each group to the next.
        LayoutGraph g = new LayoutGraph();
        Node[][] groups = new Node[4][3];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 3; j++) {
                Node n = g.createNode();
                // Node j of group i sits at x = 200i + 20j, y = 40j; for example group 2, node 1
                // lands at (420, 40).
                g.getNodeBox(n).setLocation(i * 200 + j * 20, j * 40);
                groups[i][j] = n;
            }
            g.createEdge(groups[i][0], groups[i][1]);
            g.createEdge(groups[i][1], groups[i][2]);
            if (i > 0) {
                // Linking the last node of one group to the first of the next makes all eleven
                // edges one path through the twelve nodes in creation order.
                g.createEdge(groups[i - 1][2], groups[i][0]);
            }
        }
        print("before", g);
        new SlotLayout().doLayout(g);
        print("after SlotLayout", g);
        new ChannelEdgeRouter().run(g);
        print("after ChannelEdgeRouter", g);

        // A 2 by 2 partition grid whose nodes lie outside their cells.
        LayoutGraph p = new LayoutGraph();
        PartitionGrid grid = new PartitionGrid(2, 2);
        p.addDataProvider(PartitionGrid.KEY, grid);
        for (int i = 0; i < 4; i++) {
            Node n = p.createNode();
            // Node i starts at (300 - 90i, 70i), from (300, 0) for i = 0 to (30, 210) for i = 3,
            // whatever cell it is given.
            p.getNodeBox(n).setLocation(300 - i * 90, i * 70);
            grid.setCell(n, i % 2, i / 2);
        }
        ForceLayoutHelper.layoutGraph(p, false, null, null);
        print("after ForceLayoutHelper (columns at " + grid.getColumns()[1].getPosition()
            + ", rows at " + grid.getRows()[1].getPosition() + ")", p);
    }

    static void print(String title, LayoutGraph g) {
        System.out.println("== " + title + ": bounding box " + g.getBoundingBox());
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            System.out.println("  node " + c.node() + " " + g.getNodeBox(c.node()));
        }
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            StringBuilder path = new StringBuilder("  edge " + e + " " + g.getSourcePoint(e));
            for (ListCell b = g.getPointList(e).firstCell(); b != null; b = b.succ()) {
                path.append(" ").append(b.getInfo());
            }
            System.out.println(path.append(" ").append(g.getTargetPoint(e)));
        }
    }
}
