/*
 * Emoji that waits above the view at y 1.51, slides down, pauses, slides back up, and restarts
 * with a new random icon every 500 updates.
 */
package com.melbebex.emojirpg;

public class FloatingEmoji {
    private float x;
    private float y;
    private int spriteIndex;
    private int timer;

    FloatingEmoji() {
        reset();
    }

    public void update() {
        timer++;
        // 43 steps of 0.02 bring y down to 0.65, and 50 steps up bring it to 1.65.
        if (timer >= 300 && timer < 343)
            y -= 0.02f;
        else if (timer >= 390 && timer < 440)
            y += 0.02f;
        else if (timer >= 500)
            reset();

    }

    public void reset() {
        x = 0;
        y = 1.51f;
        spriteIndex = Emoji.EmojiType.values()[Strings.randomInt(0, Emoji.EmojiType.values().length - 1)].textureIndex;
        timer = 0;
    }

    public void draw() {
        Renderer.drawTexture(Assets.icons[spriteIndex], x, y, 0.45f, 0.45f);
    }

}
