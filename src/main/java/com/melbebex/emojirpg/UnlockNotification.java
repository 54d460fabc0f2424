/*
 * Full-screen "You unlocked" banner. show activates it and lowers the music, update steps its
 * animations each frame and waits for a tap, and draw paints it. hide restores the music volume
 * and deactivates it. update and draw both do nothing while it is inactive.
 */
package com.melbebex.emojirpg;

public class UnlockNotification {

    public boolean active;
    public int delayFrames;
    public int frameCount;
    private boolean blinkOn;
    public float bobAngle;
    public float bobOffset;
    private int texture;
    private String text;
    public float wobbleX;
    public float wobbleAngle;
    public float pulseAngle;

    public final void update() {

        if (!active) return;

        if (delayFrames > 0)
            delayFrames--;
        else {
            // A tap can close it only after the 180-frame delay set in show has run down.
            if (Input.tapped[0]) hide();
        }

        // Blink caption.
        frameCount++;
        // "Tap to continue" first appears after 50 updates, then shows for 50 of every 100.
        if (frameCount == 50) {
            blinkOn = !blinkOn;
            frameCount = 0;
        }

        // Bob up/down.
        bobAngle += 7.0f;
        if (bobAngle >= 360) bobAngle -= 360;
        bobOffset = (float) (Math.sin(bobAngle * Math.PI / 180.0) * 0.055f);

        // Wobble side to side.
        wobbleAngle += 1.5f;
        if (wobbleAngle >= 360) wobbleAngle -= 360;
        // At 1.5 degrees per update, a wobble cycle takes 240 updates, and wobbleX swings ±20.
        wobbleX = (float) (Math.sin(wobbleAngle * Math.PI / 180.0) * 20);

        // Spin rays.
        pulseAngle += 0.3f;
        if (pulseAngle >= 360) pulseAngle -= 360;
    }

    public void show(int texture, String message) {
        active = true;
        delayFrames = 180;
        frameCount = 0;
        blinkOn = false;

        this.texture = texture;
        text = message;
        // The same track is replayed at 0.4 here and at 1 in hide.
        AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal(), 0.4f);
        AudioManager.playSound(AudioManager.SoundEffect.NEW_EMOJI_UNLOCKED.ordinal());
    }

    public void hide() {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        AudioManager.playMusic(AudioManager.Music.BELL_TOWER_2061.ordinal(), 1);
        active = false;
    }


    public final void draw() {

        if (!active) {
            return;
        }

        // Draw background.
        RpgGame.batch.setColor(1, 0.8588f, 0.3765f, 1);

        // The tinted full-screen fill is drawn first, so the rays, glow, emoji and text all sit on
        // top of it.
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);
        RpgGame.batch.setColor(1, 1, 1, 1);

        // Background rays.
        for (int i = 0; i < 8; i++)
            Renderer.drawTexture(
                    Assets.icons[Assets.Icon.WHITE_FADE_BOX.ordinal()],
                    0, -0.25f, 0.2f, 0.6f, pulseAngle + (i * 45), 0, 0.31f);

        // Glow circle.
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE_BLUR_CIRCLE.ordinal()], 0, -0.15f, 1, 1);

        // Draw emoji with bob and wobble.
        Renderer.drawTexture(Assets.icons[texture], 0, 0.2f - (bobOffset / 2), 0.25f + bobOffset, 0.25f + bobOffset, wobbleX);

        Renderer.setFont(Assets.smallFont);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawTextCentered("You unlocked", 0, 0.65f, 1, false);

        Renderer.setFont(Assets.largeFont);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawTextCentered(text, 0, 0.73f, 1, false);

        if (blinkOn) {
            Renderer.setFont(Assets.smallFont);
            Renderer.setColor(1, 1, 1, 1);
            Renderer.drawTextCentered("Tap to continue", 0, 0.83f, 1, false);
        }
    }
}
