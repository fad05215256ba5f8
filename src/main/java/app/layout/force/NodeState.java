package app.layout.force;

import app.base.Node;

/**
 * The state of one node in a force-directed run.
 */
public class NodeState implements LayoutNode {
    private final Node node;
    final Vec3 position = new Vec3();
    final Vec3 velocity = new Vec3();
    final Vec3 displacement = new Vec3();
    double radius;
    double size;
    /** How much the node may still move, from 0 to 1. */
    double heat = 1;
    /** How much of a move is taken away, from 0 (none) to 1 (all). */
    double damping;
    double weight = 1;
    double energy;
    double charge = 1;
    double travelled;
    double speed;
    boolean fixed, hidden, pinned;
    boolean freeX = true, freeY = true;
    NodeState next;
    /** Whether the node is a group, the group it lies in, and its extent as a group. */
    boolean group;
    LayoutNode parent;
    double extent;

    NodeState(Node node) {
        this.node = node;
    }

    public Node getNode() {
        return node;
    }

    public Point3 getPosition() {
        return position;
    }

    public double getX() {
        return position.getX();
    }

    public double getY() {
        return position.getY();
    }

    public double getZ() {
        return position.getZ();
    }

    public void setX(double x) {
        position.setX(x);
    }

    public void setY(double y) {
        position.setY(y);
    }

    public Point3 getVelocity() {
        return velocity;
    }

    public double getVx() {
        return velocity.getX();
    }

    public double getVy() {
        return velocity.getY();
    }

    public double getVz() {
        return velocity.getZ();
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getSize() {
        return size;
    }

    public double getHeat() {
        return heat;
    }

    public double getDamping() {
        return damping;
    }

    public Point3 getDisplacement() {
        return displacement;
    }

    /** Copies the vector into the displacement. */
    public void setDisplacement(Point3 d) {
        displacement.set(d.getX(), d.getY(), d.getZ());
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getEnergy() {
        return energy;
    }

    public double getCharge() {
        return charge;
    }

    public double getTravelled() {
        return travelled;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean isFixed() {
        return fixed;
    }

    /** A node moves when it is neither fixed nor pinned. */
    public boolean isMobile() {
        return !fixed && !pinned;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isFreeX() {
        return freeX;
    }

    public boolean isFreeY() {
        return freeY;
    }

    public LayoutNode getNext() {
        return next;
    }

    /** The y of the node's top, with y growing upwards. */
    public double getUpperEdge() {
        return getY() + radius;
    }

    /** The y of the node's bottom, with y growing upwards. */
    public double getLowerEdge() {
        return getY() - radius;
    }

    /** A hidden node takes no part in the run. */
    public boolean isInactive() {
        return isHidden();
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public void setParent(LayoutNode parent) {
        this.parent = parent;
    }

    public void setExtent(double extent) {
        this.extent = extent;
    }
}
