package com.melbebex.emojirpg;

import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class EmojiBounceScreen {

    public float scrollOffset;
    public float scrollLimit;

    private Color bonusColor = new Color(1.6064516f, 0.56078434f, 0.41568628f, 1f);

    public int highlightIndex = -1;

    public boolean collided;

    public List<QuestState> items2;

    public PopupDialog dialog = new PopupDialog();

    /**
     * Draws back to front: tinted background, scrolled rows, scroll bar, then the footer over the
     * list's lower edge.
     */
    public final void renderItems() {
        RpgGame.batch.setColor(bonusColor);
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        renderWaterMarks(0.5f);

        // draw items list
        float y0 = 0.13f;
        // scrollOffset is in pixels; dividing by screenHeight gives the same units as the 0.15 row
        // step.
        y0 += scrollOffset / RpgGame.screenHeight;
        Renderer.beginPass();
        Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, 0.13f, 1f, 0.87f);
        Renderer.endPass();
        int highlight = 0;
        for (QuestState item : items2) {
            Renderer.bindTexture(Assets.panelTexture);
            Renderer.setColor(1f, 1f, 1f, 1f);
            Renderer.drawText(item.title, 0.1f, 0.03f + y0, 1f, false);
            Renderer.setColor(1f, 1f, 1f, 1f);
            Renderer.drawSprite(Assets.icons[item.progress], 0.03f, 0.025f + y0, 0.06f, 0.06f);

            Renderer.bindTexture(Assets.bannerTexture);
            Renderer.setColor(1f, 1f, 1f, 1f);
            if (!item.reward.equals("")) {
                // Negative x right-aligns; the returned width puts the coin just left of the text.
                float w = Renderer.drawTextWidth(item.reward, -0.05f, 0.039f + y0, 1f, false);
                Renderer.drawIcon(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.05f - w, 0.027f + y0, 0.04f, 0.04f);
            }
            Renderer.bindTexture(Assets.borderTexture);
            Renderer.setColor(1f, 1f, 1f, 1f);
            if (!item.objective.equals(""))
                Renderer.drawTextWidth(item.objective, -0.05f, 0.117f + y0, 1f, false);
            Renderer.drawText(item.description, 0.1f, 0.065f + y0,
                    (RpgGame.screenWidth - RpgGame.screenHeight * 0.15f) / RpgGame.screenWidth, true);

            // highlight counts rows in list order, so a highlightIndex of -1 never matches; the
            // press shade shows only while touch is held and no dialog is open.
            if (highlight == highlightIndex && !collided && Input.touchDown[0] && !dialog.visible) {
                Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, y0, 1f, 0.15f);
            }

            // Advancing first puts the separator at the row's bottom edge.
            y0 += 0.15f;

            // separator line between entries
            Renderer.drawTexture(Assets.icons[Assets.Icon.WHITE.ordinal()], 0f, y0 - 0.001f,
                    RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);
            highlight++;
        }

        // scroll bar
        Renderer.drawIcon(Assets.icons[Assets.Icon.WHITE.ordinal()], -0.005f,
                0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight) / (scrollLimit - 0.87f), 0.008f, 0.3f);

        Renderer.flushPass();

        // footer
        Renderer.drawTexture(Assets.icons[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, 0.13f);
        // Shadow first, 0.006 lower, so the full-color icon drawn next covers it.
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawSprite(Assets.icons[Assets.Icon.BONUS.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawSprite(Assets.icons[Assets.Icon.BONUS.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.bindTexture(Assets.tileTexture);
        Renderer.setColor(1f, 1f, 1f, 1f);
        Renderer.drawText("Bonus", 0.125f, 0.059f, 1f, false);
        float w = Renderer.drawTextWidth(Strings.get(RpgGame.game.Inventory.bonusLabelKey), -0.02f, 0.059f, 1f, false);
        Renderer.drawIcon(Assets.icons[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - w, 0.046f, 0.05f, 0.05f);
    }
}
