package com.melbebex.emojirpg;
import com.badlogic.gdx.graphics.Color;
import java.util.List;

public class EmojiBounceScreen {

    public Emoji emoji;
    /**
     * Rotation for each row icon, indexed like highlighted. The list must hold at least eight
     * values, or get(7) throws while drawing.
     */
    public List<Float> angles;
    /**
     * One flag per menu row, in draw order: Continue, Bonus, Emojis, Items, Progress, Map,
     * Settings, Quit. The renderer reads indices 0 to 7, so the array must keep at least eight
     * entries.
     */
    public boolean[] highlighted = new boolean[8];
    /**
     * Horizontal offset added to every x coordinate on this screen, so changing it slides the
     * whole panel, emoji and labels together.
     */
    public float alpha = 0.4f;

    private static final float PANEL_LEFT = 0.0f;
    private static final float PANEL_WIDTH = 0.4f;
    private static final float SHADOW_SIZE = 0.0825f;
    private static final float MENU_ITEM_SIZE = 0.06f;

    private Color baseColor = new Color(160f/255f, 170f/255f, 176f/255f, 1f);
    private Color bonusColor = new Color(1.606451613f, 143f/255f, 106f/255f, 1f);
    private Color emojisColor = new Color(176f/255f, 215f/255f, 117f/255f, 1f);
    private Color cyanColor = new Color(94f/255f, 189f/255f, 208f/255f, 1f);
    private Color blueColor = new Color(124f/255f, 159f/255f, 236f/255f, 1f);
    private Color mapColor = new Color(171f/255f, 106f/255f, 217f/255f, 1f);
    private Color panelColor = new Color(112f/255f, 119f/255f, 123f/255f, 1f);
    private Color darkSlateColor = new Color(83f/255f, 88f/255f, 91f/255f, 1f);

    /**
     * Draws the main menu: background, side panel with the current emoji, then eight coloured
     * rows. Batch tint is changed many times and left white on return.
     */
    public final void renderMainMenu() {
        Renderer.drawBackground(
            Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()],
            0.0f, 0.0f,
            2.0f, 2.0f
        );
        updateGlowingDots();

        // Side panel with the current emoji, its name and level
        RpgGame.batch.setColor(0.33f, 0.33f, 0.33f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()],
            alpha + PANEL_LEFT, 0.0f,
            PANEL_WIDTH, 1.0f
        );
        Renderer.setFont(Assets.nameFont);
        Renderer.setColor(1, 1, 1, 1);
        // The text x is derived from the screen aspect ratio, while icons use fixed offsets. With
        // a ratio of 1.78 and alpha 0.4, the name starts at x = 1.8.
        Renderer.drawText(
            RpgGame.game.emoji.type.displayName,
            RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.05f,
            1.0f, false
        );
        // Reset from the grey panel tint, otherwise the shadow and emoji would draw grey.
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        // The shadow goes down before the emoji so it sits underneath. Example for the emoji: with
        // jumpOffset 0, size 0.06 and scales of 1, the icon lands at x = alpha - 0.038 and y ≈
        // 0.0799.
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.SHADOW.ordinal()],
            -0.027f + alpha, 0.086f,
            SHADOW_SIZE, SHADOW_SIZE
        );
        // Position and size follow the emoji's jump offset and squash/stretch scales
        Renderer.drawIcon(
            Assets.iconRegions[emoji.type.iconIndex],
            -0.068f - emoji.jumpOffset / 6.0f + emoji.size / 2.0f + alpha,
            0.07f - emoji.jumpOffset + (0.075f - emoji.size * 1.8f) + emoji.size / 1.4f * emoji.scaleX,
            emoji.size * emoji.scaleX,
            emoji.size * emoji.scaleY
        );
        Renderer.setFont(Assets.infoFont);
        Renderer.setColor(1, 1, 1, 1);
        // The level is looked up by the emoji type's ordinal, so the levels array needs an entry
        // for every type.
        Renderer.drawText(
            "Level " + String.valueOf(RpgGame.game.saveData.levels[RpgGame.game.emoji.type.ordinal()]),
            RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.113f,
            1.0f, false
        );
        // At level 100 and above, the progress label and bar are skipped entirely.
        if (RpgGame.game.saveData.levels[RpgGame.game.emoji.type.ordinal()] < 100) {
            Renderer.drawText(
                "Progress",
                RpgGame.screenWidth / RpgGame.screenHeight - 0.38f + alpha, 0.148f,
                1.0f, false
            );
            // The fourth argument is the level plus five, e.g. 8 at level 3, and the third is the
            // stored experience for the same emoji type.
            renderProgressBar(
                -0.03f + alpha, 0.151f,
                RpgGame.game.saveData.experience[RpgGame.game.emoji.type.ordinal()],
                RpgGame.game.saveData.levels[RpgGame.game.emoji.type.ordinal()] + 5
            );
            RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        }

        // Each menu entry: coloured row, icon shadow, icon, label and a dim overlay when highlighted
        float menuY = 0f;

        // Rows advance by 0.1 from y 0.2 and match the panel height of 1.0, so the eighth row
        // (menuY 0.7) spans 0.9 to 1.0. Adding a row without changing these numbers pushes it past
        // the panel.
        RpgGame.batch.setColor(baseColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        // The dark, translucent copy is drawn 0.004 lower before the real icon so that it shows as
        // a drop shadow. Drawing it after the icon would cover the icon.
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.CONTINUE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(0)
        );
        // Back to white, otherwise the icon and the label would take the shadow tint.
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.CONTINUE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(0)
        );
        // This font and colour stay in effect for every later row label, which do not set them
        // again.
        Renderer.setFont(Assets.labelFont);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText(
            "Continue", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );
        // The overlay is drawn last in the row so that it dims the colour, icon and label alike.
        // It uses the white batch colour left by the icon step.
        if (highlighted[0]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        menuY += 0.1f;
        RpgGame.batch.setColor(bonusColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.BONUS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(1)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.BONUS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(1)
        );
        
        Renderer.drawText(
            "Bonus", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[1]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }


        menuY += 0.1f;
        RpgGame.batch.setColor(emojisColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.EMOJI2.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(2)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.EMOJI2.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(2)
        );

        Renderer.drawText(
            "Emojis", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[2]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        menuY += 0.1f;
        RpgGame.batch.setColor(cyanColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.ITEM_POKE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(3)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.ITEM_POKE.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(3)
        );
        Renderer.drawText(
            "Items", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[3]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }


        menuY += 0.1f;
        RpgGame.batch.setColor(blueColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.PROGRESS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(4)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.PROGRESS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(4)
        );
        Renderer.drawText(
            "Progress", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[4]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        menuY += 0.1f;
        RpgGame.batch.setColor(mapColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WORLD_MAP.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(5)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WORLD_MAP.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(5)
        );
        Renderer.drawText(
            "Map", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[5]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        menuY += 0.1f;
        RpgGame.batch.setColor(panelColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.SETTINGS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(6)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.SETTINGS.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(6)
        );
        Renderer.drawText(
            "Settings", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[6]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        menuY += 0.1f;
        RpgGame.batch.setColor(darkSlateColor);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.WHITE.ordinal()], 
            alpha + PANEL_LEFT, 0.2f + menuY, 
            PANEL_WIDTH, 0.10f
        );
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.EXIT.ordinal()], 
            -0.27f + alpha, 0.22f + menuY + 0.004f, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(7)
        );
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        Renderer.drawIcon(
            Assets.iconRegions[Assets.Icon.EXIT.ordinal()], 
            -0.27f + alpha, 0.22f + menuY, 
            MENU_ITEM_SIZE, MENU_ITEM_SIZE, angles.get(7)
        );

        Renderer.drawText(
            "Quit", 
            RpgGame.screenWidth / RpgGame.screenHeight - 0.24f + alpha, 0.238f + menuY, 
            1.0f, false
        );

        if (highlighted[7]) {
            Renderer.drawIcon(
                Assets.iconRegions[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 
                alpha + PANEL_LEFT, 0.2f + menuY, 
                PANEL_WIDTH, 0.10f
            );
        }

        // Leave the batch untinted for whatever draws next.
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
    }
}
