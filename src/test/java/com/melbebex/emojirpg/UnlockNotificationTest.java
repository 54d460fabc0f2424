/*
 * Puts the player in the world through EmojisPageTest.inWorld and unlocks an emoji, which opens
 * the unlock overlay. A tap at once leaves it open with the world paused, and a tap after 180
 * frames closes it.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A newly unlocked emoji shows "You unlocked" over a paused world until a tap after its delay. */
public class UnlockNotificationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void showsTheNewEmojiAndClosesOnATapAfterItsDelay() {
        HeadlessGame h = EmojisPageTest.inWorld(folder);
        RpgGame.game.inventory.unlockEmoji(Emoji.EmojiType.EMOJI_COOL);
        UnlockNotification overlay = RpgGame.game.unlockNotification;
        assertTrue(overlay.active);
        h.tap(270, 480);
        assertTrue(overlay.active);
        assertTrue(RpgGame.game.flow.isPaused);

        h.frames(180);
        h.tap(270, 480);
        assertFalse(overlay.active);
    }
}
