/*
 * Computes a pull on a node towards an anchor, measured in a space where the vertical offset is
 * divided by length / ratio. The pull is written into the caller's accumulator only when the node
 * is at least ratio - stiffness away; otherwise the accumulator comes back exactly as it went in.
 */
package app.layout.force;

/**
 * Pulls a node towards an anchor point. The vertical distance is scaled by length / ratio, and
 * the force grows with the amount by which the distance exceeds ratio - stiffness.
 */
public class LinkSpring implements Force {

	  private double stiffness = 0;
	  private double ratio = 0;
	  private double length = 0;
	  private Point3 anchor = new Vec3();

	  public LinkSpring() {
	  }

	  public LinkSpring(
	          Point3 anchor, double stiffness, double ratio, double length) {
	    this.stiffness = stiffness;
	    this.ratio = ratio;
	    this.length = length;
	    this.anchor = anchor;
	  }

	  public double getStiffness() {
	    return stiffness;
	  }

	  public void setStiffness(double stiffness) {
	    this.stiffness = stiffness;
	  }

	  public double getRatio() {
	    return ratio;
	  }

	  public void setRatio(double ratio) {
	    this.ratio = ratio;
	  }

	  public double getLength() {
	    return length;
	  }

	  public void setLength(double length) {
	    this.length = length;
	  }

	  public Point3 getAnchor() {
	    return anchor;
	  }

	  public void setAnchor(Point3 anchor) {
	    this.anchor = anchor;
	  }

	  /**
	   * Example: anchor (10, 0), node at (0, 0), stiffness 2, ratio 5 and length 10 give er = 2,
	   * dm = 10, sl = 3 and force 3.5, so x receives 3.5. The early return keeps dm at or above a
	   * positive sl, so the divisions by dm are never by zero. The y component is multiplied back
	   * by er.
	   */
	  public Point3 apply(LayoutNode node, LayoutContext context, ForceAccumulator result) {
	    Point3 pt = node.getPosition();
	    double er = length / ratio;

	    double dx = (anchor.getX() - pt.getX());
	    double dy = (anchor.getY() - pt.getY())/er;
	    double dm = Math.sqrt(dx * dx + dy * dy);

	    double sl = ratio - stiffness;
	    if ((stiffness <= 0) || (sl <= 0) || dm < sl) {
	      return result;
	    }
	    else {
	      double force = (dm - sl)/stiffness;
	      dx = (dx / dm * force);
	      dy = (dy / dm * force * er);
	      result.setX(dx);
	      result.setY(dy);

		    result.setZ(0);
	    }

	    return result;
	  }
	}
