/*
 * Falloff curve of x cubed for positive x and 0 at or below zero, reported under the name Cubic.
 */
package app.layout.force;

import app.table.HashNode;

class CubicFalloff implements Falloff {
    public double evaluate(double x) {
        if (isBeyondRange(x)) { return 0; }
        // E.g. 0.5 gives 0.125 and 2 gives 8; large inputs are not capped.
        return x*x*x;
    }

    public boolean isBeyondRange(double x) {
        return x <= 0;
    }

    public String getName() {
        long key = NAME_KEY ^ 0x22723b1ae2f0L;
        return "Cubic";
    }

        private static final long NAME_KEY; static {
            final long _A = 1728972777497127083L;
            final long _B = -3179964031950051535L;
            NAME_KEY = HashNode.intern(_A, _B, null).hash(58687493247095L);
        }
}
