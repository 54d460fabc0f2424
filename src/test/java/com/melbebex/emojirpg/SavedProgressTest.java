/*
 * Plays into the world and fills in progress of every kind: the player's form and held item,
 * inventory, statistics, toolbar options, premium and the slot machine's state. It then quits the
 * way the desktop does, with pause and then dispose, and starts a second HeadlessGame on the same
 * temporary folder. The second game can only learn the old state from what was written there, so
 * each assertion checks one saved field. At the end it checks that, with no language chosen,
 * translations follow the JVM's default locale.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.Locale;

/** Progress kept through a quit (pause, then dispose, as the desktop does) and a new start. */
public class SavedProgressTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void progressComesBackAfterARestart() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        GameWorld g = RpgGame.game;
        // The title takes taps only after its intro, so the tap comes after 210 frames; the 400
        // frames after it let the curtain drop into the world.
        h.frames(210);
        h.tap(270, 480);
        h.frames(400);
        // A transformation runs over about 200 frames, so 220 frames let it finish; it also counts
        // one transformation, which is checked after the restart.
        g.player.startTransform(Emoji.EmojiType.EMOJI_PIG, 4);
        h.frames(220);
        // One banana pickup adds ten to the stock, which is why the restarted game expects a count
        // of 10.
        g.player.pickUp(Item2.ItemType.ITEM_BANANA);
        g.inventory.coins = 1234;
        g.inventory.emojiUnlocked[Emoji.EmojiType.EMOJI_PIG.ordinal()] = true;
        g.inventory.emojiLevels[Emoji.EmojiType.EMOJI_PIG.ordinal()] = 4;
        g.inventory.emojiScores[Emoji.EmojiType.EMOJI_PIG.ordinal()] = 3;
        g.inventory.questCompleted[1] = g.inventory.questUnlocked[2] = true;
        g.statistics.distanceWalked = 12.5f;
        g.statistics.coinsCollected = 40;
        g.statistics.itemsThrown = 9;
        g.statistics.heartsUsed = 2;
        g.statistics.emojisDefeated = 5;
        g.statistics.dailyBonuses = 1;
        g.statistics.failures = 6;
        // After these two toolbar actions, the restarted game must have haptics, the joystick and
        // notifications all on.
        g.screen.onToolbarAction(2);
        g.screen.onToolbarAction(3);
        // Premium sets both the screen's coinDoubler flag and the upgrade's doubleCoins, and both
        // are checked after the restart.
        g.screen.unlockPremium();
        // Three stored free runs come back as bonusTier 3.
        AppSettings.setSlotMachineFreeRuns(3);
        AppSettings.markDailyBonusUsed();
        // Pause comes before dispose because a pause is what writes the preferences.
        h.game.pause();
        h.game.dispose();

        // The new game is not kept in a variable: the checks read the world it publishes in
        // RpgGame.game.
        new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        g = RpgGame.game;
        assertEquals(1234, g.inventory.coins);
        assertEquals(10, g.inventory.counts[Item2.ItemType.ITEM_BANANA.ordinal()]);
        assertTrue(g.inventory.unlocked[Item2.ItemType.ITEM_BANANA.ordinal()]);
        assertTrue(g.inventory.emojiUnlocked[Emoji.EmojiType.EMOJI_PIG.ordinal()]);
        assertEquals(4, g.inventory.emojiLevels[Emoji.EmojiType.EMOJI_PIG.ordinal()]);
        assertEquals(3, g.inventory.emojiScores[Emoji.EmojiType.EMOJI_PIG.ordinal()]);
        assertTrue(g.inventory.questCompleted[1] && g.inventory.questUnlocked[2]);
        assertEquals(12.5f, g.statistics.distanceWalked, 0);
        assertEquals(9, g.statistics.itemsThrown);
        assertEquals(40, g.statistics.coinsCollected);
        assertEquals(2, g.statistics.heartsUsed);
        assertEquals(5, g.statistics.emojisDefeated);
        assertEquals(1, g.statistics.dailyBonuses);
        assertEquals(1, g.statistics.transformations);
        assertEquals(6, g.statistics.failures);
        assertEquals(Emoji.EmojiType.EMOJI_PIG, g.player.type);
        assertEquals(4, g.player.level);
        assertEquals(Item2.ItemType.ITEM_BANANA, g.player.heldItem.type);
        assertTrue(g.screen.hapticOn && g.world.joystickEnabled && g.screen.notificationsEnabled);
        assertTrue(g.screen.coinDoublerOwned && g.upgrades.doubleCoins);
        assertEquals(3, g.screen.bonusTier);
        assertFalse(AppSettings.isDailyBonusAvailable());
        assertEquals("World1", g.world.name);
        // NoStore reports version code 1.
        assertEquals(1, AppSettings.getVersionCode());

        // No language chosen yet: the device's; once chosen, that one.
        Locale device = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMAN);
            // No language id has been stored yet, so load picks the strings for the current
            // default locale, German here.
            Translations.load();
            assertTrue(Translations.get("ITEM_RED_HEART_DESCRIPTION").startsWith("Ein rotes Herz"));
            AppSettings.setLanguageId(0);
            assertEquals(0, AppSettings.getLanguageId());
        } finally {
            Locale.setDefault(device);
            // Reloading after the locale is restored puts the device's language back for the tests
            // that follow.
            Translations.load();
        }
    }
}
