package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;

/**
 * Renders the scrollable progress panel. The public counters are shown as "x/y" in the section
 * headings and are only read here, never computed.
 */
public class EmojiBounceScreen {
    public float scrollOffset, scrollLimit;

    private Color blueColor = new Color(0.4862745f, 0.62352943f, 0.9254902f, 1.0f);

    public int enabledCount = 0;
    public int colOffset = 0;

    public int emojisDone = 0;
    public int chainCount = 0;

    public int dropCount = 0;
    public int clearCount = 0;

    /**
     * Draws statistics, quests, emojis and items, then a scroll bar and a fixed header strip. The
     * scroll bar top moves from 0.13 to 0.13 + 0.57 = 0.70 as the scrolled distance grows from 0
     * to scrollLimit − 0.87 screen heights, the height of the visible area. With its 0.3 height,
     * the bar then ends at 1.0. This expects scrollLimit above 0.87.
     */
    public final void drawPanel() {
        RpgGame.batch.setColor(blueColor);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, 0.0f, 1.0f, 1.0f);
        renderWaterMarks(0.35f);

        // t is the top of the next row in screen-height units. It starts at 0.13, just under the
        // header strip.
        float t = 0.13f;
        // A negative scrollOffset shifts every row up by that fraction of the screen height.
        t += scrollOffset / RpgGame.screenHeight;

        Renderer.begin();
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
        Renderer.end();

        Renderer.setFont(Assets.font);
        Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);

        // Cutoffs are in screen heights of scroll. Sections scrolled far above the view are not
        // drawn.
        if (scrollOffset / RpgGame.screenHeight > -0.47f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Statistics", 0.0f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            // The divider is 90% of the screen width, converted to screen-height units like the
            // other coordinates.
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_ATHLETIC_SHOE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Distance walked", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth((int)(RpgGame.game.statistics.distanceWalked) + " m", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Coins collected", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.coinsCollected + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_POKE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Items thrown", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.itemsThrown + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_RED_HEART.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Hearts used", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.heartsUsed + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.EMOJI_DIZZY_FACE.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Emojis defeated", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.emojisDefeated + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.BONUS.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Daily Bonuses", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.dailyBonuses + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.EMOJI_BASE_STATION.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Transformations", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.transformations + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;

            Renderer.drawIcon(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
            Renderer.drawText("Failures", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth(RpgGame.game.statistics.failures + "", -0.050000004f, t + 0.11f - 0.007f, 1.0f, false);
            t += 0.04f;
        } else t += 0.32f;
        t += 0.15f;


        if (scrollOffset / RpgGame.screenHeight > -1.22f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Quests", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + enabledCount + "/" + colOffset, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

        }

        for (int i = 0; i < RpgGame.game.inventory.questCompleted.length; i++) {
            if (scrollOffset / RpgGame.screenHeight > -1.22f) {
                if (RpgGame.game.inventory.questCompleted[i]) {
                    // questCompleted, questUnlocked and Quest.values() share the index i, so the
                    // arrays may not be longer than the enum.
                    Renderer.drawIcon(Assets.textures[QuestDefinitions.Quest.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(QuestDefinitions.Quest.values()[i].title, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    // Quest 0 always shows its title and icon even when it is not unlocked. Later
                    // quests show "?" until questUnlocked is set.
                    if (i == 0 || RpgGame.game.inventory.questUnlocked[i]) {
                        Renderer.drawText(QuestDefinitions.Quest.values()[i].title, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                        Renderer.drawIcon(Assets.textures[QuestDefinitions.Quest.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    } else {
                        Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                        Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    }
                }
            }
            // t advances for every quest, drawn or not, so the Emojis section keeps its position
            // while this one is scrolled away.
            t += 0.04f;
        }
        t += 0.15f;


        // Unlike the other headings, this one is also hidden while scrolled less than 0.3 screen
        // heights, near the top.
        if (scrollOffset / RpgGame.screenHeight > -2.2f && scrollOffset / RpgGame.screenHeight < -0.3f) {


            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Emojis", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + emojisDone + "/" + chainCount, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

        }

        for (int i = 0; i < RpgGame.game.inventory.emojiUnlocked.length; i++) {
            if (scrollOffset / RpgGame.screenHeight > -2.2f) {
                if (RpgGame.game.inventory.emojiUnlocked[i]) {
                    // emojiUnlocked is indexed in EmojiType declaration order and may not be
                    // longer than it.
                    Renderer.drawIcon(Assets.textures[Emoji.EmojiType.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(Emoji.EmojiType.values()[i].displayName, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                }
            }
            // Same rule as for quests: the row height is added even when the row is skipped.
            t += 0.04f;
        }
        t += 0.15f;


        // Item rows appear only once scrolled past 1.3 screen heights.
        if (scrollOffset / RpgGame.screenHeight < -1.3f) {
            Renderer.setFont(Assets.titleFont);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawHeading("Items", 0.0f, t + 0.03f - 0.007f, 1.0f, false);
            Renderer.drawTextWidth("" + dropCount + "/" + clearCount, -0.05f, t + 0.03f - 0.007f, 1.0f, false);

            Renderer.setFont(Assets.font);
            Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0.0f, t + 0.08f, (RpgGame.screenWidth * 0.9f) / RpgGame.screenHeight, 0.002f);

            for( int i = 0; i < RpgGame.game.inventory.itemCollected.length; i++) {
                if (RpgGame.game.inventory.itemCollected[i]) {
                    // itemCollected is indexed in ItemType declaration order and may not be longer
                    // than it.
                    Renderer.drawIcon(Assets.textures[Item.ItemType.values()[i].textureIndex], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CHECK_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText(Item.ItemType.values()[i].displayName, 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                } else {
                    Renderer.drawIcon(Assets.textures[Assets.Icon.QUESTION_MARK.ordinal()], 0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawIconAt(Assets.textures[Assets.Icon.CROSS_MARK.ordinal()], -0.05f, t + 0.094f, 0.034f, 0.034f);
                    Renderer.drawText("?", 0.1f, t + 0.11f - 0.007f, 1.0f, false);
                }
                // Only here does t advance inside the visibility check. That holds only because
                // Items is the last section and nothing after it reads t.
                t += 0.04f;
            }
        }

        // scroll bar, positioned by the current scroll offset
        Renderer.drawIconAt(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);

        // Content is flushed before the header so the header strip covers rows scrolled under it.
        Renderer.flush();

        Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0.0f, 0.0f, 1.0f, 0.13f);
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        // A dark translucent copy 0.006 lower gives the icon a shadow. The color is reset to white
        // before the real icon is drawn.
        Renderer.drawIcon(Assets.textures[Assets.Icon.PROGRESS.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.PROGRESS.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.setFont(Assets.labelFont);
        Renderer.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        Renderer.drawText("Progress", 0.125f, 0.059f, 1.0f, false);
        float tw = Renderer.drawTextWidth(Strings.localize(RpgGame.game.inventory.progressKey), -0.02f, 0.059f, 1.0f, false);
        // The coin is offset by tw, the width drawTextWidth returned, so it stays beside the
        // progress text whatever its length.
        Renderer.drawIconAt(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - tw, 0.046f, 0.05f, 0.05f);
    }
}
