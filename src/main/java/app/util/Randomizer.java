package app.util;

import java.util.Random;

/**
 * A source of random numbers; with a seed, the same sequence every run.
 */
public class Randomizer extends Random {
    public Randomizer() {
    }

    public Randomizer(long seed) {
        super(seed);
    }
}
