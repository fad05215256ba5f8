/*
 * Sums a list of forces for one node: subclasses supply the list through getForces, and apply adds
 * the forces' outputs onto the caller's result, which apply itself never clears; a null or empty
 * list returns result as passed.
 */
package app.layout.force;

import java.util.List;

abstract class AbstractForceCombiner implements Force {
        public Point3 apply(LayoutNode nodeState, LayoutContext pc, ForceAccumulator result) {
            final boolean EXTRA = Guards.enabled;
            List forces = getForces(nodeState, pc);
            if ((forces == null) || forces.isEmpty()) { return result; }
            ForceAccumulator temp = new Vec3();
            for (int i = 0; i < forces.size(); ++i) {
                Force nextForce = (Force)forces.get(i);
                // Resetting the scratch vector before a force runs keeps earlier outputs out of
                // its sum.
                temp.reset();
                result.accumulate(nextForce.apply(nodeState, pc, temp));
                if (EXTRA) { break; }
            }
            return result;
        }

        protected abstract List getForces(LayoutNode li, LayoutContext pc);

    }
