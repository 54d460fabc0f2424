/*
 * Walks the in-game menu opened from the HUD corner. Each row opens its page and the header at y
 * 50 returns to the menu; Continue resumes the world; a page opened from the world returns to it;
 * the last row exits the app. Menu rows sit at 240 + 96 * i pixels, from Continue at row 0 to Quit
 * at row 7 (912).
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
import com.melbebex.emojirpg.EmojiBounceScreen.MenuState;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The in-game menu opened from the HUD, its rows, their pages and the way back. */
public class InGameMenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensEachPageContinuesAndQuits() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        TitleScreenTest.enter(h);
        EmojiBounceScreen s = RpgGame.game.screen;
        // The HUD's top-left corner slides the menu in; the side panel shows the player's emoji.
        h.tap(30, 20);
        h.frames(20);
        assertTrue(s.awaitingTap && s.fullyFaded);
        assertEquals(0, s.alpha, 0);
        assertEquals(RpgGame.game.player.type, s.emoji.type);
        h.frames(160);
        assertTrue(s.angles.get(0) > 0);

        // Each row opens its page (the tap is not passed on to the page), and the header leads back.
        MenuState[] pages = {MenuState.ITEMS, MenuState.LISTING, MenuState.CHARACTERS, MenuState.CASHING_OUT,
                MenuState.CLOSE, MenuState.CREDITS};
        // Rows 1 to 6 lie at 336, 432, 528, 624, 720 and 816, and pages lists what each one opens.
        for (int i = 1; i <= 6; i++) {
            h.tap(400, 240 + 96 * i);
            assertEquals(pages[i - 1], s.state);
            assertFalse(s.dialog.visible);
            h.tap(270, 50);
            assertEquals(MenuState.LEVELS, s.state);
        }
        // Settings, About: About's header leads back to Settings.
        h.tap(400, 816);
        h.tap(270, 557);
        h.tap(270, 50);
        assertEquals(MenuState.CREDITS, s.state);
        h.tap(270, 50);

        // Continue slides the menu out and the world goes on.
        h.tap(400, 240);
        h.frames(20);
        assertFalse(s.awaitingTap || s.fullyFaded);
        assertFalse(RpgGame.game.flow.isPaused);
        // The header of a page opened from the world leads back into the world.
        RpgGame.game.world.openShop();
        h.tap(270, 50);
        assertFalse(s.awaitingTap || s.fastDrop);

        h.tap(30, 20);
        h.frames(20);
        // delegatesTo keeps the real application working while letting verify see the exit call.
        Gdx.app = mock(Application.class, delegatesTo(Gdx.app));
        h.tap(400, 240 + 96 * 7);
        verify(Gdx.app).exit();
    }
}
