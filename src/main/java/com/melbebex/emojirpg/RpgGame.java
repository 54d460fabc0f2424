/*
 * Serves as the libGDX application listener and input processor. create builds the sprite batch,
 * screen metrics and static subsystems, then loads and starts the GameWorld. render updates input,
 * audio and the world and draws it each frame. State lives in static fields, so other classes
 * reach the batch, screen size and world directly. The back key, or B, acts once per press:
 * keyDown acts and clears canHandleBack, and keyUp sets it again.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class RpgGame extends ApplicationAdapter implements ApplicationListener, InputProcessor {

    public static GameWorld game;
    public static SpriteBatch batch;
    /**
     * Pixel sizes, refreshed in both create and resize.
     */
    public static float screenWidth, screenHeight;
    public static float halfWidth, halfHeight;
    public static float aspectRatio;
    public static BillingBridge actionResolver;

    public static boolean canHandleBack = true;

    public RpgGame(BillingBridge actionResolver) {
        RpgGame.actionResolver = actionResolver;
    }

    @Override
    public void create() {
        // If the batch cannot be built, the app exits and batch stays null, which render also
        // checks.
        try {
            batch = new SpriteBatch();
        } catch (IllegalArgumentException e) {
            Gdx.app.exit();
            return;
        }
        Gdx.input.setInputProcessor(this);
        Gdx.input.setCatchBackKey(true);
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        // Half the width over the full height: a 1080x1920 screen gives 540 / 1920 = 0.28125.
        aspectRatio = halfWidth / screenHeight;
        batch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth, screenHeight);
        // The static subsystems are set up before GameWorld is constructed and loaded, and start
        // runs only after load and the notification reset.
        Translations.load();
		Renderer.init();
        Assets.load();
        AudioManager.init();
        AppSettings.updateVersionCode();
        game = new GameWorld();
        game.load();
        AppSettings.resetNotificationSeen();
        game.start();
    }

    @Override
    public void dispose() {
		if (batch != null) {
			batch.dispose();
		}
        Assets.dispose();
        AudioManager.dispose();
        // A null batch marks the renderer as gone; render exits when it sees null.
        batch = null;
    }

    @Override
    public void render() {
        // Input and audio advance before the null check, so they still run on the frame that
        // exits.
        Input.update();
        AudioManager.update();
        if (batch == null) {
            Gdx.app.exit();
            return;
        }
        game.update();
        // The clear colour follows the world's current background. The stencil bit is cleared too,
        // because the launcher requests an 8-bit stencil buffer.
        Gdx.gl.glClearColor(game.background.r, game.background.g, game.background.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);
        batch.begin();
        game.draw();
        batch.end();
    }

    @Override
    public void resize(int width, int height) {
        screenWidth = Gdx.graphics.getWidth();
        screenHeight = Gdx.graphics.getHeight();
        halfWidth = screenWidth / 2;
        halfHeight = screenHeight / 2;
        aspectRatio = halfWidth / screenHeight;

        try {
            // If the projection cannot be updated to the new size, the app exits rather than keep
            // drawing.
            batch.getProjectionMatrix().setToOrtho2D(0, 0, screenWidth, screenHeight);
        } catch (Exception e) {
            Gdx.app.exit();
        }
    }

    @Override
    public void pause() {
        AppSettings.saveTime();
        // Store data is flushed on pause because the process may be killed without resuming.
        // A create that failed built no game.
        if (game != null) {
            game.store.flush();
        }
    }

    @Override
    public void resume() {
        // The back key is re-armed here in case its key up arrived while the app was paused, which
        // would otherwise leave back blocked.
        canHandleBack = true;
        game.start();
    }

    @Override
    public boolean keyDown(int keyCode) {
        if ((keyCode == Keys.BACK || keyCode == Keys.B) && canHandleBack) {
            // The checks run in priority order: unlock notice, dialog, fast drop, level list, then the
            // screens awaiting a tap.
            if (game.unlockNotification.active) {
                game.unlockNotification.hide();
            } else if (game.screen.dialog.visible) {
                game.screen.dialog.hide();
            } else if (game.screen.fastDrop) {
                game.screen.handleTap();
            } else if (game.screen.state == EmojiBounceScreen.MenuState.LEVELS) {
                game.screen.handleMenuToggle();
            } else if (game.screen.awaitingTap && game.screen.state == EmojiBounceScreen.MenuState.IDLE) {
                Gdx.app.exit();
            } else if (game.screen.awaitingTap && (game.screen.state == EmojiBounceScreen.MenuState.ITEMS || game.screen.state == EmojiBounceScreen.MenuState.LISTING || game.screen.state == EmojiBounceScreen.MenuState.CHARACTERS || game.screen.state == EmojiBounceScreen.MenuState.CASHING_OUT || game.screen.state == EmojiBounceScreen.MenuState.CLOSE || game.screen.state == EmojiBounceScreen.MenuState.CREDITS)) {
                game.screen.backToMainMenu();
            } else if (game.screen.awaitingTap && game.screen.state == EmojiBounceScreen.MenuState.BATTLE) {
                game.screen.backToSettings();
            } else if (game.screen.awaitingTap && game.screen.state == EmojiBounceScreen.MenuState.FINISHED) {
                game.screen.leaveSlotMachine();
            }
            // The flag is cleared even when no branch matched, so holding the key never triggers a
            // second action.
            canHandleBack = false;
        }
        // Returning false leaves the key event reported as unhandled.
        return false;
    }

	@Override
	public boolean keyUp(int keyCode) {
		if ((keyCode == Keys.BACK || keyCode == Keys.B)) {
			// Releasing the key allows the next press to act in keyDown.
			canHandleBack = true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

}
