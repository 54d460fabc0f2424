/*
 * Checks the Progress, Map, Settings, About and Shop pages and how the daily bonus is counted.
 * enterWorld passes the title, waits 280 frames and opens the menu from the HUD corner; fling
 * scrolls a page with a long upward drag; restart saves through pause and dispose and builds a new
 * game on the same folder. Assertions read the screen's fields, and the Map test spies on
 * RpgGame.batch to see what is drawn.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.floatThat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.melbebex.emojirpg.EmojiBounceScreen.MenuState;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Progress, Map, Settings (with About) and Shop pages, driven by taps. */
public class MenuPagesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * About's version line is checked against this store's version name.
     */
    private final BillingBridge store = new DesktopLauncher.NoStore();

    /** Title tap, into the world, then the in-game menu opened from the HUD corner. */
    private HeadlessGame enterWorld() {
        HeadlessGame h = new HeadlessGame(store, folder.getRoot());
        h.frames(205);
        h.tap(270, 480);
        // A fixed 280 frames, not the waiting loop of EmojisPageTest.inWorld, pass before the
        // corner tap.
        h.frames(280);
        h.tap(30, 20);
        h.frames(30);
        return h;
    }

    private static void fling(HeadlessGame h) {
        // From 850 px to 150 px is 700 px upward in 10 frames, 70 px a frame; the 60 frames after
        // the release let the scroll come to rest.
        h.press(270, 850);
        h.drag(270, 150, 10);
        h.release();
        h.frames(60);
    }

    private static HeadlessGame restart(HeadlessGame h, File folder) {
        // Pause before dispose, as when the app is left, so the saved state is in the folder that
        // the new harness reads.
        h.game.pause();
        h.game.dispose();
        return new HeadlessGame(new DesktopLauncher.NoStore(), folder);
    }

    @Test
    public void progressCountsEachSectionAndScrollsToItsEnd() {
        HeadlessGame h = enterWorld();
        GameWorld.Inventory inv = RpgGame.game.inventory;
        // Clearing each array and then setting single flags gives known counts: one quest, emojis
        // 0 and 3, and the banana.
        Arrays.fill(inv.questCompleted, false);
        inv.questCompleted[2] = true;
        Arrays.fill(inv.emojiUnlocked, false);
        inv.emojiUnlocked[0] = inv.emojiUnlocked[3] = true;
        Arrays.fill(inv.unlocked, false);
        inv.unlocked[Item2.ItemType.ITEM_BANANA.ordinal()] = true;
        // 622 is the Progress row of the menu.
        h.tap(270, 622);
        EmojiBounceScreen s = RpgGame.game.screen;
        assertEquals(MenuState.CASHING_OUT, s.state);
        // Each section shows what is done against its total: 1 of all quests, 2 of all emoji types
        // and 1 of all item types.
        assertEquals(1, s.enabledCount);
        assertEquals(QuestDefinitions.Quest.values().length, s.colOffset);
        assertEquals(2, s.emojisDone);
        assertEquals(Emoji.EmojiType.values().length, s.chainCount);
        assertEquals(1, s.dropCount);
        assertEquals(Item2.ItemType.values().length, s.clearCount);

        fling(h);
        assertTrue(s.scrollOffset < 0);
        // Six more flings reach the end: the offset stops at scrollLimit less 0.87 screens, times
        // the screen height.
        for (int i = 0; i < 6; i++) fling(h);
        assertEquals(-(s.scrollLimit - 0.87f) * RpgGame.screenHeight, s.scrollOffset, 0.01f);
    }

    @Test
    public void mapShowsThePlayerMarkerAfterItsTimerOnlyForAKnownWorld() {
        HeadlessGame h = enterWorld();
        // The spy on the shared batch records every draw; the marker is the player's texture drawn
        // at width 52.8.
        SpriteBatch batch = spy(RpgGame.batch);
        RpgGame.batch = batch;
        h.tap(270, 718);
        assertEquals(MenuState.CLOSE, RpgGame.game.screen.state);
        // No marker in the first 30 frames but one within the next 15, so it appears only after a
        // delay.
        h.frames(30);
        verify(batch, never()).draw(eq(Assets.textures[RpgGame.game.player.textureIndex]), anyFloat(), anyFloat(),
                anyFloat(), anyFloat(), floatThat(w -> Math.abs(w - 52.8f) < 0.01f), anyFloat(), anyFloat(), anyFloat(), anyFloat());
        h.frames(15);
        verify(batch, atLeastOnce()).draw(eq(Assets.textures[RpgGame.game.player.textureIndex]), anyFloat(), anyFloat(),
                anyFloat(), anyFloat(), floatThat(w -> Math.abs(w - 52.8f) < 0.01f), anyFloat(), anyFloat(), anyFloat(), anyFloat());

        // For this world name the test expects no marker; a fresh spy keeps the earlier draws from
        // counting.
        RpgGame.game.world.name = "World6";
        RpgGame.batch = batch = spy(RpgGame.batch);
        h.frames(80);
        verify(batch, never()).draw(eq(Assets.textures[RpgGame.game.player.textureIndex]), anyFloat(), anyFloat(),
                anyFloat(), anyFloat(), floatThat(w -> Math.abs(w - 52.8f) < 0.01f), anyFloat(), anyFloat(), anyFloat(), anyFloat());
    }

    @Test
    public void settingsTogglesAreKeptAndAboutScrollsWithTheVersion() throws Exception {
        HeadlessGame h = enterWorld();
        // 814 is the Settings row.
        h.tap(270, 814);
        EmojiBounceScreen s = RpgGame.game.screen;
        assertEquals(MenuState.CREDITS, s.state);
        boolean music = AppSettings.isMusicOn(), joystick = AppSettings.isOnScreenJoystickOn();
        boolean notifications = AppSettings.isNotificationOn();
        // The rows at 173, 365 and 461 each toggle one setting; the first switches music and its
        // playback at once.
        h.tap(270, 173);
        assertEquals(!music, AppSettings.isMusicOn());
        assertEquals(!music, AudioManager.isMusicPlaying(AudioManager.Music.BELL_TOWER_2061.ordinal()));
        h.tap(270, 365);
        h.tap(270, 461);

        h.tap(270, 557);
        assertEquals(MenuState.BATTLE, s.state);
        // aboutText is private, so reflection reads it; its first line carries the store's version
        // name.
        java.lang.reflect.Field about = EmojiBounceScreen.class.getDeclaredField("aboutText");
        about.setAccessible(true);
        assertTrue(((String) about.get(s)).startsWith("Emoji Quest " + store.getVersionName() + "\n"));
        fling(h);
        assertTrue(s.scrollOffset < 0);

        // After the restart, refreshSettings reloads the screen's fields, which must show all
        // three toggled values.
        restart(h, folder.getRoot());
        RpgGame.game.screen.refreshSettings();
        assertEquals(!music, RpgGame.game.screen.bellTowerOn);
        assertEquals(!joystick, RpgGame.game.screen.hapticOn);
        assertEquals(!notifications, RpgGame.game.screen.notificationsEnabled);
    }

    @Test
    public void shopSellsOneForItsPriceOrSaysNotEnoughCoinsAndKeepsPurchases() {
        // The shop is opened straight from the world object without passing the title, and its
        // first offered item is the one bought.
        HeadlessGame h = new HeadlessGame(store, folder.getRoot());
        RpgGame.game.world.openShop();
        h.frames(5);
        EmojiBounceScreen s = RpgGame.game.screen;
        assertEquals(MenuState.PAYOUT, s.state);
        assertEquals(RpgGame.game.world.shopItems, s.highlighted2);
        Item2.ItemType heart = s.highlighted2.get(0);
        int owned = RpgGame.game.inventory.counts[heart.ordinal()];

        // One coin short: the tap opens a popup and buys nothing, and 40 frames later the lower
        // button at 816 closes it.
        RpgGame.game.inventory.coins = heart.price - 1;
        h.tap(270, 173);
        assertTrue(s.dialog.visible);
        assertEquals(owned, RpgGame.game.inventory.counts[heart.ordinal()]);
        h.frames(40);
        h.tap(270, 816);
        h.frames(60);
        assertFalse(s.dialog.visible);

        // With the price plus 5, one item is bought, 5 coins remain and the item counts as
        // unlocked; the count and coins survive a restart.
        RpgGame.game.inventory.coins = heart.price + 5;
        h.tap(270, 173);
        assertEquals(owned + 1, RpgGame.game.inventory.counts[heart.ordinal()]);
        assertEquals(5, RpgGame.game.inventory.coins);
        assertTrue(RpgGame.game.inventory.unlocked[heart.ordinal()]);

        restart(h, folder.getRoot());
        assertEquals(owned + 1, RpgGame.game.inventory.counts[heart.ordinal()]);
        assertEquals(5, RpgGame.game.inventory.coins);
    }

    @Test
    public void eachDaysBonusCountsOnceInTheStatistics() {
        new HeadlessGame(store, folder.getRoot());
        int before = RpgGame.game.statistics.dailyBonuses;
        // Two spins in the same run raise the count only once.
        RpgGame.game.screen.beginSlotSpin();
        RpgGame.game.screen.beginSlotSpin();
        assertEquals(before + 1, RpgGame.game.statistics.dailyBonuses);
    }
}
