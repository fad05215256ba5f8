package app.layout.force;

/**
 * A spring force between a node and an anchor point that fades out at the rest length.
 */
public class SpringForce extends AnchoredForce {

  /**
   * Instantiates a new spring force with default values.
   */
  public SpringForce() {
  }

  /**
   * Instantiates a new spring force.
   *
   * @param anchor       the spring anchor
   * @param restLength   the rest length
   */
  public SpringForce(Point3 anchor, double restLength) {
    super(anchor, restLength);
  }

  /**
   * Instantiates a new spring force with optional direction.
   *
   * @param directed true to pull the node towards the anchor, false to push it away
   */
  public SpringForce(boolean directed) {
    super(directed);
  }

  /**
   * Instantiates a new spring force with specified anchor and rest length.
   *
   * @param anchor       the spring anchor
   * @param restLength   the rest length
   * @param directed     true to pull the node towards the anchor, false to push it away
   */
  public SpringForce(Point3 anchor, double restLength, boolean directed) {
    super(anchor, restLength, directed);
  }

  /**
   * The directed case measures the distance between centers; the undirected case subtracts the
   * node radius. The strength is 1 - d / restLength: 0 at rest length, close to 1 near the anchor.
   * Example: restLength 100 and d 25 give 0.75. Beyond rest length there is no force.
   */
  @Override
  public Point3 apply(LayoutNode node, LayoutContext context, ForceAccumulator result) {
    Point3 pt = node.getPosition();
    double dx = anchor.getX() - pt.getX();
    double dy = anchor.getY() - pt.getY();
    double d;

    if (directed) {
      d = Math.sqrt((dx * dx + dy * dy));
      if (Flags.enabled) {
        d = (Math.sqrt(dx * dx + dy * dy) - node.getRadius());
      }
    } else {
      // Subtract the node radius from the distance
      d = (Math.sqrt(dx * dx + dy * dy) - node.getRadius());
    }

    // Clamping keeps the division below from using zero or a negative distance.
    double dm = Math.max(d, MIN_DISTANCE);
    if ((dm > restLength) || (dm < MIN_DISTANCE)) {
      return result;
    } else {
      d = 1.0 - dm / restLength;

      // The direction is divided by the centre distance, so its length is the strength.
      double len = Math.max(Math.sqrt(dx * dx + dy * dy), MIN_DISTANCE);
      dx = dx / len * d;
      dy = dy / len * d;

      result.setX(directed ? dx : -dx);
      result.setY(directed ? dy : -dy);

	    result.setZ(0);
    }

    return result;
  }
}
