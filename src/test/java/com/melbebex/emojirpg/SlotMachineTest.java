/*
 * Plays the Daily Bonus slot machine from the Bonus page, opened through BonusPageTest's helpers.
 * bonusTier holds the free runs left. The test spends all five runs with stopReels, which stops
 * the reels and checks the payout. It then checks that with too few coins a reactivation ends in
 * the "Oh no!" prompt and that with 250 coins it costs 200. Finally it checks that a different
 * stored date counts as a new day and gives five runs again.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The slot machine behind the Bonus page's Daily Bonus entry. */
public class SlotMachineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Stops the spinning reels with three taps and waits until the payout, one unit at a time,
     * ends, or leaves for the Bonus page while it counts up.
     */
    private static void stopReels(HeadlessGame h, EmojiBounceScreen s, boolean leave) {
        // The reels spin for 60 frames before the first stopping tap; after that tap the board is
        // drawn, and it must not be locked.
        h.frames(60);
        h.tap(270, 600);
        assertFalse(s.boardLocked);
        assertTrue(s.boardDirty && s.boardVisible);
        h.tap(270, 600);
        h.tap(270, 600);
        // reelDelay stays 0 until the third reel has stopped and the payout count starts.
        while (s.reelDelay == 0)
            h.frames(1);
        // Only row 2 of the reel grid counts: three equal symbols there pay bonusItem, and
        // anything else pays coins.
        Item2.ItemType[] row = s.reelGrid[2];
        boolean three = row[0] == row[1] && row[1] == row[2];
        // Red heart and high voltage pay 3 for a three of a kind, any other three pays 15 of that
        // item, and no match pays 15 coins.
        int units = !three ? 15 : s.bonusItem == Item2.ItemType.ITEM_RED_HEART || s.bonusItem == Item2.ItemType.ITEM_HIGH_VOLTAGE ? 3 : 15;
        // The balances are read before the count-up, so the full payout can be compared
        // afterwards.
        int coins = RpgGame.game.inventory.coins, items = three ? RpgGame.game.inventory.counts[s.bonusItem.ordinal()] : 0;
        h.frames(30);
        // After 30 frames the payout has started but has not reached its total, which shows it
        // counts up over time rather than all at once.
        assertTrue(s.reelDelay > 0 && s.reelDelay < units);
        // Leaving for the Bonus page mid-count must still pay in full, which the same assertions
        // below check.
        if (leave)
            h.back();
        else
            while (s.reelDelay > 0 || s.payoutDelay > 0)
                h.frames(1);
        if (three)
            assertEquals(items + units, RpgGame.game.inventory.counts[s.bonusItem.ordinal()]);
        else
            assertEquals(coins + 15, RpgGame.game.inventory.coins);
    }

    @Test
    public void fiveDailyRunsPayThenTwoHundredCoinsBuyFiveMore() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        EmojiBounceScreen s = BonusPageTest.openBonusPage(h);
        BonusPageTest.tapRow(h, 5);
        assertEquals(EmojiBounceScreen.MenuState.FINISHED, s.state);
        // Five free runs on the first daily use.
        assertEquals(5, s.bonusTier);
        stopReels(h, s, false);
        // One run has been spent, and the stored count drops to 4.
        assertEquals(4, AppSettings.getSlotMachineFreeRuns());

        // Back to the Bonus page; the same day the machine gives no new runs.
        h.back();
        assertEquals(EmojiBounceScreen.MenuState.ITEMS, s.state);
        BonusPageTest.tapRow(h, 5);
        // Reopening on the same day keeps the 4 runs left instead of resetting to 5.
        assertEquals(4, s.bonusTier);
        stopReels(h, s, false);
        // Three more runs after the one above: 4 − 1 − 3 leaves 0.
        for (int run = 0; run < 3; run++) {
            h.tap(270, 600);
            stopReels(h, s, false);
        }
        assertEquals(0, s.bonusTier);

        // Out of runs: too few coins for a reactivation leads to the "not enough coins" prompt.
        h.tap(270, 600);
        assertEquals("Daily Bonus", s.dialog.title);
        h.frames(60);
        h.tap(270, 720);
        assertEquals("Oh no!", s.dialog.title);
        h.back();
        h.frames(30);

        // A reactivation costs 200 coins, so 250 leaves the 50 checked below, and the five runs
        // are stored again.
        RpgGame.game.inventory.coins = 250;
        h.tap(270, 600);
        h.frames(60);
        h.tap(270, 720);
        assertEquals(50, RpgGame.game.inventory.coins);
        assertEquals(5, s.bonusTier);
        assertEquals(5, AppSettings.getSlotMachineFreeRuns());
        assertTrue(s.boardLocked);

        // A new day brings five free runs again.
        h.frames(30);
        // Leaves mid-payout so the page returns to the ITEMS state before the date is changed.
        stopReels(h, s, true);
        assertEquals(EmojiBounceScreen.MenuState.ITEMS, s.state);
        // Any stored date other than today's counts as a new day, so the next opening gives five
        // runs and counts a second daily bonus.
        Gdx.app.getPreferences(AppSettings.PREFERENCES_NAME).putString("last_date_daily_bonus_used", "yesterday").flush();
        BonusPageTest.tapRow(h, 5);
        assertEquals(5, s.bonusTier);
        assertEquals(2, RpgGame.game.statistics.dailyBonuses);
    }
}
