package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;

public class EmojiBounceScreen {

    /* ------------------------------------------------------------------ */
    /* Slot-machine board                                                   */
    /* ------------------------------------------------------------------ */
    public int bonusTier;
    /**
     * Must hold at least 5 rows of at least 3 non-null entries, since drawSlotMachine reads every
     * cell from [0][0] to [4][2].
     */
    public Item2.ItemType[][] reelGrid;
    /**
     * Added to the y of every reel cell in column 0, the left column.
     */
    public float boardX;
    /**
     * Added to the y of every reel cell in column 1, the middle column.
     */
    public float boardY;
    /**
     * Added to the y of every reel cell in column 2, the right column.
     */
    public float boardScale;
    public Item2.ItemType bonusItem;
    public boolean blinkCycle;
    public boolean animating;
    private Color bonusColor = new Color(1.6064516F, 0.56078434F, 0.41568628F, 1.0F);

    public final void drawSlotMachine() {
        // Background overlay
        EmojiRpg.batch.setColor(bonusColor);
        // The white region takes the batch color set just above, so this full-size quad is filled
        // with bonusColor.
        Renderer.draw(Assets.regions[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);
        renderWaterMarks(0.5f);
        // This strip starts at 0.13, where the bottom bar drawn later ends.
        Renderer.draw(Assets.regions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.13f, 1, 0.077f);

        // Coin and bonus item icons, shadow first
        EmojiRpg.batch.setColor(0.1f, 0.1f, 0.1f, 0.5f);
        Renderer.drawIcon(Assets.regions[Assets.Icon.ITEM_COIN.ordinal()], .01f, .144f, .055f, .055f);
        // With no bonus item, its icon and its name are both skipped and only the coin shows.
        if (bonusItem != null)
            Renderer.drawIconFlipped(Assets.regions[bonusItem.iconIndex], -0.01f, .144f, .055f, .055f);

        // Without this reset the icons below and later draws would keep the dark shadow tint.
        EmojiRpg.batch.setColor(1, 1, 1, 1);
        Renderer.drawIcon(Assets.regions[Assets.Icon.ITEM_COIN.ordinal()], .01f, .14f, .055f, .055f);
        if (bonusItem != null)
            Renderer.drawIconFlipped(Assets.regions[bonusItem.iconIndex], -0.01f, .14f, .055f, .055f);

        Renderer.setBlend(Assets.defaultBlend);
        Renderer.setTint(1, 1, 1, 1);
        Renderer.drawText(Strings.get(EmojiRpg.game.inventory.bonusLabelKey), .075f, 0.15699999f, 1, false);
        if (bonusItem != null) {
            // itemNames needs an entry for every ItemType ordinal.
            Renderer.drawTextLeft(String.valueOf(EmojiRpg.game.inventory.itemNames[bonusItem.ordinal()]), -0.075f, 0.15699999f, 1, false);
        }

        // Machine sprite
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BASE.ordinal()], 0, .23f, .5f, 0.8403042f);
        // Reel background mask
        Renderer.beginMask();
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_WHITE.ordinal()], -.005f, .66f, .31f, .205f);
        Renderer.endMask();
        // Reel grid cells
        Renderer.draw(Assets.regions[reelGrid[0][0].iconIndex], -0.112f, .51f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[0][1].iconIndex], -0.008f, .51f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[0][2].iconIndex], 0.1f, .51f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][0].iconIndex], -0.112f, 0.60999995f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][1].iconIndex], -0.008f, 0.60999995f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[1][2].iconIndex], 0.1f, 0.60999995f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[2][0].iconIndex], -0.112f, .71f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[2][1].iconIndex], -0.008f, .71f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[2][2].iconIndex], 0.1f, .71f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][0].iconIndex], -0.112f, .81f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][1].iconIndex], -0.008f, .81f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[3][2].iconIndex], 0.1f, .81f + boardScale, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][0].iconIndex], -0.112f, 0.90999997f + boardX, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][1].iconIndex], -0.008f, 0.90999997f + boardY, .1f, .1f);
        Renderer.draw(Assets.regions[reelGrid[4][2].iconIndex], 0.1f, 0.90999997f + boardScale, .1f, .1f);

        Renderer.renderMasked();

        // Machine overlay and buttons
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_OVERLAY.ordinal()], -0.005f, .635f, .35f, 0.25221932f);
        // Six buttons per side, 0.1 apart. The lowest sits at ±0.22 and the rest at ±0.235.
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.22f, 0.43f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.53f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.63f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.73f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.83f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], -0.235f, 0.93f, .06f, .06f);

        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.22f, 0.43f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.53f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.63f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.73f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.83f, .06f, .06f);
        Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON.ordinal()], 0.235f, 0.93f, .06f, .06f);

        // Active-state button highlights
        if (bonusTier > 0) {
            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.22f, 0.43f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.53f, .06f, .06f);

            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.63f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.73f, .06f, .06f);

            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.83f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], -0.235f, 0.93f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.22f, 0.43f, .06f, .06f);

            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.53f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.63f, .06f, .06f);

            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.73f, .06f, .06f);

            if (animating) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.83f, .06f, .06f);

            if (blinkCycle) EmojiRpg.batch.setColor(237f / 255f, 108f / 255f, 48f / 255f, 1f);
            else EmojiRpg.batch.setColor(64f / 255f, 192f / 255f, 231f / 255f, 1f);
            Renderer.draw(Assets.regions[Assets.Icon.SLOT_MACHINE_BUTTON_2.ordinal()], 0.235f, 0.93f, .06f, .06f);
            // Resets only inside the branch. On the other path the batch color is still the opaque
            // white set before the coin icons.
            EmojiRpg.batch.setColor(1, 1, 1, 1);
        }

        // Tier label
        Renderer.setTint(1, 1, 1, 1);
        Renderer.drawLabel(String.valueOf(bonusTier), .1f, .915f, 1f, false);

        // Daily bonus button
        Renderer.setTint(1, 1, 1, 1);
        Renderer.draw(Assets.regions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, .13f);
        // Same shadow technique as the coin icon, here offset 0.006 higher at 0.3 alpha.
        EmojiRpg.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(Assets.regions[Assets.Icon.BONUS.ordinal()], .03f, .036f, .07f, .07f);

        EmojiRpg.batch.setColor(1, 1, 1, 1);
        Renderer.drawIcon(Assets.regions[Assets.Icon.BONUS.ordinal()], .03f, .03f, .07f, .07f);
        Renderer.setBlend(Assets.defaultBlend);
        Renderer.setTint(1, 1, 1, 1);
        Renderer.drawText("Daily Bonus", .125f, .059f, 1, false);
    }

}
