/*
 * Stateless helpers over libGDX MathUtils and String.format.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.math.MathUtils;
import java.util.Locale;

/**
 * Small number helpers: random ints, angles and grouped digits.
 */
public class Strings {

    /** A random int from min to max, both included. */
    public static int randomInt(int min, int max) {
        return MathUtils.random(min, max);
    }

    /** The angle wrapped into [0, 360). */
    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360;
        // Java's % keeps the sign of the dividend: -30 gives -30 and then 330, while 725 gives 5.
        return wrapped < 0 ? wrapped + 360 : wrapped;
    }

    public static boolean isOddIndex(int index) {
        // -3 % 2 is -1, so the != 0 test also catches negative odd indexes.
        return index % 2 != 0;
    }

    /** Digits grouped in threes: 10000 gives "10,000". */
    public static String formatNumber(int number) {
        // Locale.US fixes the comma whatever the device locale is.
        return String.format(Locale.US, "%,d", number);
    }
}
