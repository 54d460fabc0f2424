/*
 * Runs a HeadlessGame with the NoStore launcher and then with PaidStore, and checks what the Bonus
 * page lists, what tapping its rows does, and what is granted at start, on resume and after a
 * restart. openBonusPage and tapRow drive the screen by frames and taps, and titles reads the rows
 * back.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.util.ArrayList;
import java.util.List;

/** The Bonus page, reached from the title through the in-game menu. */
public class BonusPageTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Title tap, the curtain, back opens the menu, then a tap on its Bonus row. */
    static EmojiBounceScreen openBonusPage(HeadlessGame h) {
        h.frames(210);
        h.tap(270, 480);
        h.frames(320);
        h.back();
        h.frames(40);
        h.tap(400, 335);
        return RpgGame.game.screen;
    }

    /** Row i of the Bonus page (0.15 of the screen high, below the 0.13 header). */
    static void tapRow(HeadlessGame h, int i) {
        // Taps the row's centre: row 1 is at 0.13 + 0.15 + 0.075 = 0.355 of the height, 355 px
        // when HEIGHT is 1000.
        h.tap(270, (int) ((0.13f + 0.15f * i + 0.075f) * HeadlessGame.HEIGHT));
    }

    static List<String> titles(EmojiBounceScreen s) {
        List<String> titles = new ArrayList<String>();
        for (QuestState q : s.items2)
            titles.add(q.title);
        return titles;
    }

    @Test
    public void listsTheEntriesAndAnUnpaidStoreSaysOops() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        EmojiBounceScreen s = openBonusPage(h);
        assertEquals(EmojiBounceScreen.MenuState.ITEMS, s.state);
        // The tap that opened the page bought nothing.
        assertFalse(s.dialog.visible);
        // With NoStore all eight entries show, Coin-Doubler included.
        assertEquals("[Ultra Pack, Super Pack, Pro Pack, Booster Pack, Coin-Doubler, Daily Bonus, Rate, Like]",
                titles(s).toString());
        // Without prices, the first row's objective is N/A.
        assertEquals("N/A", s.items2.get(0).objective);

        // Row 1 is the Super Pack; the failed purchase shows Oops! and adds no coins.
        tapRow(h, 1);
        assertEquals("Oops!", s.dialog.title);
        assertEquals(0, RpgGame.game.inventory.coins);

        // Rate needs a connection, which the stand-in has not.
        h.back();
        h.frames(30);
        tapRow(h, 6);
        assertEquals("Please make sure you have a data connection and try again.", s.dialog.text);
        assertFalse(AppSettings.isRateDone());

        // The first back closes the dialog, and the second leaves the page for LEVELS.
        h.back();
        h.frames(30);
        h.back();
        assertEquals(EmojiBounceScreen.MenuState.LEVELS, s.state);
    }

    /** A store that answers paid: every product listed, the Pro Pack and the doubler owned. */
    static class PaidStore extends DesktopLauncher.NoStore {
        final List<String> opened = new ArrayList<String>();
        boolean packOwned = true;

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void openStorePage() {
            opened.add("store page");
        }

        @Override
        public void openFacebookPage() {
            opened.add("facebook");
        }

        @Override
        public void consume(String sku, ResultCallback callback) {
            callback.onResult(true);
        }

        @Override
        public void queryProducts(ProductsCallback callback) {
            // Six prices, one per product.
            callback.onProducts(new String[]{"$1", "$2", "$3", "$4", "$5", "$6"});
        }

        @Override
        public void queryPurchases(ProductsCallback callback) {
            // The second and sixth flags are owned; the second only on the first call, since
            // packOwned is cleared after it.
            callback.onProducts(new String[]{"0", packOwned ? "1" : "0", "0", "0", "0", "1"});
            packOwned = false;
        }
    }

    @Test
    public void aPaidStoreGrantsOwnedPurchasesAtStartAndSellsPacks() {
        PaidStore store = new PaidStore();
        HeadlessGame h = new HeadlessGame(store, folder.getRoot());
        // At start the owned pack is granted as 100000 coins, the doubler is turned on and a Yeah!
        // dialog shows.
        assertEquals(100000, RpgGame.game.inventory.coins);
        assertTrue(AppSettings.isCoinDoublerActive());
        assertEquals("Yeah!", RpgGame.game.screen.dialog.title);
        h.back();
        h.frames(30);
        EmojiBounceScreen s = openBonusPage(h);
        // An owned doubler is no longer offered.
        assertFalse(titles(s).contains("Coin-Doubler"));
        assertEquals("$4", s.items2.get(0).objective);
        // The doubler doubles picked-up coins.
        assertTrue(RpgGame.game.upgrades.doubleCoins);
        RpgGame.game.player.pickUp(Item2.ItemType.ITEM_COIN);
        // With doubleCoins on, one coin pickup adds 2.
        assertEquals(100002, RpgGame.game.inventory.coins);

        // Row 3, the Booster Pack, adds 10000 coins.
        tapRow(h, 3);
        assertEquals("Yeah!", s.dialog.title);
        assertEquals(110002, RpgGame.game.inventory.coins);

        // Rate opens the store page and goes; Like opens Facebook, goes, and pays once on return.
        h.back();
        h.frames(30);
        // The first tap takes Rate off the list, so Like moves up to row 5 and the second tap hits
        // it.
        tapRow(h, 5);
        tapRow(h, 5);
        assertEquals("[store page, facebook]", store.opened.toString());
        assertEquals("[Ultra Pack, Super Pack, Pro Pack, Booster Pack, Daily Bonus]", titles(s).toString());
        // Nothing is paid while the Facebook page is open.
        assertEquals(110002, RpgGame.game.inventory.coins);
        h.game.pause();
        h.game.resume();
        h.game.pause();
        h.game.resume();
        // Two pause-resume cycles pay the 500 coins only once.
        assertEquals(110502, RpgGame.game.inventory.coins);

        // After a restart the pack is not granted again and the doubler stays owned.
        new HeadlessGame(store, folder.getRoot());
        assertEquals(110502, RpgGame.game.inventory.coins);
        assertTrue(RpgGame.game.screen.coinDoublerOwned);
    }
}
