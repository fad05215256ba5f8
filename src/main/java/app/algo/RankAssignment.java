package app.algo;

import app.base.DataMap;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.Graph;
import app.base.NodeCursor;
import app.base.NodeIntMap;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.math3.optim.MaxIter;
import org.apache.commons.math3.optim.PointValuePair;
import org.apache.commons.math3.optim.linear.LinearConstraint;
import org.apache.commons.math3.optim.linear.LinearConstraintSet;
import org.apache.commons.math3.optim.linear.LinearObjectiveFunction;
import org.apache.commons.math3.optim.linear.NonNegativeConstraint;
import org.apache.commons.math3.optim.linear.PivotSelectionRule;
import org.apache.commons.math3.optim.linear.Relationship;
import org.apache.commons.math3.optim.linear.SimplexSolver;
import org.apache.commons.math3.optim.nonlinear.scalar.GoalType;

/**
 * Weighted rank assignment: integer ranks for the nodes of a directed graph such that every edge
 * spans at least its minimum length and the weighted sum of the spans is least.
 */
public final class RankAssignment {
    private RankAssignment() {
    }

    /**
     * Solves the assignment as a linear program; its constraints are differences of two ranks, so
     * an optimal vertex is integral. Ranks are at least 0.
     *
     * @param ranks gets the rank of each node
     * @param weights the weight of each edge, 0 when not set
     * @param minLengths the minimum span of each edge, 0 when not set
     */
    public static void assignRanks(Graph graph, NodeIntMap ranks, DataMap weights, DataMap minLengths) {
        int n = graph.nodeCount();
        if (n == 0) return;
        double[] cost = new double[n];
        List<LinearConstraint> constraints = new ArrayList<LinearConstraint>();
        for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
            Edge e = c.edge();
            int s = e.source().index(), t = e.target().index();
            cost[t] += weights.getInt(e);
            cost[s] -= weights.getInt(e);
            if (s == t) continue;
            double[] row = new double[n];
            row[t] = 1;
            row[s] = -1;
            constraints.add(new LinearConstraint(row, Relationship.GEQ, minLengths.getInt(e)));
        }
        PointValuePair solution = new SimplexSolver().optimize(new MaxIter(100000),
            new LinearObjectiveFunction(cost, 0), new LinearConstraintSet(constraints),
            GoalType.MINIMIZE, new NonNegativeConstraint(true), PivotSelectionRule.BLAND);
        double[] r = solution.getPoint();
        for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
            ranks.setInt(c.node(), (int) Math.round(r[c.node().index()]));
        }
    }
}
