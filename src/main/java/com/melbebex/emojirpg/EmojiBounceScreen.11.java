package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;
import com.melbebex.emojirpg.Assets.Icon;
import com.melbebex.emojirpg.Items.ItemType;
import java.util.List;

import static com.melbebex.emojirpg.Assets.fontHighlight;
import static com.melbebex.emojirpg.Assets.fontLarge;
import static com.melbebex.emojirpg.Assets.fontMedium;
import static com.melbebex.emojirpg.Assets.fontSmall;
import static com.melbebex.emojirpg.Assets.icons;
import static com.melbebex.emojirpg.Assets.Icon.CHECK_MARK_2;
import static com.melbebex.emojirpg.Assets.Icon.ITEM_POKE;
import static com.melbebex.emojirpg.Assets.Icon.SHADOW;
import static com.melbebex.emojirpg.Assets.Icon.TRANSPARENT_GRAY;
import static com.melbebex.emojirpg.Assets.Icon.WHITE;

public class EmojiBounceScreen{
    public ScreenState dialog = new ScreenState(); // dialog state

    public float scrollOffset; // offset to scroll the scene
    public float scrollLimit; // the limit to scroll
    public int selectedIndex; // the index of the item which was clicked on
    public List<ItemType> items; // items shown in the list
    public float selectScale; // the scale of the equipped item's icon in the list
    public List<Float> cellX, cellScaleX, cellScaleY; // damage, range and rate percentages of the items
    public List<Float> attackSpeedPercents;
    public boolean collided; // hides the cell highlight while set
    public boolean airborne; // shows the scroll bar while set

    private Color cyanColor = new Color(94 / 255f, 189 / 255f, 208 / 255f, 1.0f);

    public final void drawItems() {
        // draw cyan background, water marks, scrolling area
        RpgGame.batch.setColor(cyanColor);
        Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0, 1, 1);
        renderWaterMarks(0.4f);
        float itemY = 0.13f + scrollOffset / RpgGame.screenHeight; // init itemY with scrolling offset

        // scrolling area background
        Renderer.beginBatch();
        // list background, drawn below cells
        Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0.13f, 1, 0.87f);
        Renderer.endBatch();

        final int visibleCount = 6;
        // Cells are 0.2 screen heights tall and scrollOffset goes negative as the list scrolls
        // down, so this is the first cell still on screen. For example, an offset of -0.5 screen
        // heights gives 2.5, truncated to 2.
        int start = (int) (scrollOffset / RpgGame.screenHeight / -0.2f); // start item index
        int end = items.size();

        // Skipped cells still take up their space, so the first drawn cell sits where it would
        // without skipping.
        itemY += start * 0.2f;

        for (int i = start; i < end; i++) {

            // At most six cells are drawn. Six times 0.2 is 1.2 screen heights, which covers the
            // 0.87 list area even with a part-visible cell at each end.
            if (i >= start + visibleCount) { // skip cells beyond the visible ones
                break;
            }

            // shadow under each cell icon
            Renderer.drawTexture(icons[SHADOW.ordinal()], -0.042f, 0.11f + itemY + 0.02f, 77/1000f, 77/1000f);

            // render item icon
            if (items.get(i) == RpgGame.profile.world.player.equippedItem)
            {
                // At selectScale 1 the x offset is -0.042 and the size is 0.077, the same as an
                // unequipped icon. Each item name must match an Icon constant, or valueOf throws.
                Renderer.drawTexture(icons[Icon.valueOf(items.get(i).toString()).ordinal()], -0.078f + selectScale / 28, 0.18f + itemY - selectScale / 10, selectScale * 0.077f, selectScale * 0.077f);
            }
            else
            {
                Renderer.drawTexture(icons[Icon.valueOf(items.get(i).toString()).ordinal()], -0.042f, 0.09f + itemY, 77/1000f, 77/1000f);
            }

            // item name/description
            if (items.get(i) == RpgGame.profile.world.player.equippedItem)
                Renderer.setFont(fontLarge);
            else
                Renderer.setFont(fontSmall);
            Renderer.setColor(1, 1, 1, 1);

            // The returned width places the check mark just after the name.
            float itemNameWidth = Renderer.drawText(items.get(i).name, 0.05f, 0.03f + itemY, 1, false);

            // An empty description shows stat bars instead. The four percentage lists must have an
            // entry for every index in items.
            if (items.get(i).description.equals("")) {
                if (items.get(i) == RpgGame.profile.world.player.equippedItem)
                    Renderer.setFont(fontHighlight);
                else
                    Renderer.setFont(fontMedium);
                Renderer.setColor(1, 1, 1, 1);

                Renderer.drawText("Damage", 0.05f, 0.08f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Speed", 0.05f, 0.11f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Range", 0.05f, 0.14f + itemY - 7/1000f, 1, false);
                Renderer.drawText("Rate", 0.05f, 0.17f + itemY - 7/1000f, 1, false);
                renderProgressBar(0.075f + itemY, cellX.get(i), 100);
                renderProgressBar(0.105f + itemY, attackSpeedPercents.get(i), 100);
                renderProgressBar(0.135f + itemY, cellScaleX.get(i), 100);
                renderProgressBar(0.165f + itemY, cellScaleY.get(i), 100);
                RpgGame.batch.setColor(1, 1, 1, 1);

            } else {
                Renderer.setFont(fontMedium);
                Renderer.setColor(1, 1, 1, 1);

                // wrap text to fit in one cell
                Renderer.drawText(items.get(i).description, 0.05f, 0.08f + itemY,
                        (RpgGame.screenWidth - RpgGame.screenHeight * 0.2f) / RpgGame.screenWidth, true);
            }

            // count
            if (!items.get(i).infinite) {
                if (items.get(i) == RpgGame.profile.world.player.equippedItem)
                    Renderer.setFont(fontHighlight);
                else
                    Renderer.setFont(fontMedium);

                Renderer.setColor(1, 1, 1, 1);
                // Counts are indexed by the item's ordinal.
                Renderer.drawTextRight("x " + String.valueOf(RpgGame.profile.inventory.counts[items.get(i).ordinal()]), -0.05f, 0.03f + itemY, 1, false);
            }

            // check
            if (items.get(i) == RpgGame.profile.world.player.equippedItem)
            {
                Renderer.drawSprite(icons[CHECK_MARK_2.ordinal()],itemNameWidth+0.06f, 0.019f + itemY + 0.007f ,0.035f ,0.035f );
            }

            // highlight the pressed cell
            if (selectedIndex == i && !collided && Input.touched[0] && !dialog.visible) {
                // Drawn only while the finger is down, with no collision and no open dialog.
                Renderer.drawRegion(icons[TRANSPARENT_GRAY.ordinal()], 0, itemY, 1, 0.2f);
            }

            // grid line
            Renderer.drawRegion(icons[WHITE.ordinal()], 0, 0.2f + itemY - 1 / 1000f, RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 2 / 1000f);

            // advance to the next cell
            itemY += 0.2f;
        }

        // scroll bar
        if (airborne) {
            // The scroll fraction, from 0 to 1 over scrollLimit - 0.87, moves the bar's top from
            // 0.13 to 0.70, so the 0.3-tall bar ends at 1.0. A fraction of 0.5 puts it at 0.415.
            Renderer.drawTexture(icons[WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 8 / 1000f, 0.3f);
        }
        // Flushed here so the header drawn next covers the scrolled cells.
        Renderer.flush();

        // labels background on top of scrolling area
        Renderer.drawRegion(icons[TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);

        // labels
        // label shadow
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        // The shadow copy is 0.006 lower than the icon above it.
        Renderer.drawSprite(icons[ITEM_POKE.ordinal()], 0.03f, 0.036f, 70 / 1000f, 70 / 1000f);
        // Resets the tint so later draws are not darkened.
        RpgGame.batch.setColor(1, 1, 1, 1);
        Renderer.drawSprite(icons[ITEM_POKE.ordinal()], 0.03f, 0.03f, 70 / 1000f, 70 / 1000f);
        Renderer.setFont(fontLarge);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText("Items", 0.125f, 0.059f, 1, false);
        float ICON_SIDE = 0.05f; // side length of ITEM_COIN icon
        float labelsRight = Renderer.drawTextRight(Strings.get(RpgGame.profile.inventory.coins), -0.02f, 0.059f, 1, false);
        // The coin sits left of the right-aligned coin text, using the width it returned.
        Renderer.drawTexture(icons[Icon.ITEM_COIN.ordinal()], -0.025f - labelsRight, 0.046f, ICON_SIDE, ICON_SIDE);
    }
}
