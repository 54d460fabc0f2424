/*
 * Opens the Items page holding one red heart, one honey pot and five pencils and checks what a tap
 * on each row does. Rows follow ItemType order, so once the last heart is used the list shrinks:
 * the honey pot moves up to row 1 and the pencil to row 2.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melbebex.emojirpg.EmojiBounceScreen.MenuState;
import com.melbebex.emojirpg.Item2.ItemType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The Items page uses hearts only when energy is short, shows quest items and equips weapons. */
public class ItemsPageTest {
    // Rows: Poke, Red heart, Honey pot, Pencil (ItemType order), 0.2 screens each below the header.
    static int row(int i) {
        // Row centres are a 125 px header plus 192 px per row (0.2 of 960) plus 96 to the middle,
        // so row(1) is 413.
        return 125 + 192 * i + 96;
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void usesAHeartOnlyWhenNeededShowsQuestItemsAndEquipsAWeapon() {
        HeadlessGame h = EmojisPageTest.inWorld(folder);
        GameWorld.Inventory inv = RpgGame.game.inventory;
        Emoji player = RpgGame.game.player;
        inv.counts[ItemType.ITEM_RED_HEART.ordinal()] = 1;
        inv.counts[ItemType.ITEM_HONEY_POT.ordinal()] = 1;
        inv.counts[ItemType.ITEM_PENCIL.ordinal()] = 5;
        EmojisPageTest.openPage(h, EmojisPageTest.ITEMS_ROW);
        // Four rows show, Poke among them, although no count is set for Poke here.
        assertEquals(MenuState.CHARACTERS, RpgGame.game.screen.state);
        assertEquals(4, RpgGame.game.screen.items.size());

        // At full health the heart is refused, and the lower button closes the popup with the
        // heart kept.
        h.tap(270, row(1));
        assertTrue(RpgGame.game.screen.dialog.text.startsWith("Cannot use Red heart."));
        EmojisPageTest.answer(h, EmojisPageTest.BUTTON_1);
        assertEquals(1, inv.counts[ItemType.ITEM_RED_HEART.ordinal()]);

        player.health = 1;
        h.tap(270, row(1));
        // With health at 1 the upper button uses the heart: health is full again and the count
        // drops to 0.
        EmojisPageTest.answer(h, EmojisPageTest.BUTTON_2);
        assertEquals(player.maxHealth, player.health);
        assertEquals(0, inv.counts[ItemType.ITEM_RED_HEART.ordinal()]);
        assertEquals(3, RpgGame.game.screen.items.size());

        h.tap(270, row(1));
        assertEquals(ItemType.ITEM_HONEY_POT.description, RpgGame.game.screen.dialog.text);
        EmojisPageTest.answer(h, EmojisPageTest.BUTTON_1);

        // A weapon row equips on the tap itself and stores the item's index in AppSettings.
        h.tap(270, row(2));
        assertEquals(ItemType.ITEM_PENCIL, player.heldItem.type);
        assertEquals(ItemType.ITEM_PENCIL.ordinal(), AppSettings.getActiveItemTypeIndex());
    }
}
