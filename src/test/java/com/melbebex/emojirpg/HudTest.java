/*
 * Checks the HUD in the running world: how the welcome dialog types, turns its pages and closes;
 * the prompts of three stations and the pages their buttons open; and the on-screen joystick and
 * the menu corner. It uses WorldTest's entry helpers and its put to place the player, then reads
 * RpgGame.game's hud and screen after stepping frames.
 */
package com.melbebex.emojirpg;

import static com.melbebex.emojirpg.WorldTest.put;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The HUD and its dialog queue, in the world as the desktop start runs it. */
public class HudTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dialogTypesItsPagesAndTakesTaps() {
        HeadlessGame h = WorldTest.enter(folder);
        DialogStyle hud = RpgGame.game.hud;
        DialogStyle.Message welcome = hud.messages.get(0);
        assertEquals("Welcome", welcome.title);
        // After 16 frames the text is still typing; three more frames add three characters, one
        // per frame.
        h.frames(16);
        int typed = welcome.visibleText.length();
        h.frames(3);
        assertEquals(typed + 3, welcome.visibleText.length());
        // The close band below the panel turns the pages, the last tap closes.
        for (int page = 1; page < welcome.pages.length; page++) {
            h.tap(270, 700);
            assertEquals(page, welcome.pageIndex);
        }
        h.tap(270, 700);
        h.frames(20);
        assertTrue(hud.messages.isEmpty());
        assertFalse(hud.hasDismissable);
    }

    @Test
    public void stationsShowTheirPromptsAndTheirButtonsOpenTheirPages() {
        HeadlessGame h = WorldTest.world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        // Each position is beside one station, in the same order as titles and pages; the energy
        // station opens no page, so its entry is null.
        float[][] beside = { { 10, 4.1f }, { 13, 4.1f }, { 21, 6.1f } };
        String[] titles = { "Shop", "Bonus", "Energy base station" };
        EmojiBounceScreen.MenuState[] pages = { EmojiBounceScreen.MenuState.PAYOUT, EmojiBounceScreen.MenuState.ITEMS, null };
        for (int i = 0; i < 3; i++) {
            put(p, beside[i][0], beside[i][1]);
            // Health drops to 1 before each visit; the final check expects the last visit, the
            // energy station, to refill it.
            p.health = 1;
            h.frames(20);
            assertEquals(titles[i], g.hud.messages.get(0).title);
            h.tap(270, 600);
            if (pages[i] != null) {
                assertEquals(pages[i], g.screen.state);
                assertTrue(g.screen.awaitingTap);
                h.back();
                // The back key leaves the page, and 60 frames let it slide away before the screen
                // stops waiting for taps.
                h.frames(60);
                assertFalse(g.screen.awaitingTap);
            }
            h.frames(20);
        }
        assertEquals(p.maxHealth, p.health);
    }

    @Test
    public void cornerOpensTheMenuAndTheJoystickShowsWhenSwitchedOn() {
        HeadlessGame h = WorldTest.world(folder);
        GameWorld g = RpgGame.game;
        AppSettings.setOnScreenJoystickOn(true);
        g.start();
        h.press(270, 600);
        h.frames(1);
        // The press point becomes the joystick centre (x 270), and the three-frame drag to (330,
        // 560) moves the knob off it.
        h.drag(330, 560, 3);
        assertTrue(g.world.joystickEnabled && g.hud.isJoystickActive);
        assertEquals(270, g.hud.joystickX, 0);
        assertTrue(g.hud.knobX != 0 || g.hud.knobY != 0);
        h.release();
        h.frames(1);
        h.tap(20, 20);
        assertTrue(g.screen.awaitingTap);
        assertEquals(EmojiBounceScreen.MenuState.LEVELS, g.screen.state);
    }
}
