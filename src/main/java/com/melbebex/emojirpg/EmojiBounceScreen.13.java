package com.melbebex.emojirpg;

import com.badlogic.gdx.graphics.Color;

public class EmojiBounceScreen {

    public int turns = 0;
    private Color mapColor = new Color(0.67058825f, 0.41568628f, 0.8509804f, 1);

    // Draws the map view: the background, the hero marker for the current world, and the map title and coin count.
    public final void drawMap() {
        // Tinting the white texture with mapColor fills the screen with that color.
        RpgGame.batch.setColor(mapColor);
        Renderer.drawIcon(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, 0, 1, 1);

        // WATERMARKS (Effect only)
        renderWaterMarks(0.35f);

        // TRANSPARENT BAR (Top)
        Renderer.drawIcon(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 1, 0.13f);

        // WORLD MAP ICON (Left of Title)
        // Shadow
        RpgGame.batch.setColor(0.1f, 0.1f, 0.1f, 0.3f);
        // The shadow must be drawn before the icon so the icon lands on top of it, offset 0.006 in
        // y.
        Renderer.drawIconFaded(Assets.textures[Assets.Icon.WORLD_MAP.ordinal()], 0.03f, 0.036f, 0.07f, 0.07f);
        // Icon
        RpgGame.batch.setColor(1f, 1f, 1f, 1f);
        // The tint is reset to opaque white first, so this icon and every later batch draw are
        // untinted.
        Renderer.drawIconFaded(Assets.textures[Assets.Icon.WORLD_MAP.ordinal()], 0.03f, 0.03f, 0.07f, 0.07f);

        Renderer.drawIcon(Assets.textures[Assets.Icon.MAP.ordinal()], 0, 0.23f, 0.55f, 0.5539118f);
        // The hero marker is hidden until turns exceeds 40, so it first appears at 41. Names
        // matching no branch, such as World6 or World7, draw no marker.
        if (turns > 40) {
            if (RpgGame.game.world.name.equals("World1"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], 0.15f, 0.65f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World2") || RpgGame.game.world.name.equals("World3") || RpgGame.game.world.name.equals("World4") || RpgGame.game.world.name.equals("World5") || RpgGame.game.world.name.equals("World9") || RpgGame.game.world.name.equals("World10") || RpgGame.game.world.name.equals("World11"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], 0.10f, 0.52f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World8"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.005f, 0.52f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World12"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.11f, 0.53f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World13"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.17f, 0.46f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World14"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.21f, 0.34f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World15"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.17f, 0.58f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World16"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], -0.22f, 0.58f, 0.055f, 0.055f);
            else if (RpgGame.game.world.name.equals("World17") || RpgGame.game.world.name.equals("World18"))
                Renderer.drawIcon(Assets.textures[RpgGame.game.hero.sprite.icon], 0.04f, 0.33f, 0.055f, 0.055f);
        }

        Renderer.setFont(Assets.font);
        Renderer.setColor(1, 1, 1, 1);
        Renderer.drawText("Map", 0.125f, 0.059f, 1, false);

        // --- Show Coins ---
        float txtWidth = Renderer.drawTextWidth(Strings.get(RpgGame.game.inventory.coins), -0.02f, 0.059f, 1, false);
        // The coin icon is shifted left by the measured width of the count, so it stays beside the
        // number as it grows. For example, txtWidth 0.1 gives x = -0.125.
        Renderer.drawSprite(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], -0.025f - txtWidth, 0.046f, 0.05f, 0.05f);
    }

}
