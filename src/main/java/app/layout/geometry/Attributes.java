package app.layout.geometry;

/**
 * The attributes of a pair: the bounds its second item takes.
 */
public class Attributes extends ItemBounds {
    public Attributes(double x, double y, double width, double height) {
        super(x, y, width, height);
    }
}
