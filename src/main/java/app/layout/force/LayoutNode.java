/*
 * Read-only view of one node's layout state: position, velocity, physical values and movement
 * flags. getNext links nodes into the chains that ChainSpringForce and PowerLawForce follow.
 */
package app.layout.force;

import app.base.Node;

public interface LayoutNode {
    Point3 getPosition();

    double getX();
    double getY();
    double getZ();
    double getVx();
    double getVy();
    double getVz();
    Point3 getVelocity();
    double getEnergy();
    double getCharge();
    double getWeight();
    double getTravelled();
    double getSpeed();
    double getRadius();
    double getSize();
    Node getNode();
    boolean isFixed();
    LayoutNode getNext();
    boolean isMobile();
    boolean isHidden();
    boolean isFreeX();
    boolean isFreeY();
    double getHeat();
    double getDamping();
    Point3 getDisplacement();
    boolean isPinned();
    boolean isInactive();
    double getUpperEdge();
    double getLowerEdge();
}
