package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;
import java.util.ArrayList;
import java.util.List;

public class EmojiBounceScreen {

    public FloatingEmoji animator;
    public List<FadingEmoji> effects = new ArrayList<>();
    public boolean blinkOn;
    public float[] itemOffsets = new float[]{1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f, 1f};

    public boolean awaitingTap = true;
    public boolean airborne;
    public boolean collided;
    public int selectedIndex;
    public float scrollOffset;
    public float alpha2 = 0f;
    public float scrollLimit;

    private Color panelColor2 = new Color(
            0.36862746f,
            0.7411765f,
            0.8156863f,
            1.0f);

    public List<Item2.ItemType> highlighted2;

    public PopupDialog dialog = new PopupDialog();

    public static enum MenuState {
        IDLE,
        LEVELS,
        ITEMS,
        LISTING,
        CHARACTERS,
        CASHING_OUT,
        CLOSE,
        CREDITS,
        PAYOUT,
        BATTLE,
        FINISHED
    }

    public MenuState state = MenuState.IDLE;

    public final void drawShop() {
        RpgGame.batch.setColor(panelColor2);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        renderWaterMarks(0.4f);
        float diffY = 0.13f;
        float TEXT_X = 0.125f;
        float textColor = 1f;
        float textAlpha = 1f;

        //scrollY
        diffY += scrollOffset / RpgGame.screenHeight;

        Renderer.beginBatch();
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0.13f, 1f, 0.87f);
        Renderer.endBatch();

        //only the rows that can be visible are drawn
        int startIndex = (int) (scrollOffset / RpgGame.screenHeight / -0.1f);
        int listShopItemSize = this.highlighted2.size();
        // This skips the rows above startIndex. With the numbers above, 0.13 - 0.3 + 0.3 = 0.13,
        // so the first drawn row sits at the top of the list area.
        diffY += startIndex * 0.1f;
        // At most 10 rows are drawn per frame. An empty list draws none.
        for (int i = startIndex; i < listShopItemSize && i < startIndex + 10; i++) {

            Renderer.drawIcon(Assets.textures[this.highlighted2.get(i).iconIndex], 0.03f, 0.025f + diffY, 0.06f, 0.06f);


            Renderer.setFont(Assets.font);
            float textBoundsWidth = Renderer.measureText(String.valueOf(this.highlighted2.get(i).price), -0.05f, 0.045f + diffY, 1f, false);
            Renderer.drawSprite(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.055f - textBoundsWidth, 0.029f + diffY, 0.05f, 0.05f);
            Renderer.drawText(this.highlighted2.get(i).quantity + "      x " + RpgGame.PlayerProfile.Inventory.counts[this.highlighted2.get(i).ordinal()], 0.1f, 0.045f + diffY, 1f, false);

            // The row is only highlighted while it is pressed, nothing has collided and no dialog
            // is open.
            if (selectedIndex == i && !collided && Input.touched[0] && (!dialog.visible)) {
                Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, diffY, 1f, 0.1f);
            }

            Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0.1f + diffY - 0.001f, RpgGame.screenWidth * 0.9f / RpgGame.screenHeight, 0.002f);
            diffY += 0.1f;
        }

        if (airborne) {

            // The thumb moves from y 0.13 to 0.70 as the scrolled fraction goes over the part of
            // the list beyond the 0.87 visible height. For example, a scrollLimit of 1.87 scrolled
            // by 0.5 gives 0.13 + 0.57 * 0.5 = 0.415.
            Renderer.drawSprite(Assets.textures[Assets.Icon.WHITE.ordinal()], -0.005f, 0.13f + 0.57f * (-scrollOffset / RpgGame.screenHeight ) / (scrollLimit - 0.87f), 0.008f, 0.3f);
        }

        // Rows are flushed first so the header below covers any row scrolled under it.
        Renderer.flush();
        Renderer.drawRegion(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0f, 0f, 1f, 0.13f);
        // This is a dark shadow that the coin drawn 0.006 higher sits on.
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);
        Renderer.setFont(Assets.smallFont);
        Renderer.setTextColor(textColor, textColor, textColor, textAlpha);
        Renderer.drawText("Shop", TEXT_X, 0.059f, 1f, false);
        //draw coins text
        float textBoundWidth = Renderer.measureText(Strings.get(RpgGame.PlayerProfile.Inventory.COINS), -0.02f, 0.059f, 1f, false);
        Renderer.drawSprite(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - textBoundWidth, 0.046f, 0.05f, 0.05f);

    }

    public final void render3() {
        if (awaitingTap) {
            Assets.font.setColor(1f, 1f, 1f, 1f);
            if (state == MenuState.LEVELS) {
                render();
            } else if (state == MenuState.ITEMS) {
                renderItems();
            } else if (state == MenuState.LISTING) {
                draw();
            } else if (state == MenuState.CHARACTERS) {
                drawItems();
            } else if (state == MenuState.CASHING_OUT) {
                drawPanel();
            } else if (state == MenuState.CLOSE) {
                drawMap();
            } else if (state == MenuState.CREDITS) {
                renderSettings();
            } else if (state == MenuState.BATTLE) {
                renderAbout();
            } else if (state == MenuState.FINISHED) {
                drawSlotMachine();
            } else if (state == MenuState.PAYOUT) {
                drawShop();
            } else if (state == MenuState.IDLE) {
                drawTitle();
            }
            // The dialog is drawn after the screen so it stays on top.
            if (dialog.visible) {
                render2();
            }
        }
    }

    public void drawTitle() {
        RpgGame.batch.setColor(0f, 0f, 0f, 1f);
        Renderer.drawRegion(Assets.textures[Assets.Icon.WHITE.ordinal()], 0f, 0f, 1f, 1f);
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        float emojiSize = 0.1f;
        //draw the emojis layer by layer
        for (int z = 1; z <= 10; z++) {
            for (FadingEmoji e : effects) {
                if (e.sizePercent == z) e.draw();
            }
        }
        //Press start2play
        if (blinkOn) Renderer.drawRegion(Assets.textures[Assets.Icon.TAP_TO_PLAY.ordinal()], 0f, 0.8f, 0.21f, 0.040159363f);
        animator.draw();
        for (int i = 0; i < 10; i++) {
            Renderer.drawIcon(Assets.textures[Assets.Icon.WHITE.ordinal()], i * 0.1f, itemOffsets[i], emojiSize, 1f);
        }
        Renderer.drawRegion(Assets.textures[Assets.Icon.TITLE.ordinal()], 0f, 0.32f, 0.4f * alpha2, 0.26057145f * alpha2);
    }
 }
