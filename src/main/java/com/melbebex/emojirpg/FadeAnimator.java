/*
 * Drives two full-screen overlays one step per update call. The white overlay fades in, fades out
 * or pulses through alpha, and the black overlay rises to opaque and falls back through
 * blackAlpha. The start methods set the flags and starting alpha, update advances them, and draw
 * paints whichever overlay is active through RpgGame.batch. The black overlay runs independently
 * of the white states.
 */
package com.melbebex.emojirpg;

public class FadeAnimator {

    public boolean fadingIn;
    public boolean fadeInDone;
    public boolean pulsing;
    public boolean pulseDown;
    public boolean fadingOut;
    public boolean blackActive;
    public boolean blackDown;
    /**
     * Alpha step per update: from 0, a fade in passes 1 after about 400 updates at .0025, or about
     * 167 at the fast .006.
     */
    public float fadeSpeed = .0025f;
    public float alpha = 0f;
    public float blackAlpha = 0f;

    public final void update() {
		// fadingIn is cleared one update after alpha reaches 1, so a finished fade in stops
		// drawing and can be restarted by startFadeIn.
		if (fadeInDone) {
			fadingIn = false;
		}
        if (fadingIn) {
            alpha += fadeSpeed;
            if (alpha > 1f) {
                alpha = 1f;
                fadeInDone = true;
            }
        } else if (fadingOut) {
            alpha -= fadeSpeed;
            if (alpha < 0f) {
                alpha = 0f;
                fadingOut = false;
            }
        } else if (pulsing) {
            if (!pulseDown) {
                alpha += .15f;
            } else {
                alpha -= .15f;
            }
            if (!pulseDown && alpha > .5f) {
                pulseDown = true;
            } else if (pulseDown && alpha < 0f) {
                pulsing = false;
                alpha = 0f;
                pulseDown = false;
            }
        }
        // Moves .025 per update, so the black overlay takes about 40 updates to become opaque and
        // about 40 more to clear.
        if (blackActive) {
            if (!blackDown) {
                blackAlpha += .025f;
            } else {
                blackAlpha -= .025f;
            }
            if (!blackDown && blackAlpha >= 1f) {
                blackAlpha = 1f;
                blackDown = true;
            } else if (blackDown && blackAlpha < 0f) {
                blackActive = false;
                blackAlpha = 0f;
                blackDown = false;
            }
        }
    }

    public final void draw() {
        if (fadingIn || fadingOut || pulsing) {
            // The tint is reset to opaque white afterwards so that later batch draws are not
            // faded.
            RpgGame.batch.setColor(1f, 1f, 1f, alpha);
            Renderer.draw(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 2f, 2f);
            RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        }
        if (blackActive) {
            RpgGame.batch.setColor(1f, 1f, 1f, blackAlpha);
            Renderer.draw(Assets.icons[Assets.Icon.BLACK.ordinal()], 0f, 0f, 2f, 2f);
            RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        }
    }

    public final void startFadeIn() {
        startFadeIn(false);
    }

    public final void startFadeIn(boolean fast) {
        // An ongoing fade in is not restarted by repeated calls; it also cancels any fade out or
        // pulse, since they share alpha.
        if (!fadingIn) {
            alpha = 0f;
            fadeInDone = false;
            fadingIn = true;
            fadingOut = false;
            pulsing = false;
            if (fast) {
                fadeSpeed = .006f;
            } else {
                fadeSpeed = .0025f;
            }
        }
    }

    public final void startFadeOut() {
        if (!fadingOut) {
            alpha = 1f;
            fadingIn = false;
            fadingOut = true;
            pulsing = false;
        }
    }

    public final void startPulse() {
        // A pulse is refused while a fade is running, because both drive the same alpha value.
        if (!pulsing && !fadingIn && !fadingOut) {
            alpha = 0f;
            pulsing = true;
            pulseDown = false;
        }
    }

    public final void startBlackOverlay() {
        // A black overlay already in progress is left to finish rather than restarted.
        if (!blackActive) {
            blackAlpha = 0f;
            blackActive = true;
            blackDown = false;
        }
    }

}
