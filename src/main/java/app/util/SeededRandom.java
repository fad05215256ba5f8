package app.util;

/**
 * A random source made from a seed drawn elsewhere.
 */
public class SeededRandom extends Randomizer {
    public SeededRandom(long seed) {
        super(seed);
    }
}
