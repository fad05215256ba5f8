/*
 * Orders edges first by the index of their source node; edges with the same source are ordered by
 * the comparator stored for that source in nodeComparators. Each edge first goes through
 * reducer.prepare, and only the prepared edges are compared.
 */
package app.layout.seriesparallel;

import app.base.Edge;
import app.base.Node;
import app.util.Comparisons;

import java.util.Comparator;
import java.util.Map;

class EdgeComparator implements Comparator {
    private final Map nodeComparators;
    private final GraphReducer reducer;

    public EdgeComparator(GraphReducer reducer, Map nodeComparators) {
        this.reducer = reducer;
        this.nodeComparators = nodeComparators;
    }

    public int compare(Object first, Object second) {
        Edge firstEdge = this.reducer.prepare((Edge)first);
        Edge secondEdge = this.reducer.prepare((Edge)second);
        Node firstSource = firstEdge.source();
        Node secondSource = secondEdge.source();
        if(firstSource != secondSource) {
            return Comparisons.compare(firstSource.index(), secondSource.index());
        } else {
            // nodeComparators needs an entry for every source node that two compared edges share.
            Comparator comparator = (Comparator)this.nodeComparators.get(firstSource);
            return comparator.compare(firstEdge, secondEdge);
        }
    }
}
