/*
 * Exercises the popup the Emojis page shows for an emoji not yet unlocked: it slides in, rests
 * after 40 frames, and a held finger marks a button. The lower button closes it without buying;
 * the upper one unlocks the emoji for exactly its price.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The popup on the Emojis page: it slides in, shows the held button, and slides out. */
public class PopupDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void firstButtonClosesSecondRunsItsListener() {
        HeadlessGame h = new HeadlessGame(new DesktopLauncher.NoStore(), folder.getRoot());
        TitleScreenTest.enter(h);
        EmojiBounceScreen s = RpgGame.game.screen;
        PopupDialog d = s.dialog;
        h.tap(30, 20);
        h.frames(20);
        // 432 opens the Emojis page; list row 1 at 413 is its second emoji, and the coins are set
        // to that emoji's price.
        h.tap(400, 432);
        Emoji.EmojiType locked = s.emojis.get(1).type;
        RpgGame.game.inventory.coins = locked.price;

        h.tap(270, 413);
        assertTrue(d.visible && d.opening);
        h.frames(40);
        assertTrue(d.dismissed);
        assertEquals(0, d.offset, 0);
        // Pressing without releasing shows which button is held, before any choice takes effect.
        h.press(270, 816);
        h.frames(3);
        assertTrue(d.showButton1 && !d.canDismiss);
        h.release();
        h.frames(40);
        assertFalse(d.visible);
        assertFalse(RpgGame.game.inventory.emojiUnlocked[locked.ordinal()]);

        h.tap(270, 413);
        h.frames(40);
        h.press(270, 720);
        h.frames(3);
        assertTrue(d.canDismiss && !d.showButton1);
        h.release();
        // One frame after the upper button is released, the unlock has happened and every coin is
        // spent.
        h.frames(1);
        assertTrue(RpgGame.game.inventory.emojiUnlocked[locked.ordinal()]);
        assertEquals(0, RpgGame.game.inventory.coins);
    }
}
