/*
 * Acts both as a force that pushes nodes back into a rectangle and as a layout step that shifts
 * all nodes so the layout's center lands on the rectangle's center. The force splits the region
 * outside the inner half-extents into four corner zones and four side zones. Corner zones go
 * through computeOverlapForce with per-corner sign flips; side zones get a force linear in the
 * overshoot. The cached center is recomputed by every setter that changes x, y, width or height.
 */
package app.layout.force;

import app.base.NodeCursor;

/**
* Keeps nodes inside a rectangular area. A node that leaves the inner area, which lies the margin
* away from the bounds, is pushed back with a force that grows with the distance by which it
* exceeds the inner area.
*/
public class RectangleBounds implements Force, LayoutStep {

	private double x;
	private double y;
	private double width;
	private double height;
	/**
	 * Evaluated while x and width are still zero, so the center starts at the origin until a
	 * setter runs.
	 */
	private double centerX = x + width / 2;
	private double centerY = y + height / 2;
		private double damping = 0.5, margin = 50;

		public void setBounds(double x, double y, double width,	double height) {

			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			centerX = this.x + this.width / 2;
			centerY = this.y + this.height / 2;
		}

		public double getMargin() {
			return margin;
		}

		public void setMargin(double margin) {
			this.margin = margin;
		}


		public double getDamping()
		{
			return damping;
		}


		public void setDamping(double damping)
		{
			this.damping = damping;
		}

		public double getHeight() {
			return height;
		}

		public void setHeight(double height) {
			this.height = height;
			centerY = y + height / 2;
		}

		public double getWidth() {
			return width;
		}

		public void setWidth(double width) {
			this.width = width;
			centerX = x + width / 2;
		}

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
			centerX = x + width / 2;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
			centerY = y + height / 2;
		}

		public RectangleBounds() {

		}

		public RectangleBounds(double x, double y, double width,
				double height, double margin) {
			setBounds(x, y, width, height);
			this.margin = margin;
		}

		@Override
		public Point3 apply(LayoutNode node, LayoutContext context,
				ForceAccumulator result) {
			boolean z1 = Flags.enabled;
			// A zero or negative size turns the force off and leaves the accumulator unchanged.
			if ((width <= 0) || (height <= 0))
			{
				return result;
			}

			Point3 pt = node.getPosition();

			// Half-extents of the inner area. Example: width 400 and margin 50 give 150, so a node
			// up to 150 from the center feels no x force from the side zones.
			double bminx = (width - 2 * margin) / 2;
			double bminy = (height - 2 * margin) / 2;

			double dx = centerX - pt.getX();
			double dy = centerY - pt.getY();
			// Negative dx and dy mean the node is right of and below the center. Each branch picks
			// a corner, passes the overshoots measured outward from it, and flips the components
			// on the sides where outward is the negative direction.
			if((-dx > bminx) && (-dy > bminy))
			{
				computeOverlapForce(pt.getX() - (centerX + bminx),
						pt.getY() - (centerY + bminy), result);
				return result;
			}
			else if ((dx > bminx) && (-dy > bminy)) {
				computeOverlapForce(-pt.getX() + (centerX - bminx),
						pt.getY() - (centerY + bminy), result);
				result.setX(-result.getX());
				return result;
			} else if ((dx > bminx) && (dy > bminy)) {
				computeOverlapForce(-pt.getX() + (centerX - bminx),
						-pt.getY() + (centerY - bminy), result);
				result.setX(-result.getX());
				result.setY(-result.getY());
				return result;
			} else if ((-dx > bminx) && (dy > bminy)) {
				computeOverlapForce(pt.getX() - (centerX + bminx),
						-pt.getY() + (centerY - bminy), result);
				result.setY(-result.getY());
				return result;
			}

			xForce: {
				if (dx > 0) {
					if (dx > bminx) {
						result.setX((dx - bminx) / margin);
						return result;
					}
					result.setX(0);
					if(!z1)break xForce;
				}
				if ((-dx) > bminx) {
					// Continuing the example: a node 180 right of the center has dx = -180, so x
					// gets (-180 + 150) / 50 = -0.6, pointing back towards the center.
					result.setX((dx + bminx) / margin);
					return result;
				}
				result.setX(0);
			}

			if (dy > 0) {
				if (dy > bminy) {
					result.setY((dy - bminy) / margin);
					return result;
				}
				result.setY(0);
				if(!z1)return result;
			}
			if ((-dy) > bminy) {
				result.setY((dy + bminy) / margin);
				return result;
			}
			else
			{
				result.setY(0);
			}
			return result;
		}

		/**
		 * Computes the force on a node beyond a corner of the inner area.
		 */
		private void computeOverlapForce(double x, double y,
				ForceAccumulator accum) {
	boolean z1 = Flags.enabled;
			double fx = 0;
			double fy = 0;

			// D is the corner radius. Inside it both overshoots push independently; beyond it the
			// push depends on which overshoot dominates.
			double D = margin * damping;

			// When x exceeds y by at least D the node lies mainly past one edge, so x alone,
			// divided by margin, sets the push.
			if (x - D >= y) {
				fx = -x / margin;
				if(!z1){
					accum.setX(fx);
					accum.setY(fy);
					return;
				}
			}
			if (y - D >= x) {
				fy = -y / margin;
				if(!z1){
					accum.setX(fx);
					accum.setY(fy);
					return;
				}
			}
			if ((x < D) && (y < D)) {
				// within distance D of the corner
				if (Math.sqrt(x * x + y * y) <= D) {
					fx = -x / margin;
					fy = -y / margin;
					if(!z1){
						accum.setX(fx);
						accum.setY(fy);
						return;
					}
				}
			}

			// otherwise the node is pushed along the bevel between both edges
			double e = ((x + y) / 2) - Math.sqrt(D * D - (x - y) * (x - y)
					/ 2) * 0.7071067811865476;

			// bff turns the offset from the bevel point (e, e) into a force scaled per unit of
			// margin.
			double bff = (e + D) / (margin * D);
			fx = (e - x) * bff;
			fy = (e - y) * bff;

			accum.setX(fx);
			accum.setY(fy);
			return;

		}

		public void execute(LayoutContext context, LayoutState state) {
			boolean z1 = Flags.enabled;
			// Only x and y are shifted; z keeps its value. Example: a rectangle center of (200,
			// 100) and a state center of (50, 40) move every node by (150, 60).
			double cxd = centerX - state.getCenterX();
			double cyd = centerY - state.getCenterY();

			for (NodeCursor c = state.getGraph().nodes(); c
					.ok(); c.next()) {
				NodeState p = state.getNodeState(c.node());
				p.setX(p.getX() + cxd);
				p.setY(p.getY() + cyd);
				if(z1)break;
			}
		}


}
