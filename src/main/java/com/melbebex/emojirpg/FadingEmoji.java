/*
 * One background emoji that fades in, drifts right, fades out and respawns with a new random
 * position, icon and size. The caller drives it by calling update and then draw each frame.
 */
package com.melbebex.emojirpg;

public class FadingEmoji {
    private float x;
    private float y;
    private float alpha;
    public int sizePercent;
    private float size;
    private float drift;
    private int spriteIndex;
    private int timer;

    FadingEmoji() {
        reset();
        // Replaces the zero that reset left so emojis created together start at different points
        // of their cycle.
        timer = Strings.randomInt(0, 200);
    }

    public void update() {
        timer++;

        // Alpha rises 0.015 per update, about 67 updates to full. Fading out starts only after
        // timer passes 200.
        if (alpha < 1 && timer < 200) {
            alpha += 0.015f;
            if (alpha > 1) alpha = 1;
        } else if (alpha > 0 && timer > 200) {
            alpha -= 0.015f;
            if (alpha < 0) alpha = 0;
        }

        x += drift;

        if (alpha == 0 && timer > 100)
            reset();
    }

    public void reset() {
        x = (float) (Strings.randomInt(0, 100) / 100f - 0.5f);
        y = (float) (Strings.randomInt(0, 100) / 100f);
        alpha = 0;
        sizePercent = Strings.randomInt(1, 10);
        size = (float) (sizePercent / 100f);
        // Smaller emojis drift slower; for example, sizePercent 5 gives size 0.05 and a drift of
        // 0.0005 per update.
        drift = (float) (size / 100f);
        spriteIndex = Emoji.EmojiType.values()[Strings.randomInt(0, Emoji.EmojiType.values().length - 1)].textureIndex;
        timer = 0;
    }

    public void draw() {
        // The tint goes back to opaque white afterwards so later draws in the shared batch are not
        // faded.
        RpgGame.batch.setColor(1, 1, 1, alpha);
        Renderer.drawTexture(Assets.icons[spriteIndex], x, y, size, size);
        RpgGame.batch.setColor(1, 1, 1, 1);
    }
}
