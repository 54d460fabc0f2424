/*
 * Drives the Emojis page through the headless harness: inWorld builds a game, passes the title and
 * steps frames until the world runs, openPage brings up the in-game menu with the back key and
 * taps one of its rows, and answer taps a popup button once the popup has settled. The tests set
 * coins and flags straight on RpgGame.game's inventory and read its screen after each step. Each
 * test gets its own TemporaryFolder, so a restart on that folder shows only what this test saved.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.melbebex.emojirpg.EmojiBounceScreen.MenuState;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Emojis page, opened from the in-game menu or from the emoji base station. */
public class EmojisPageTest {
    // Menu rows and list rows as the player taps them, in pixels of the 540x960 screen.
    static final int MENU_X = 348, EMOJIS_ROW = 432, ITEMS_ROW = 528;
    /**
     * Both follow 125 + 192 * i + 96, as ItemsPageTest.row does: COOL_ROW is list row 1 at 413 px
     * and POLICE_ROW is row 3 at 797 px. EMOJIS_ROW and ITEMS_ROW are menu rows 2 and 3 of the 240
     * + 96 * i layout that InGameMenuTest taps.
     */
    static final int COOL_ROW = 125 + 192 + 96, POLICE_ROW = 125 + 3 * 192 + 96;
    // The popup's upper (second) and lower (first) buttons.
    static final int BUTTON_2 = 720, BUTTON_1 = 816;

    /**
     * A fresh folder per test keeps saved preferences from one test out of the next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The title tap enters the world; then the back key opens the menu. */
    static HeadlessGame inWorld(TemporaryFolder folder) {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        // Past the set-up no GL answer matters; a stub that records nothing keeps long runs quick.
        Gdx.gl = Gdx.gl20 = mock(GL20.class, withSettings().stubOnly());
        // At the harness's fixed 1/60 s, 205 frames are about 3.4 s of game time before the title
        // tap.
        h.frames(205);
        h.tap(270, 480);
        // The 2000-frame bound ends the loop if the screen never stops waiting for a tap, so a
        // stuck screen fails the caller's assertions instead of hanging the run.
        for (int i = 0; i < 2000 && RpgGame.game.screen.awaitingTap; i++)
            h.frames(1);
        return h;
    }

    static void openPage(HeadlessGame h, int row) {
        h.back();
        // The 30 frames come between the back key and the row tap, so the tap reaches the menu
        // after it has had time to slide in.
        h.frames(30);
        h.tap(MENU_X, row);
        h.frames(10);
    }

    /** Taps a popup button once the popup rests, then lets it slide away. */
    static void answer(HeadlessGame h, int button) {
        h.frames(60);
        h.tap(270, button);
        h.frames(60);
    }

    @Test
    public void unlocksAndLevelsUpForCoinsAndKeepsThemAfterARestart() {
        HeadlessGame h = inWorld(folder);
        GameWorld.Inventory inv = RpgGame.game.inventory;
        // The test expects the unlock to leave 100 coins and the level-up to leave 50, so 5000 and
        // then 50 are spent from 5100.
        inv.coins = 5100;
        openPage(h, EMOJIS_ROW);
        assertEquals(MenuState.LISTING, RpgGame.game.screen.state);
        assertFalse(RpgGame.game.screen.dialog.visible);

        h.tap(270, COOL_ROW);
        answer(h, BUTTON_2);
        assertTrue(inv.emojiUnlocked[Emoji.EmojiType.EMOJI_COOL.ordinal()]);
        assertEquals(100, inv.coins);
        assertTrue(RpgGame.game.unlockNotification.active);
        // The unlock notification takes a tap in the middle of the screen after 200 frames; the
        // next 60 frames pass before the row is tapped again.
        h.frames(200);
        h.tap(270, 480);
        assertFalse(RpgGame.game.unlockNotification.active);
        h.frames(60);

        h.tap(270, COOL_ROW);
        answer(h, BUTTON_2);
        assertEquals(2, inv.emojiLevels[Emoji.EmojiType.EMOJI_COOL.ordinal()]);
        assertEquals(50, inv.coins);

        // Pause, then dispose, as when the app is left; the second game on the same folder must
        // reload the unlock, the level and the coins unchanged.
        h.game.pause();
        h.game.dispose();
        inWorld(folder);
        inv = RpgGame.game.inventory;
        assertTrue(inv.emojiUnlocked[Emoji.EmojiType.EMOJI_COOL.ordinal()]);
        assertEquals(2, inv.emojiLevels[Emoji.EmojiType.EMOJI_COOL.ordinal()]);
        assertEquals(50, inv.coins);
    }

    @Test
    public void tooFewCoinsLeadToTheBonusPage() {
        HeadlessGame h = inWorld(folder);
        // 100 coins are too few for the Police officer row: the upper button brings the Oh no!
        // popup instead of an unlock, its own upper button then opens the ITEMS page, and no coins
        // are taken.
        RpgGame.game.inventory.coins = 100;
        openPage(h, EMOJIS_ROW);
        h.tap(270, POLICE_ROW);
        answer(h, BUTTON_2);
        assertEquals("Oh no!", RpgGame.game.screen.dialog.title);
        assertFalse(RpgGame.game.inventory.emojiUnlocked[Emoji.EmojiType.EMOJI_POLICE_OFFICER.ordinal()]);
        answer(h, BUTTON_2);
        assertEquals(MenuState.ITEMS, RpgGame.game.screen.state);
        assertEquals(100, RpgGame.game.inventory.coins);
    }

    @Test
    public void fromTheBaseStationATapTransformsThePlayer() {
        HeadlessGame h = inWorld(folder);
        RpgGame.game.inventory.emojiUnlocked[Emoji.EmojiType.EMOJI_COOL.ordinal()] = true;
        // Opened as from the base station, a tap on an unlocked row starts the transformation at
        // once; 120 frames let it finish, and the chosen type is stored in AppSettings.
        RpgGame.game.world.openTransform();
        h.frames(2);
        h.tap(270, COOL_ROW);
        assertFalse(RpgGame.game.screen.awaitingTap);
        assertTrue(RpgGame.game.player.isTransforming);
        h.frames(120);
        assertEquals(Emoji.EmojiType.EMOJI_COOL, RpgGame.game.player.type);
        assertEquals(Emoji.EmojiType.EMOJI_COOL.ordinal(), AppSettings.getActiveEmojiTypeIndex());
    }
}
