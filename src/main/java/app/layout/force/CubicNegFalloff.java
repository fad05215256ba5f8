/*
 * Falloff curve of (1-x) cubed below 1 and 0 from 1 upward, reported under the name Cubic Neg.
 */
package app.layout.force;

import app.table.HashNode;

class CubicNegFalloff implements Falloff {
    public double evaluate(double x) {
        if (isBeyondRange(x)) { return 0; }
        // E.g. 0 gives 1 and 0.5 gives 0.125; negative x gives values above 1, such as 8 at -1.
        return (1-x)*(1-x)*(1-x);
    }

    public boolean isBeyondRange(double x) {
        return x >= 1;
    }

    public String getName() {
        long key = NAME_KEY ^ 0x5a7ada9d479fL;
        return "Cubic Neg";
    }

        private static final long NAME_KEY; static {
            final long _A = 2741501987616939658L;
            final long _B = -7273432914056141943L;
            NAME_KEY = HashNode.intern(_A, _B, null).hash(45938573903453L);
        }
}
