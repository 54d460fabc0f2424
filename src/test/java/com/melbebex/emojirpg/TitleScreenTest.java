/*
 * Drives the title screen in the headless harness. An early tap is ignored; after the intro a tap
 * drops the curtain and the screen moves to LEVELS, where the map shows the tutorial. It then
 * restarts twice on the same folder. On the same day no tutorial appears, and once last_date_used
 * is set to an old date the tutorial runs again. enter gives a fixed-length route from the title
 * into the world.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The title screen, its tap into the world, and the tutorial again on a new day. */
public class TitleScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tapDropsTheCurtainAndEntersTheWorld() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        EmojiBounceScreen s = RpgGame.game.screen;
        assertEquals(EmojiBounceScreen.MenuState.IDLE, s.state);
        // The title starts with 50 effects; after entry the list is released (null).
        assertEquals(50, s.effects.size());
        // A tap before "tap to play" shows does nothing; then the caption blinks.
        h.tap(270, 480);
        // 260 frames after a tap at frame 0 the curtain has not started, so that tap was dropped.
        h.frames(260);
        assertFalse(s.decelerating);
        assertTrue(s.blinkOn);

        h.tap(270, 480);
        h.frames(100);
        assertTrue(s.decelerating);
        // 100 frames after the accepted tap, the spin has slowed below 1 and the first item's
        // offset has fallen below 1, while item 9's offset is still 1.
        assertTrue(s.spinSpeed < 1 && s.itemOffsets[0] < 1 && s.itemOffsets[9] == 1);
        h.frames(300);
        assertEquals(EmojiBounceScreen.MenuState.LEVELS, s.state);
        assertFalse(s.awaitingTap);
        assertNull(s.effects);
        // The map opens with the tutorial on the first entry.
        assertEquals("Welcome", RpgGame.game.hud.messages.get(0).title);
        // The first entry stores the tutorial-done flag; later starts on the same day read it and
        // skip the tutorial.
        assertTrue(AppSettings.getBooleanPref("world1_isTutorialDone", false));
        h.game.dispose();

        // Same day again: no tutorial. A new day: the tutorial runs again.
        h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        enter(h);
        assertTrue(RpgGame.game.hud.messages.isEmpty());
        h.game.dispose();
        // An old last_date_used makes the next start count as a new day.
        Gdx.app.getPreferences(AppSettings.PREFERENCES_NAME).putString("last_date_used", "2000-01-01").flush();
        h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        enter(h);
        assertEquals("Welcome", RpgGame.game.hud.messages.get(0).title);
    }

    static void enter(HeadlessGame h) {
        // The title accepts taps only after its 200-frame intro, so it waits 205 frames; the 400
        // frames after the tap cover the curtain drop.
        h.frames(205);
        h.tap(270, 480);
        h.frames(400);
    }
}
