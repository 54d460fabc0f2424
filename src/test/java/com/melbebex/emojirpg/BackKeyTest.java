/*
 * Walks one HeadlessGame through back presses in every screen state, asserting after each press
 * which state, dialog or overlay it left. Each step depends on the ones before, so they share one
 * test.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.melbebex.emojirpg.EmojiBounceScreen.MenuState;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The back key, one action per press, in RpgGame.keyDown's order. */
public class BackKeyTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void eachPressTakesOneStepBack() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        EmojiBounceScreen s = RpgGame.game.screen;
        // A delegating mock keeps the real application working while letting exit be verified.
        Gdx.app = mock(Application.class, delegatesTo(Gdx.app));
        // Before the world is entered, back exits.
        h.back();
        verify(Gdx.app).exit();
        TitleScreenTest.enter(h);

        // In the world back opens the menu; held down, it closes it only once.
        h.back();
        // Twenty frames let the fade finish before fullyFaded is read.
        h.frames(20);
        assertTrue(s.fullyFaded);
        // Two key-downs before one key-up count as one press.
        h.input.getInputProcessor().keyDown(Keys.BACK);
        h.input.getInputProcessor().keyDown(Keys.BACK);
        h.input.getInputProcessor().keyUp(Keys.BACK);
        h.frames(20);
        assertFalse(s.awaitingTap);

        // Settings, About: back to Settings, then to the menu.
        h.back();
        h.frames(20);
        h.tap(400, 816);
        h.tap(270, 557);
        assertEquals(MenuState.BATTLE, s.state);
        // Each back moves one state: BATTLE to CREDITS, then to LEVELS.
        h.back();
        assertEquals(MenuState.CREDITS, s.state);
        h.back();
        assertEquals(MenuState.LEVELS, s.state);

        // Bonus, Daily Bonus: the slot machine goes back to Bonus; a popup closes before the page.
        h.tap(400, 336);
        h.tap(270, 917);
        assertEquals(MenuState.FINISHED, s.state);
        // Back from FINISHED returns to ITEMS, not to the menu.
        h.back();
        assertEquals(MenuState.ITEMS, s.state);
        h.tap(270, 200);
        assertTrue(s.dialog.visible);
        // This back only closes the dialog; 40 frames let it hide, and the page stays at ITEMS.
        h.back();
        h.frames(40);
        assertFalse(s.dialog.visible);
        assertEquals(MenuState.ITEMS, s.state);
        // The first back leaves the page, and the second closes the menu.
        h.back();
        h.back();
        h.frames(20);
        assertFalse(s.awaitingTap);

        // A page opened from the world closes back into the world.
        RpgGame.game.world.openShop();
        h.back();
        assertFalse(s.awaitingTap || s.fastDrop);

        // The unlock overlay goes first and leaves the screen alone.
        RpgGame.game.unlockNotification.show(Assets.Icon.EMOJI2.ordinal(), "Smiley");
        h.back();
        // The press is spent on the overlay, so the menu does not open.
        assertFalse(RpgGame.game.unlockNotification.active);
        assertFalse(s.awaitingTap);

        // A release lost while paused does not block the next press after resume.
        h.input.getInputProcessor().keyDown(Keys.BACK);
        h.game.pause();
        h.game.resume();
        h.frames(20);
        h.back();
        h.frames(20);
        assertFalse(s.awaitingTap);
    }
}
