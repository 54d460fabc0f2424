package com.melbebex.emojirpg;

import java.util.List;

/**
 * Every method here leaves game.batch tinted white.
 */
public class EmojiBounceScreen {

    public enum MenuState {
        IDLE, LEVELS, ITEMS, LISTING, CHARACTERS, CASHING_OUT, CLOSE, CREDITS, PAYOUT, BATTLE, FINISHED
    }

    public float glowPhase;
    public List<GlowingDot> glowingDots;
    public PopupDialog dialog = new PopupDialog();
    public void render2() {                               // dialog background

        // The full-screen dim goes first so the dialog draws over it.
        renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0, 2, 2);

        float globalOffset = 0.1f;

        // The dots advance once per render2 call.
        updateGlowingDots2();
        game.batch.setColor(0.7f,0.7f,0.7f, 1f);
        renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0, globalOffset + dialog.offset, 0.4f, 0.8f);
        game.batch.setColor(0.2f,0.2f,0.2f, 1f);
        renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0,  0.8f + dialog.offset, 0.4f, 0.1f);
        game.batch.setColor(1.0f,1f,1f, 1f);

        // upper bar
        renderer.drawTexture(Assets.textures[dialog.button1Texture], -0.14f, 0.815f + dialog.offset, 0.06f, 0.06f);
        renderer.setFont(Assets.fontMedium);
        renderer.setColor(1, 1, 1, 1.0f);
        renderer.drawText(dialog.button1Caption, 0.03f, 0.838f + dialog.offset,1.0f, false);

        // The gray is drawn after the bar content so it tints it.
        if(dialog.showButton1)
            renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.8f + dialog.offset, 0.4f, 0.1f);

        if(dialog.showButton2) {
            game.batch.setColor(0.5f,0.5f,0.5f, 1f);
            renderer.drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], 0,  0.7f + dialog.offset, 0.4f, 0.1f);
            game.batch.setColor(1.0f,1f,1f, 1f);
            renderer.drawTexture(Assets.textures[dialog.button2Texture], -0.14f, 0.715f + dialog.offset, 0.06f, 0.06f);
            renderer.drawText(dialog.button2Caption, 0.03f, 0.738f + dialog.offset,1.0f, false);
    
            if(dialog.canDismiss)
                renderer.drawTexture(Assets.textures[Assets.Icon.TRANSPARENT_GRAY.ordinal()], 0, 0.7f + dialog.offset, 0.4f, 0.1f);
        }
            renderer.setFont(Assets.fontMedium);         
            renderer.setColor(1, 1, 1, 1.0f);
        renderer.drawText(dialog.title, 0, 0.15f + dialog.offset,1.0f, false);
        if(dialog.textureTransparent)
            game.batch.setColor(0f, 0f, 0f, 1f);
            // This is drawn in every case; only the black tint depends on textureTransparent.
            renderer.drawTexture(Assets.textures[dialog.texture], 0, 0.22f + dialog.offset, 0.1f, 0.1f);
        // Restore white so the coin and text draws are not tinted black.
        if(dialog.textureTransparent)
            game.batch.setColor(1f, 1f, 1f, 1f);
        if(dialog.coins > 0){
            renderer.setFont(Assets.fontLarge);
            renderer.setColor(1, 1, 1, 1.0f);
            float dx = renderer.drawText(Strings.formatNumber(dialog.coins), 0.025f, 0.384f + dialog.offset, 1.0f, false);
            // The coin icon moves left by half the value returned by drawText, so it sits beside
            // the number.
            renderer.drawTexture(Assets.textures[Assets.Icon.ITEM_COIN.ordinal()], 0.001f - dx / 2.0f, 0.374f + dialog.offset, 0.037f, 0.037f);
        }
            renderer.setFont(Assets.fontSmall); 
        renderer.setColor(1, 1 ,1, 1.0f);      
        // With zero coins the text moves up by globalOffset to close the gap. With negative coins
        // no amount is drawn, but the text keeps the lower position.
        renderer.drawTextWrapped(dialog.text, game.aspectRatio - 0.18f, 0.48f + dialog.offset - (dialog.coins != 0 ? 0 : globalOffset), game.screenHeight * 0.36f / game.screenWidth, true);   
    }

    public void updateGlowingDots2(){

        for(GlowingDot glowingDot: glowingDots){
            glowingDot.update();
        }
    }

    public void renderWaterMarks(float opacity){        // tile the background with water marks
        game.batch.setColor(1, 1, 1, opacity);
        // Of the 12 x 14 grid, 84 marks are drawn. glowPhase moves them right and down together.
        for(int index = 0; index < 12; index++){
            for(int j = 0; j < 14; j ++){
                // only where exactly one of the two indices is odd
                if((Strings.isOddIndex(index) && Strings.isOddIndex(j)) || (!Strings.isOddIndex(index) && !Strings.isOddIndex(j)))
                    continue;
                renderer.drawTexture(Assets.textures[Assets.Icon.EMOJI_WATER_MARK.ordinal()], -0.7f + (float)index * 0.1f + glowPhase, -0.1f + (float)j * 0.1f - glowPhase, 0.06f, 0.06f);
            }
        }
        // Reset so later draws are not faded by opacity.
        game.batch.setColor(1, 1, 1, 1);
    }

      public void renderProgressBar(float offsetY, float value, float max){                    // progress bar

        // Ratios of 0.99 or more snap to a full bar, so the checks at 98 and 113 treat such a
        // value as full. For example, 99 of 100 draws with a green right cap. max is expected to
        // be non-zero, since every ratio here divides by it.
        if(value / max >= 0.99f)
            value = max;

        
        game.batch.setColor(1,1,1,1);

        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_BACKGROUND.ordinal()], 0, offsetY, 0.2f, 0.02f);
        // The start cap with a negated width serves as the right end. The caps at ±0.105 sit just
        // outside the track edges at ±0.1.
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);

        // The light track is needed only when the fill leaves part of it uncovered.
        if(value / max < 0.99f){
            game.batch.setColor(0.95f,0.95f,0.95f, 1);
            renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], 0, offsetY, 0.2f, 0.02f);
        }

        // The fill and left cap are orange below 25%, yellow below 50% and green otherwise.
        if (value / max < 0.25f)
            game.batch.setColor(0.93333334f,0.39215687f,0.14117648f, 1);
        else if (value / max < 0.5f)
            game.batch.setColor(0.98039216f,0.8117647f,0.12941177f, 1);
        else
            game.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);

        // The fill keeps its left edge at -0.1 and grows right. For 30 of 60, the width is 0.1 and
        // x is -0.05, so it spans -0.1 to 0.
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], -0.1f + 0.2f * value / max / 2.0f, offsetY, 0.2f * value / max, 0.02f);

        if (value / max >= 0.99f)
            game.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        else
            game.batch.setColor(0.95f,0.95f,0.95f, 1);
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);
        game.batch.setColor(1,1,1,1);
        // The white layer goes last so it lies over the fill and caps.
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], -0.105000004f, offsetY, 0.01f, 0.02f);

        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_WHITE.ordinal()], 0, offsetY, 0.2f, 0.02f);
        renderer.drawTexture(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], 0.105000004f, offsetY, -0.01f, 0.02f);
    }


    public void renderProgressBarAt(float centerX, float centerY, float value, float max){

        if(value / max >= 0.99f)
            value = max;

        game.batch.setColor(1,1,1,1);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_BACKGROUND.ordinal()], centerX, centerY, 0.2f, 0.02f);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_BACKGROUND.ordinal()], centerX, centerY, -0.01f, 0.02f);

        if(value / max < 0.99f){
            game.batch.setColor(0.95f,0.95f,0.95f, 1);
            renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], centerX, centerY, 0.2f, 0.02f);
        }

        game.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);

        // For a ratio of 0.5, x is centerX - 0.1 and the width is 0.1. Unlike renderProgressBar,
        // the fill is always green here.
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_FOREGROUND.ordinal()], centerX - 0.2f + 0.2f * value / max, centerY, 0.2f * value / max, 0.02f);

        if (value / max >= 0.99f)
            game.batch.setColor(0.6117647f,0.8509804f,0.3019608f, 1);
        else
            game.batch.setColor(0.95f,0.95f,0.95f, 1);

        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_FOREGROUND.ordinal()], centerX, centerY, -0.01f, 0.02f);
        game.batch.setColor(1,1,1,1);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], centerX - 0.2f, centerY, 0.01f, 0.02f);

        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_WHITE.ordinal()], centerX, centerY, 0.2f, 0.02f);
        renderer.drawTextureAt(Assets.textures[Assets.Icon.PROGRESS_BAR_START_WHITE.ordinal()], centerX, centerY, -0.01f, 0.02f);
    }

}
