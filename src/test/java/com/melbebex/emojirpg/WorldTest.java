/*
 * Plays the world from the title screen. enter waits for the curtain, world also clears the
 * tutorial, put moves an emoji and refiles it in the spatial index, and emoji finds the first
 * emoji of a type. The tests cover the fade, walking against walls and through water, sprinting,
 * firing, pickups with the coin doubler, damage and game over, a buddy, and transformation at the
 * base station.
 */
package com.melbebex.emojirpg;

import static com.melbebex.emojirpg.Item2.ItemType.ITEM_BANANA;
import static com.melbebex.emojirpg.Item2.ItemType.ITEM_CARROT;
import static com.melbebex.emojirpg.Item2.ItemType.ITEM_COIN;
import static com.melbebex.emojirpg.Item2.ItemType.ITEM_HIGH_VOLTAGE;
import static com.melbebex.emojirpg.Item2.ItemType.ITEM_MONEY_BAG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** World play and the world's fades, played from the title as on the desktop. */
public class WorldTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Taps the title and runs until the curtain has dropped and the world runs. */
    static HeadlessGame enter(TemporaryFolder folder) {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        // The title takes taps after its 200-frame intro.
        h.frames(205);
        h.tap(270, 480);
        // The loop is capped at 1000 frames, so an entry that never ends fails a later assertion
        // instead of hanging the test.
        for (int i = 0; i < 1000 && RpgGame.game.screen.awaitingTap; i++)
            h.frames(1);
        return h;
    }

    /** In the world, the tutorial gone. */
    static HeadlessGame world(TemporaryFolder folder) {
        HeadlessGame h = enter(folder);
        // Skipping the current message dismisses the tutorial, and 20 frames let it close.
        RpgGame.game.hud.skipCurrent();
        h.frames(20);
        return h;
    }

    static void put(Emoji e, float x, float y) {
        e.posX = x;
        e.posY = y;
        // The index files emojis by column, and setting the position directly does not refile
        // them, so the index is rebuilt after each move.
        RpgGame.game.spatialIndex.rebuild();
    }

    static Emoji emoji(Emoji.EmojiType type) {
        for (Emoji e : RpgGame.game.emojis)
            if (e.type == type)
                return e;
        // An AssertionError naming the type fails the test when the world has no such emoji.
        throw new AssertionError(type);
    }

    @Test
    public void theWorldFadesInFromTheTitlesWhiteCurtain() {
        HeadlessGame h = enter(folder);
        FadeAnimator fade = RpgGame.game.flow.fade;
        // The world starts fading out of the title's white at an alpha near 1 and is clear (0)
        // after 400 frames.
        assertTrue(fade.fadingOut);
        assertTrue(fade.alpha > 0.9f);
        h.frames(400);
        assertFalse(fade.fadingOut);
        assertEquals(0, fade.alpha, 0);
    }

    @Test
    public void dragWalksWallsBlockAndWaterSlowsAndSplashes() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        float x0 = p.posX;
        // Press, then drag 100 px left in 5 steps: holding the drag for 300 frames walks the
        // player left until a wall stops it.
        h.press(270, 600);
        h.drag(170, 600, 5);
        h.frames(300);
        h.release();
        assertTrue(p.posX < x0 - 3);
        // The wall column 0 stops the player at 0.9.
        assertEquals(0.9f, p.posX, 0.05f);
        assertTrue(g.statistics.distanceWalked > 3);

        // Dragging downward from (6, 8), the first frame's move is the ground speed. The player
        // then walks until a wall or y = 12, where the splash has made at least 8 particles. One
        // frame there must move half as far, for example 0.05 when the ground step was 0.1.
        put(p, 6, 8);
        h.press(270, 600);
        h.drag(270, 700, 5);
        float y = p.posY;
        h.frames(1);
        float groundStep = p.posY - y;
        while (!p.wasTouchingWall && p.posY < 12)
            h.frames(1);
        assertTrue(g.effects.particles.size() >= 8);
        y = p.posY;
        h.frames(1);
        h.release();
        assertEquals(groundStep / 2, p.posY - y, 0.001f);
    }

    @Test
    public void doubleTapSprintsOnStaminaAndHighVoltageRefillsIt() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        // An item placed on the player is picked up on the next frame.
        g.items.add(new Item2(p.posX, p.posY, ITEM_HIGH_VOLTAGE));
        h.frames(1);
        assertEquals(1, g.inventory.counts[ITEM_HIGH_VOLTAGE.ordinal()]);
        // A tap followed at once by a press is a double tap, and dragging after it sprints.
        h.tap(270, 600);
        h.press(270, 600);
        h.drag(370, 600, 3);
        assertTrue(p.isSprinting);
        // Stamina is forced down to 10; the high voltage in stock is used up and refills it to
        // within 20 of the maximum.
        p.stamina = 10;
        h.frames(3);
        h.release();
        assertEquals(0, g.inventory.counts[ITEM_HIGH_VOLTAGE.ordinal()]);
        assertTrue(p.stamina > p.staminaMax - 20);
    }

    @Test
    public void weaponFiresAtTheNearestHostileUsesAmmoSwitchesAndTheDefeatedDropsItsItem() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player, wolf = emoji(Emoji.EmojiType.EMOJI_WOLF);
        // One banana, held, and two carrots in stock: the banana throw spends the last banana, the
        // weapon switches to carrots, and the carrots must still number 2 afterwards.
        g.inventory.add(ITEM_BANANA, 1);
        g.inventory.add(ITEM_CARROT, 2);
        g.inventory.discover(ITEM_CARROT);
        p.heldItem = new Item2(ITEM_BANANA);
        // The wolf stands 2 units to the right with 8 health, so the single banana hit defeats it.
        put(wolf, p.posX + 2, p.posY);
        wolf.health = 8;
        // The loop is capped at 600 frames in case the wolf is never defeated.
        for (int i = 0; i < 600 && !wolf.pendingRemoval; i++)
            h.frames(1);
        assertEquals(0, g.inventory.counts[ITEM_BANANA.ordinal()]);
        assertEquals(ITEM_CARROT, p.heldItem.type);
        assertEquals(2, g.inventory.counts[ITEM_CARROT.ordinal()]);
        assertEquals(1, g.statistics.itemsThrown);
        assertEquals(1, g.statistics.emojisDefeated);
        assertFalse(g.emojis.contains(wolf));
        boolean dropped = false;
        for (Item2 item : g.items)
            dropped |= item.type == ITEM_MONEY_BAG && !item.isProjectile && Math.abs(item.posX - wolf.posX) < 0.01f;
        assertTrue(dropped);
    }

    @Test
    public void pickupsGoToStockWithTheirHintsAndCoinsDoubleWithTheDoubler() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        AppSettings.activateCoinDoubler();
        // The world is started again after the doubler is activated, before the items are placed.
        g.start();
        g.items.add(new Item2(p.posX, p.posY, ITEM_COIN));
        g.items.add(new Item2(p.posX + 0.3f, p.posY, ITEM_BANANA));
        int items = g.items.size();
        h.frames(1);
        assertEquals(items - 2, g.items.size());
        // One coin, doubled, adds 2; the banana adds 10 to stock, so the newest two hints are "+2"
        // and then "+10".
        assertEquals(2, g.inventory.coins);
        assertEquals(2, g.statistics.coinsCollected);
        assertEquals("+2", g.hud.hints.get(g.hud.hints.size() - 2).text);
        assertEquals("+10", g.hud.hints.get(g.hud.hints.size() - 1).text);
        // The banana is held at once, and the HUD counts its stock up.
        assertEquals(ITEM_BANANA, p.heldItem.type);
        h.frames(30);
        assertEquals(10, g.hud.displayedCoins);
    }

    @Test
    public void hurtBlinksAndAtZeroHealthGameOverBlacksOutAndStartsAgain() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        put(p, 12, 8);
        // A pulse waits for the fade from white to end.
        h.frames(400);
        p.takeDamage(1);
        assertTrue(g.flow.fade.pulsing);
        // A hit sets a 90-frame hurt timer, so 91 frames pass before the fatal hit.
        assertEquals(90, p.hurtTimer);
        h.frames(91);
        // 100 damage takes health to zero. The failure is counted one frame later, the screen is
        // black 120 frames after that, and 40 more frames respawn the player at the board's start
        // with full health.
        p.takeDamage(100);
        assertEquals("Game over", g.hud.messages.get(g.hud.messages.size() - 1).title);
        h.frames(1);
        assertEquals(1, g.statistics.failures);
        h.frames(120);
        assertTrue(g.flow.fade.blackActive);
        h.frames(40);
        assertEquals(g.board.startX, p.posX, 0);
        assertEquals(g.board.startY, p.posY, 0);
        // The index files the player under its new column, and no longer under the old one.
        assertTrue(g.spatialIndex.buckets.get((int) g.board.startX).contains(p));
        assertFalse(g.spatialIndex.buckets.get(12).contains(p));
        assertEquals(p.maxHealth, p.health);
    }

    @Test
    public void talkingBuddyJoinsFollowsAndFiresBesideThePlayer() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player, dog = emoji(Emoji.EmojiType.EMOJI_DOG), wolf = emoji(Emoji.EmojiType.EMOJI_WOLF);
        // Standing 0.9 below the dog starts its talk within 20 frames, and a tap then makes it a
        // buddy.
        put(p, dog.posX, dog.posY - 0.9f);
        h.frames(20);
        assertTrue(dog.isTalking);
        assertEquals("Dog", g.hud.messages.get(0).title);
        h.tap(270, 600);
        assertTrue(dog.isBuddy);
        put(p, 3, 16);
        float distance = Math.abs(dog.posX - p.posX);
        h.frames(60);
        // Within 60 frames the dog must close the distance to the distant player by more than 1.
        assertTrue(Math.abs(dog.posX - p.posX) < distance - 1);
        // A wolf 3 units above the dog makes the dog fire within 200 frames. Its shots do not
        // count in itemsThrown, which stays 0.
        put(wolf, dog.posX, dog.posY + 3);
        boolean fired = false;
        for (int i = 0; i < 200 && !fired; i++) {
            h.frames(1);
            for (Item2 item : g.items)
                fired |= item.isProjectile && item.shooter == dog;
        }
        assertTrue(fired);
        assertEquals(0, g.statistics.itemsThrown);
    }

    @Test
    public void baseStationTransformsThePlayerWithItsAnimationAndCountsIt() {
        HeadlessGame h = world(folder);
        GameWorld g = RpgGame.game;
        Emoji p = g.player;
        g.inventory.emojiUnlocked[Emoji.EmojiType.EMOJI_COOL.ordinal()] = true;
        // At (18, 6.1) a tap opens the base station's LISTING menu, where the unlocked COOL emoji
        // is chosen.
        put(p, 18, 6.1f);
        h.frames(20);
        h.tap(270, 600);
        assertEquals(EmojiBounceScreen.MenuState.LISTING, g.screen.state);
        g.screen.selectEmoji(Emoji.EmojiType.EMOJI_COOL.ordinal());
        // Once the menu stops awaiting a tap, one more frame starts the transformation, which is
        // counted once.
        while (g.screen.awaitingTap)
            h.frames(1);
        h.frames(1);
        assertTrue(p.isTransforming);
        assertEquals(1, g.statistics.transformations);
        // After 100 frames the type is already COOL while the animation still runs; 101 frames
        // later it has ended and the count is still 1.
        h.frames(100);
        assertEquals(Emoji.EmojiType.EMOJI_COOL, p.type);
        assertNotEquals(0, p.transformProgress, 0);
        h.frames(101);
        assertFalse(p.isTransforming);
        assertEquals(1, g.statistics.transformations);
    }
}
