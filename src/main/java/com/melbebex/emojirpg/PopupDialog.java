/*
 * Animated popup. show fills in the content and starts a slide from offset 1, and update moves
 * offset toward 0 with an overshoot. A tap, dismiss or hide then slides it back out until visible
 * turns false. dismissed is true only while the popup rests fully open; clearing it is what lets
 * update run the closing branch.
 */
package com.melbebex.emojirpg;

public class PopupDialog {

    public String title;
    public String text;
    public int texture;
    public boolean textureTransparent;
    public String button1Caption;
    public int button1Texture;
    public boolean showCoins;
    public int coins;
    public boolean showButton1;
    public boolean showButton2;
    public String button2Caption;
    public int button2Texture;
    public boolean visible;
    public float offset;
    public boolean dismissed;
    public boolean pressed;
    public DismissListener listener;
    public boolean opening;
    public boolean peaked;

    public boolean canDismiss;
    public float velocity;


    public void show(
            String title, String text, int texture, boolean textureTransparent,
            String button1Caption, int button1Texture,
            boolean showCoins, int coins, boolean showButton2,
            String button2Caption, int button2Texture,
            DismissListener listener
    ) {
        this.title = title;
        this.text = text;
        this.texture = texture;
        this.textureTransparent = textureTransparent;
        this.button1Caption = button1Caption;
        this.button1Texture = button1Texture;
        this.showCoins = showCoins;
        this.coins = coins;
        this.showButton2 = showButton2;
        this.button2Caption = button2Caption;
        this.button2Texture = button2Texture;

        visible = true;
        dismissed = false;
        pressed = false;
        this.listener = listener;

        // Offset 1 is fully slid out and 0 is fully in place.
        offset = 1;
        peaked = false;
        velocity = -0.12f;
        opening = true;
    }

    public void onTap() {
        // Taps are ignored during the opening animation.
        if (!opening) {
            AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
            dismissed = false;
            velocity = 0;
        }
    }

    public void dismiss() {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        dismissed = false;
        velocity = 0;
        // The listener runs as closing starts, not after the slide-out ends.
        if (listener != null) listener.onDismiss();
    }

    /**
     * Closes without the listener, as the back key does. Unlike onTap it also works while the
     * popup is still opening.
     */
    public void hide() {
        AudioManager.playSound(AudioManager.SoundEffect.TAP.ordinal());
        opening = false;
        dismissed = false;
        velocity = 0;
    }

    public void update() {
        if (opening) {
            if (!peaked) {
                // Starting at -0.12 and gaining 0.007 each update, velocity turns non-negative
                // after 18 updates. By then offset has moved about -1.089, to roughly -0.089, so
                // the slower second phase eases it back and clamps it at 0.
                offset += velocity;
                velocity += 0.007f;
                if (velocity >= 0) {
                    peaked = true;
                }
            } else {
                offset += velocity;
                velocity += 0.001f;
                if (offset >= 0) {
                    offset = 0;
                    dismissed = true;
                    opening = false;
                }
            }
        } else {
            if (!dismissed) {
                // Velocity is added before it moves offset. From a fully open popup, 0.005 × 20 ×
                // 21 / 2 = 1.05, so offset passes 1 on the 20th update.
                velocity += 0.005f;
                offset += velocity;
                if (offset >= 1) {
                    offset = 1;
                    // Finished closing.
                    visible = false;
                }
            }
        }
    }

    public abstract class DismissListener {
        public abstract void onDismiss();
    }
}
