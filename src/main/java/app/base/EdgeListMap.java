package app.base;

/**
 * A map from edges to values, numbers and ints.
 */
public class EdgeListMap extends NodeMap {
}
