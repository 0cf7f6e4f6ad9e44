/*
 * Static math and randomness helpers for the game layer: inclusive point-in-rectangle tests (one
 * reads the mouse from SpiG), a linear atan2 approximation, an iterative sine/cosine table
 * builder, a Newton square root, random draws with an optional exclusion list, clamps and in-place
 * SpiPoint vector operations. sinCosGenerator shares state with getSinTable and getCosTable, which
 * return the tables from the latest build. miniRand advances a shared counter. The integer-bounded
 * rand overloads convert their exclusions and pass them to the float-bounded version, which does
 * the drawing.
 */
package com.pelvinor.spiller.plugin;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.pelvinor.spiller.SpiG;
import com.pelvinor.spiller.SpiPoint;
import com.pelvinor.spiller.SpiRect;

import java.util.ArrayList;
import java.util.Collections;

public class SpiMath {
    public static final float PI = 3.1415927F;
    public static final float RADIANSTODEGREES = 57.295776F;
    public static final float DEGREESTORADIANS = 0.017453292F;
    public static final float RADTODEG = 57.295776F;
    public static final float DEGTORAD = 0.017453292F;
    /**
     * Upper bound used by rand and randFloat when both bounds are passed as -1; it is public and
     * mutable, so changing it changes those defaults.
     */
    public static int getrandmax = Integer.MAX_VALUE;
    /**
     * Counter behind miniRand; it runs from 0 to 65535 and then restarts at 0.
     */
    private static int mr = 0;
    /**
     * Replaced on each sinCosGenerator call and handed out by the getters; empty until the first
     * build.
     */
    private static FloatArray cosTable = new FloatArray();
    private static FloatArray sinTable = new FloatArray();
    private static float PIover4 = PI / 4;

    public SpiMath() {
    }

    /**
     * Edges count as inside: for a box at (0, 0) sized 10 by 10, the point (10, 10) returns true.
     */
    public static boolean pointInCoordinates(float x1, float y1, float x2, float y2, float wB, float hB) {
        return x1 >= x2 && x1 <= x2 + wB && y1 >= y2 && y1 <= y2 + hB;
    }

    public static boolean pointInSpiRect(float x1, float y1, SpiRect rectB) {
        return x1 >= rectB.x && x1 <= rectB.getRight() && y1 >= rectB.y && y1 <= rectB.getBottom();
    }

    /**
     * A null rect counts as a hit, meaning no area restriction; useWorld picks the SpiG.mouse
     * world coordinates, otherwise its screen coordinates.
     */
    public static boolean mouseInSpiRect(boolean useWorld, SpiRect rect) {
        if (rect == null) {
            return true;
        } else {
            return useWorld ? pointInSpiRect(SpiG.mouse.x, SpiG.mouse.y, rect) : pointInSpiRect(SpiG.mouse.screenX, SpiG.mouse.screenY, rect);
        }
    }

    public static boolean pointInRectangle(int pX, int pY, SpiRect r1) {
        return pX >= r1.x && pX <= r1.getRight() && pY >= r1.y && pY <= r1.getBottom();
    }

    // Fast approximation of atan2
    public static float atan2(float a, float b) {
        // A zero-length vector has angle 0, as in Math.atan2.
        if (a == 0.0F && b == 0.0F) {
            return 0.0F;
        }
        // a plays the role of y and b of x; c is |a|, and the sign of a is restored at the end
        // because the angle is mirrored about the x axis.
        float c = a;
        float d = 3.0F * PIover4;
        if (a < 0.0F) {
            c = -a;
        }

        float r;
        float angle;
        // Right half plane: r runs from -1 on the y axis to 1 on the positive x axis and maps
        // linearly onto π/2 down to 0; for a = 1, b = 1, r is 0 and the angle is π/4.
        if (b >= 0.0F) {
            r = (b - c) / (b + c);
            angle = PIover4 - PIover4 * r;
        } else {
            // Left half plane: r runs from -1 on the negative x axis to 1 on the y axis, giving π
            // down to π/2; for a = 0, b = -1, r is -1 and the angle is π.
            r = (b + c) / (c - b);
            angle = d - PIover4 * r;
        }

        if (a < 0.0F) {
            angle = -angle;
        }

        return angle;
    }

    /**
     * Steps a point around a circle, updating y first and then x from the new y, so x traces a
     * sine and y a cosine whose amplitude comes from initialValue and coeff. The length steps
     * together cover resolution × π radians. The cosine table is reachable only through
     * getCosTable.
     */
    public static FloatArray sinCosGenerator(int length, float initialValue, float coeff, float resolution) {
        // With length 4 and the defaults, fact is π/4 ≈ 0.785 and the first step gives y ≈ 0.215
        // and x ≈ 1.169. A length of 0 makes fact infinite, but the loop then never runs and both
        // tables stay empty.
        float fact = (float)(resolution * Math.PI / length);
        float x = initialValue;
        float y = coeff;
        cosTable = new FloatArray(length);
        sinTable = new FloatArray(length);

        for(int c = 0; c < length; ++c) {
            y -= x * fact;
            x += y * fact;
            // Inserting at index c appends, because each table holds exactly c entries at this
            // point.
            cosTable.insert(c, y);
            sinTable.insert(c, x);
        }

        return sinTable;
    }

    public static FloatArray sinCosGenerator(int length, float initialValue, float coeff) {
        return sinCosGenerator(length, initialValue, coeff, 1.0F);
    }

    public static FloatArray sinCosGenerator(int length, float initialValue) {
        return sinCosGenerator(length, initialValue, 1.0F, 1.0F);
    }

    public static FloatArray sinCosGenerator(int length) {
        return sinCosGenerator(length, 1.0F, 1.0F, 1.0F);
    }

    /**
     * Returns the array from the latest build, which a later build replaces rather than changes.
     */
    public static FloatArray getSinTable() {
        return sinTable;
    }

    public static FloatArray getCosTable() {
        return cosTable;
    }

    // Newton iteration square root
    public static float sqrt(float n) {
        // The loop stops once the estimate and n divided by it differ by at most this absolute
        // amount.
        float delta = 0.002F;
        // The first guess is n/4: for n = 16, root and c are both 4, so one pass returns 4.
        float root = 0.25F * n;
        // Zero returns early because the first guess would be 0 and n / root would divide by it.
        if (n == 0.0F) {
            return 0.0F;
        } else {
            float c;
            do {
                c = n / root;
                root += c;
                root *= 0.5F;
            } while((root - c < 0.0F ? -(root - c) : root - c) > delta);

            return root;
        }
    }

    /**
     * Result is (mr + 1) × 75 mod 65537, minus 1, so mr = 0 gives 74 and mr = 1 gives 149. Since
     * 65537 is prime and 75 is not a multiple of it, each 65536-call cycle yields every value from
     * 0 to 65535 exactly once.
     */
    public static int miniRand() {
        int result = mr;
        result = (result + 1) * 75 % 65537 - 1;
        ++mr;
        if (mr == 65536) {
            mr = 0;
        }

        return result;
    }

    /**
     * Draws an integer between the bounds inclusive, in either order, redrawing until the value is
     * absent from exclude. Passing -1 for both means 0 to getrandmax, and equal bounds return that
     * bound truncated without consulting exclude. At least one value in the range must be absent
     * from exclude, since the loop ends only on such a value.
     */
    public static int rand(float a, float b, ArrayList<Integer> exclude) {
        int resultado = 0;
        if (a == -1.0F && b == -1.0F) {
            a = 0.0F;
            b = getrandmax;
        }

        if (a == b) {
            resultado = (int)a;
        } else if (exclude != null) {
            // Reorders the caller's list in place; indexOf does not depend on the order.
            Collections.sort(exclude);

            do {
                if (a < b) {
                    // With a = 2, b = 5 and a random value of 0.6, the result is 2 + floor(0.6 ×
                    // 4) = 4.
                    resultado = (int)(a + Math.floor(SpiG.random() * (b + 1.0F - a)));
                } else {
                    resultado = (int)(b + Math.floor(SpiG.random() * (a + 1.0F - b)));
                }
            } while(exclude.indexOf(resultado) >= 0);
        } else if (a < b) {
            resultado = (int)(a + Math.floor(SpiG.random() * (b + 1.0F - a)));
        } else {
            resultado = (int)(b + Math.floor(SpiG.random() * (a + 1.0F - b)));
        }

        return resultado;
    }

    /**
     * Copies into an ArrayList, so the sort reorders the copy and not the caller's Array; exclude
     * must not be null because its size is read.
     */
    public static int rand(int a, int b, Array<Integer> exclude) {
        ArrayList<Integer> newExclude = new ArrayList<Integer>(exclude.size);

        for(int i = 0; i < exclude.size; ++i) {
            newExclude.add(exclude.get(i));
        }

        return rand(a, b, newExclude);
    }

    /**
     * Same copy for a plain int array; a null array throws when its length is read.
     */
    public static int rand(int a, int b, int[] exclude) {
        ArrayList<Integer> newExclude = new ArrayList<Integer>(exclude.length);

        for(int i = 0; i < exclude.length; ++i) {
            newExclude.add(exclude[i]);
        }

        return rand(a, b, newExclude);
    }

    public static int rand(float a, float b) {
        return rand(a, b, null);
    }

    public static int rand() {
        return rand(-1.0F, -1.0F);
    }

    /**
     * The span is widened by one: randFloat(0, 1) returns values from 0 up to but not including 2,
     * because Math.random() stays below 1.
     */
    public static float randFloat(float a, float b) {
        float resultado = 0.0F;
        if (a == -1.0F && b == -1.0F) {
            a = 0.0F;
            b = getrandmax;
        }

        if (a == b) {
            resultado = a;
        } else if (a < b) {
            resultado = (float)(a + Math.random() * (b - a + 1.0F));
        } else {
            resultado = (float)(b + Math.random() * (a - b + 1.0F));
        }

        return resultado;
    }

    public static float randFloat() {
        return randFloat(-1.0F, -1.0F);
    }

    /**
     * x is a percentage: 30 passes when Math.random() × 100 falls below 30; 0 or less never passes
     * and 100 or more always does.
     */
    public static boolean chanceRoll(int x) {
        if (x <= 0) {
            return false;
        } else if (x >= 100) {
            return true;
        } else {
            return Math.random() * 100.0D < x;
        }
    }

    public static boolean chanceRoll() {
        return chanceRoll(50);
    }

    /**
     * Caps the sum at b with no lower bound: maxAdd(8, 5, 10) gives 10.
     */
    public static int maxAdd(int x, int a, int b) {
        int resultado = x + a;
        return resultado > b ? b : resultado;
    }

    /**
     * Drops all signs before the remainder: (7, 5, 10) gives 2 and (-3, 0, 10) gives 3; a b of 0
     * throws ArithmeticException.
     */
    public static int wrapValue(int x, int a, int b) {
        return (Math.abs(x) + Math.abs(a)) % Math.abs(b);
    }

    public static float vectorLength(float a, float b) {
        return (float)Math.sqrt(a * a + b * b);
    }

    public static float dotProduct(float x1, float y1, float x2, float y2) {
        return x1 * x2 + y1 * y2;
    }

    /**
     * Exactly 0.5 yields -1, since only values above it give 1.
     */
    public static float randomSign() {
        return Math.random() > 0.5D ? 1 : -1;
    }

    /**
     * The low-bit test also holds for negatives: -3 has its low bit set in two's complement, so it
     * counts as odd.
     */
    public static boolean isOdd(int num) {
        return (num & 1) > 0;
    }

    public static boolean isEven(int num) {
        return (num & 1) <= 0;
    }

    /**
     * Truncates toward zero and, beyond ±180, returns the opposite bound rather than wrapping:
     * 90.7 gives 90, 190 gives -180 and -200 gives 180.
     */
    public static int wrapAngle(float a) {
        int resultado = (int)a;
        if (a > 180.0F) {
            resultado = -180;
        } else if (a < -180.0F) {
            resultado = 180;
        }

        return resultado;
    }

    /**
     * Clamps to [min, max], testing max first.
     */
    public static float angleLimit(float a, float min, float max) {
        float resultado = a;
        if (a > max) {
            resultado = max;
        } else if (a < min) {
            resultado = min;
        }

        return resultado;
    }

    public static float asDegrees(float radians) {
        return RADIANSTODEGREES * radians;
    }

    public static float asRadians(float degrees) {
        return degrees * DEGREESTORADIANS;
    }

    /**
     * The SpiPoint helpers change target in place; other is only read.
     */
    public static void add(SpiPoint target, SpiPoint other) {
        target.x += other.x;
        target.y += other.y;
    }

    public static void subtract(SpiPoint target, SpiPoint other) {
        target.x -= other.x;
        target.y -= other.y;
    }

    public static void multiply(SpiPoint target, float factor) {
        target.x *= factor;
        target.y *= factor;
    }

    public static void multiply(SpiPoint target, SpiPoint factor) {
        target.x *= factor.x;
        target.y *= factor.y;
    }

    public static void divide(SpiPoint target, float divisor) {
        target.x /= divisor;
        target.y /= divisor;
    }

    /**
     * A zero-length vector is left as it is rather than divided by zero.
     */
    public static void normalize(SpiPoint target) {
        float squaredLength = target.x * target.x + target.y * target.y;
        float length = (float)Math.sqrt(squaredLength);
        if (length > 0.0F) {
            target.x /= length;
            target.y /= length;
        }

    }

    /**
     * Keeps the direction and caps the length: (3, 4) with maxLength 2 becomes (1.2, 1.6), and (0,
     * 0) stays (0, 0) because its length is 0.
     */
    public static void truncate(SpiPoint target, float maxLength) {
        float currentSquaredLength = target.x * target.x + target.y * target.y;
        float currentLength = (float)Math.sqrt(currentSquaredLength);
        float newLength = Math.min(maxLength, currentLength);
        float angle = (float)Math.atan2(target.y, target.x);
        target.x = (float)Math.cos(angle) * newLength;
        target.y = (float)Math.sin(angle) * newLength;
    }

    public static void reverse(SpiPoint target) {
        target.x = -target.x;
        target.y = -target.y;
    }

    public static float max(float val1, float val2) {
        return val1 > val2 ? val1 : val2;
    }

    public static int max(int val1, int val2) {
        return val1 > val2 ? val1 : val2;
    }

    /**
     * Returns a new Vector2 and leaves both inputs as they were, unlike the SpiPoint helpers.
     */
    public static Vector2 subtractVV(Vector2 v1, Vector2 v2) {
        return new Vector2(v1.x - v2.x, v1.y - v2.y);
    }

    public static float constrainRange(float original, float min, float max) {
        return original > max ? max : (original < min ? min : original);
    }
}
