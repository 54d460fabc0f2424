/*
 * Holds one dot's position as fractions of the screen, a glow angle in degrees and an upward
 * speed, all randomised at construction; update moves the dot up and turns the glow angle.
 */
package com.melbebex.emojirpg;

/**
 * One glowing dot of the menu screens. EmojiBounceScreen creates 50 and advances them each frame
 * while a menu or dialog shows; each drifts slowly upward and pulses its glow.
 */
public class GlowingDot {
    private float x;
    private float y;
    private float glow;
    private float speed;

    GlowingDot() {
        x = Strings.randomInt(0, 100) / 100f - 0.5f;
        y = Strings.randomInt(0, 100) / 100f;
        // A random start angle keeps the dots from pulsing together.
        glow = Strings.randomInt(0, 359);
        // Between 0.0001 and 0.0005 per update.
        speed = Strings.randomInt(1, 5) / 10000f;
    }

    public void update() {
        glow = Strings.wrapDegrees(glow + 3);
        y -= speed;
        // A dot that leaves the top comes back in at the bottom.
        if (y < 0)
            y += 1;
    }
}
