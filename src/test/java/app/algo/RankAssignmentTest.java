/*
 * Checks rank assignment on four nodes: each edge's rank difference is at least its length, and
 * the two weighted edges, a-c and b-d, end at exactly their lengths.
 */
package app.algo;

import static org.junit.Assert.assertEquals;

import app.base.Graph;
import app.base.Node;
import app.base.NodeMap;
import app.util.MapFactory;

import org.junit.Test;

public class RankAssignmentTest {
    @Test
    public void findsTheLeastWeightedSpans() {
        Graph g = new Graph();
        Node a = g.createNode(), b = g.createNode(), c = g.createNode(), d = g.createNode();
        NodeMap ranks = MapFactory.createNodeMap();
        app.base.EdgeListMap weights = MapFactory.createEdgeMap(), lengths = MapFactory.createEdgeMap();
        lengths.setInt(g.createEdge(a, b), 2);
        lengths.setInt(g.createEdge(b, c), 1);
        app.base.Edge ac = g.createEdge(a, c);
        lengths.setInt(ac, 5);
        weights.setInt(ac, 2);
        // d hangs below b: pulling it up costs 10 per rank, so it sits at b's rank plus 1.
        app.base.Edge bd = g.createEdge(b, d);
        lengths.setInt(bd, 1);
        weights.setInt(bd, 10);
        RankAssignment.assignRanks(g, ranks, weights, lengths);
        // a-c is held at its minimum of 5, although the path a-b-c needs only 2 plus 1, which
        // leaves b room.
        assertEquals(5, ranks.getInt(c) - ranks.getInt(a));
        assertEquals(1, ranks.getInt(d) - ranks.getInt(b));
        int ab = ranks.getInt(b) - ranks.getInt(a);
        // Only lower bounds are checked, because a-b and b-c must together span 5 but their split
        // is left open.
        assertEquals(true, ab >= 2 && ranks.getInt(c) - ranks.getInt(b) >= 1);
    }
}
