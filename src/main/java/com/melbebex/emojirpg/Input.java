package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;

/**
 * Touch state polled from Gdx.input once per frame, for pointer 0. Positions are pixels with y
 * from the top. A tap fires on release.
 */
public class Input {

    /** The finger is down. */
    public static boolean[] touchDown = new boolean[1];
    /** The finger went down this frame. */
    public static boolean[] touchPressed = new boolean[1];
    /** The finger was lifted this frame. */
    public static boolean[] tapped = new boolean[1];
    /** Frames since the press, 0 on its first frame. */
    public static int[] touchTicks = new int[1];
    public static int[] touchX = new int[1], touchY = new int[1];
    public static int[] touchStartX = new int[1], touchStartY = new int[1];
    /** Movement in y since the previous frame. */
    public static int[] deltaY = new int[1];

    public static void update() {
        boolean down = Gdx.input.isTouched(0);
        int x = Gdx.input.getX(0);
        int y = Gdx.input.getY(0);
        touchPressed[0] = down && !touchDown[0];
        tapped[0] = !down && touchDown[0];
        if (touchPressed[0]) {
            touchTicks[0] = 0;
            touchStartX[0] = x;
            touchStartY[0] = y;
            deltaY[0] = 0;
        } else if (down) {
            touchTicks[0]++;
            deltaY[0] = y - touchY[0];
        } else {
            deltaY[0] = 0;
        }
        touchDown[0] = down;
        touchX[0] = x;
        touchY[0] = y;
    }

    /** Held inside the rectangle, in the renderer's C units. */
    public static boolean isHeldIn(float x, float y, float w, float h) {
        return touchDown[0] && inside(x, y, w, h);
    }

    /**
     * Lifted inside the rectangle this frame. A tap that hits is used up, so a menu row that opens
     * a page does not also tap the page's row under the finger in the same frame.
     */
    public static boolean isTapped(float x, float y, float w, float h) {
        if (!tapped[0] || !inside(x, y, w, h)) return false;
        tapped[0] = false;
        return true;
    }

    private static boolean inside(float x, float y, float w, float h) {
        float px = (touchX[0] - RpgGame.halfWidth) / RpgGame.screenHeight;
        float py = touchY[0] / RpgGame.screenHeight;
        return px >= x - w / 2 && px <= x + w / 2 && py >= y && py <= y + h;
    }
}
