/*
 * Checks SeriesParallelDecomposer on small directed graphs built from a node count and index
 * pairs. test() runs isSeriesParallel and also demands that the input graph's adjacency, captured
 * by snapshot, is unchanged. checkSeriesParallel also writes a decomposition into a second graph
 * whose nodes carry DecompositionInfo under DECOMPOSITION_NODES_KEY, with type 0 for an edge pair,
 * 1 for a series join and 2 for a parallel merge. A no answer leaves that graph empty.
 */
package app.layout.seriesparallel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeDataMap;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class SeriesParallelDecomposerTest {

    /**
     * Nodes are created first so that edge endpoints can be given by creation index.
     */
    private static Graph graph(int nodes, int[][] edges) {
        Graph g = new Graph();
        Node[] v = new Node[nodes];
        for (int i = 0; i < nodes; i++) v[i] = g.createNode();
        for (int[] e : edges) g.createEdge(v[e[0]], v[e[1]]);
        return g;
    }

    /** Nodes with their outgoing and incoming edges in order, then all edges in order. */
    private static String snapshot(Graph g) {
        // Because the edge order at each node is recorded, removing and re-adding edges in another
        // order fails the comparison even when the edge set is the same.
        StringBuilder sb = new StringBuilder();
        for (NodeCursor c = g.nodes(); c.ok(); c.next()) {
            Node n = c.node();
            sb.append(n).append(':');
            for (Edge e = n.firstOutEdge(); e != null; e = e.nextOutEdge()) sb.append(e);
            sb.append('|');
            for (Edge e = n.firstInEdge(); e != null; e = e.nextInEdge()) sb.append(e);
            sb.append(';');
        }
        for (EdgeCursor c = g.edges(); c.ok(); c.next()) sb.append(c.edge());
        return sb.toString();
    }

    private static final int[][] CHAIN = {{0, 1}, {1, 2}};
    /**
     * Source 0 and sink 3: a direct edge from 0 to 3 beside the two paths through 2 and 1.
     */
    private static final int[][] DIAMOND = {{0, 3}, {0, 2}, {2, 3}, {0, 1}, {1, 3}};
    /**
     * Two such diamonds sharing node 3, where the first ends and the second begins.
     */
    private static final int[][] TWO_DIAMONDS =
        {{0, 1}, {1, 3}, {0, 2}, {2, 3}, {0, 3}, {3, 4}, {4, 6}, {3, 5}, {5, 6}, {3, 6}};
    /**
     * The edge from 1 to 2 crosses between the two paths from 0 to 3, which no series or parallel
     * join can build.
     */
    private static final int[][] BRIDGE = {{0, 1}, {0, 2}, {1, 2}, {1, 3}, {2, 3}};

    private static boolean test(int nodes, int[][] edges) {
        Graph g = graph(nodes, edges);
        String before = snapshot(g);
        boolean result = SeriesParallelDecomposer.isSeriesParallel(g);
        assertEquals("graph changed", before, snapshot(g));
        return result;
    }

    @Test
    public void recognisesSeriesParallelGraphs() {
        assertTrue(test(3, CHAIN));
        assertTrue(test(4, DIAMOND));
        assertTrue(test(7, TWO_DIAMONDS));
        assertFalse(test(4, BRIDGE));
    }

    @Test
    public void rejectsCyclesAndSecondSources() {
        // A cycle has no source; in the next graph nodes 0 and 1 are both sources.
        assertFalse(test(3, new int[][] {{0, 1}, {1, 2}, {2, 0}}));
        assertFalse(test(3, new int[][] {{0, 2}, {1, 2}}));
        assertNull(SeriesParallelDecomposer.findRoot(graph(3, new int[][] {{0, 2}, {1, 2}})));
        // In a two-node cycle every node has an in-edge, so there is no root.
        assertNull(SeriesParallelDecomposer.findRoot(graph(2, new int[][] {{0, 1}, {1, 0}})));
        Graph chain = graph(3, CHAIN);
        // The chain's only source is its first node.
        assertSame(chain.nodes().node(), SeriesParallelDecomposer.findRoot(chain));
    }

    @Test
    public void partsAreJoinedOnlyInSeriesWithTheirOwnDirection() {
        // Blocks without an edge between their ends, in series.
        assertTrue(test(5, new int[][] {{0, 1}, {1, 2}, {0, 3}, {3, 2}, {2, 4}}));
        // Each block is series-parallel, but two sinks hang off node 1.
        assertFalse(test(4, new int[][] {{0, 1}, {1, 2}, {1, 3}}));
        // The middle block runs against the others: nodes 0 and 2 are both sources.
        assertFalse(test(4, new int[][] {{0, 1}, {2, 1}, {2, 3}}));
    }

    @Test
    public void recordsTheDecompositionOfTheDiamond() {
        Graph g = graph(4, DIAMOND);
        Graph d = new Graph();
        // Passing null runs the decomposition without a reducer.
        assertTrue(SeriesParallelDecomposer.checkSeriesParallel(g, d, null));
        NodeDataMap info = (NodeDataMap) d.getDataProvider(SeriesParallelDecomposer.DECOMPOSITION_NODES_KEY);
        // Indexed by getType, so each recorded type must be 0, 1 or 2.
        int[] count = new int[3];
        Node merge = null;
        for (NodeCursor c = d.nodes(); c.ok(); c.next()) {
            DecompositionInfo i = (DecompositionInfo) info.get(c.node());
            count[i.getType()]++;
            if (i.getType() == 2) merge = c.node();
            if (i.getType() == 1) {
                // A join links its two halves, which meet at the reduced node.
                assertEquals(2, c.node().outDegree());
                // The join's two out-edges lead to its halves in order: the first runs from the
                // join's first end to the shared node, the second from there to the join's second
                // end.
                DecompositionInfo a = (DecompositionInfo) info.get(c.node().firstOutEdge().target());
                DecompositionInfo b = (DecompositionInfo) info.get(c.node().firstOutEdge().nextOutEdge().target());
                assertSame(i.first, a.first);
                assertSame(a.second, b.first);
                assertSame(i.second, b.second);
            }
        }
        // A pair node per edge, a join per reduced node, one merge of the parallel paths.
        assertEquals(5, count[0]);
        // Besides 5 pairs for 5 edges, the series paths through nodes 1 and 2 give 2 joins, and
        // the merge gathers the direct edge and both joins, hence outdegree 3.
        assertEquals(2, count[1]);
        assertEquals(1, count[2]);
        assertEquals(3, merge.outDegree());
    }

    @Test
    public void reducerRecordsOnlyTheGraphsEdgesAsPairs() {
        // Two diamonds in series, s->a->m, s->b->m, m->c->t, m->d->t: no block has an edge
        // between its ends.
        Graph g = graph(7, new int[][] {{0, 1}, {1, 3}, {0, 2}, {2, 3}, {3, 4}, {4, 6}, {3, 5}, {5, 6}});
        String before = snapshot(g);
        Graph d = new Graph();
        GraphReducer reducer = new GraphReducer(g, null);
        // With no direct edges, each diamond gives 4 pairs, 2 joins and 1 merge, and one more join
        // links the diamonds at node 3, so d ends with 2 × 7 + 1 = 15 nodes.
        assertTrue(SeriesParallelDecomposer.checkSeriesParallel(g, d, reducer));
        // The reducer may alter g during the check, so the snapshot is compared only after attach
        // and release.
        reducer.attach(g);
        reducer.release();
        assertEquals(before, snapshot(g));
        NodeDataMap info = (NodeDataMap) d.getDataProvider(SeriesParallelDecomposer.DECOMPOSITION_NODES_KEY);
        Set<Edge> pairs = new HashSet<Edge>();
        for (NodeCursor c = d.nodes(); c.ok(); c.next()) {
            DecompositionInfo i = (DecompositionInfo) info.get(c.node());
            // add returning true rules out an edge recorded twice, and the null check rules out a
            // pair whose ends share no edge in g.
            if (i.getType() == 0) assertTrue(pairs.add(i.first.getEdgeTo(i.second)));
        }
        assertFalse(pairs.contains(null));
        assertEquals(g.edgeCount(), pairs.size());
        // The same 15 nodes as the one-pass decomposition.
        assertEquals(15, d.nodeCount());
    }

    @Test
    public void clearsTheDecompositionWhenTheAnswerIsNo() {
        Graph d = new Graph();
        // The node placed in d beforehand shows that a no answer clears d rather than just leaving
        // it unwritten.
        d.createNode();
        assertFalse(SeriesParallelDecomposer.checkSeriesParallel(graph(4, BRIDGE), d, null));
        assertEquals(0, d.nodeCount());

        // The cycle 1, 2, 3, 1 gives a no answer with a reducer as well; d starts empty here, so
        // the final count shows nothing was added.
        Graph g = graph(5, new int[][] {{0, 1}, {1, 2}, {2, 3}, {3, 1}, {3, 4}});
        GraphReducer reducer = new GraphReducer(g, null);
        assertFalse(SeriesParallelDecomposer.checkSeriesParallel(g, d, reducer));
        reducer.attach(g);
        assertEquals(0, d.nodeCount());
    }
}
