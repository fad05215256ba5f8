package app.layout.force;

/**
 * A box whose position can be changed.
 */
interface Bounds {
    double getX();

    double getY();

    void setX(double x);

    void setY(double y);

    double getWidth();

    double getHeight();

    double getBoundsCenter();
}
