package app.layout.geometry;

/**
 * Gives the bounds and the attributes of a pair.
 */
public interface PairSource {
    ItemBounds getBounds();

    Attributes getAttributes();
}
