/*
 * Every quad goes through quad, which turns top-down screen-height units into the batch's pixel
 * space with y up. Every string goes through text, which lays out with one shared GlyphLayout, the
 * font from setFont and the colour from setColor. init must run before any text call, and a font
 * must then be set, since init leaves it null. The mask calls go in the order beginMask, draw the
 * shape, endMask, draw the content, endClip; each one flushes the batch first, so quads already
 * queued are drawn under the GL state they were queued with.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

/**
 * Draws on RpgGame.batch in screen-height units: y = 0 is the top of the screen and grows down,
 * and y is the top edge of a quad or of a text line. Three x anchorings: C (x = 0 is the screen
 * centre, the quad is centred on x), L (x = 0 is the left edge, the quad starts at x) and R (x = 0
 * is the right edge, the quad ends at x). A negative width mirrors the image.
 */
public class Renderer {

    private static GlyphLayout layout;
    private static BitmapFont font;
    private static final Color textColor = new Color(Color.WHITE);

    public static void init() {
        layout = new GlyphLayout();
        font = null;
        textColor.set(Color.WHITE);
    }

    /** C quad. */
    public static void drawTexture(TextureRegion r, float x, float y, float w, float h) {
        drawTexture(r, x, y, w, h, 0, 0, 0);
    }

    public static void drawTexture(TextureRegion r, float x, float y, float w, float h, float rotDeg) {
        drawTexture(r, x, y, w, h, rotDeg, 0, 0);
    }

    /** The pivot is offset from the quad's centre, +y down. */
    public static void drawTexture(TextureRegion r, float x, float y, float w, float h, float rotDeg,
            float pivotDX, float pivotDY) {
        // With halfWidth 540 and screenHeight 1920, x 0.1 and w 0.2 give a left edge of 540 + 0
        // px, so the quad spans 540 to 924 px.
        quad(r, RpgGame.halfWidth + (x - w / 2) * RpgGame.screenHeight, y, w, h, rotDeg, pivotDX, pivotDY);
    }

    /** L quad. */
    public static void drawIcon(TextureRegion r, float x, float y, float w, float h) {
        // x is in screen heights from the left border.
        quad(r, x * RpgGame.screenHeight, y, w, h, 0, 0, 0);
    }

    /** R quad. */
    public static void drawRegionEx(TextureRegion r, float x, float y, float w, float h) {
        drawRegionEx(r, x, y, w, h, 0);
    }

    public static void drawRegionEx(TextureRegion r, float x, float y, float w, float h, float rotDeg) {
        // On a 1080 by 1920 screen, x -0.05 and w 0.1 give a left edge of 1080 - 288 = 792 px, so
        // the right edge is 96 px, or 0.05 screen heights, from the border.
        quad(r, RpgGame.screenWidth + (x - w) * RpgGame.screenHeight, y, w, h, rotDeg, 0, 0);
    }

    private static void quad(TextureRegion r, float left, float y, float w, float h, float rotDeg,
            float pivotDX, float pivotDY) {
        float sh = RpgGame.screenHeight;
        // The quad's bottom in y-up pixels is sh - (y + h) * sh: y 0 and h 0.1 on 1920 give 1728.
        // The rotation origin is the quad centre plus the pivot, with pivotDY subtracted because
        // the batch's y points up.
        RpgGame.batch.draw(r, left, sh - (y + h) * sh, (w / 2 + pivotDX) * sh, (h / 2 - pivotDY) * sh,
                w * sh, h * sh, 1, 1, rotDeg);
    }

    public static void setFont(BitmapFont f) {
        font = f;
    }

    /** The text colour; the batch tint used for quads is separate. */
    public static void setColor(float r, float g, float b, float a) {
        textColor.set(r, g, b, a);
    }

    /**
     * L text. widthFrac is the wrap width as a fraction of the screen width. Returns the width
     * in screen heights.
     */
    public static float drawText(String s, float x, float y, float widthFrac, boolean wrap) {
        return text(s, x * RpgGame.screenHeight, y, widthFrac, wrap, Align.left);
    }

    /** C text. */
    public static float drawTextCentered(String s, float x, float y, float widthFrac, boolean wrap) {
        // The box is widthFrac * screenWidth wide and starts half of that left of the anchor:
        // widthFrac 0.5, x 0 and screenWidth 1080 give a left of 270, and Align.center centres the
        // text at 540.
        return text(s, RpgGame.halfWidth + x * RpgGame.screenHeight - widthFrac * RpgGame.screenWidth / 2,
                y, widthFrac, wrap, Align.center);
    }

    /** R text: ends at x. */
    public static float drawTextWidth(String s, float x, float y, float widthFrac, boolean wrap) {
        // The box ends at screenWidth + x * sh, and Align.right puts the end of the text there.
        return text(s, RpgGame.screenWidth + x * RpgGame.screenHeight - widthFrac * RpgGame.screenWidth,
                y, widthFrac, wrap, Align.right);
    }

    public static float measureText(String s, float widthFrac, boolean wrap) {
        // Lays out with Align.left and the current font and colour, so the result matches
        // drawText's return for the same string and width.
        layout.setText(font, s, textColor, widthFrac * RpgGame.screenWidth, Align.left, wrap);
        return layout.width / RpgGame.screenHeight;
    }

    private static float text(String s, float left, float y, float widthFrac, boolean wrap, int align) {
        layout.setText(font, s, textColor, widthFrac * RpgGame.screenWidth, align, wrap);
        // The font draws down from the given y, so the top-down y becomes screenHeight * (1 - y)
        // pixels from the bottom.
        font.draw(RpgGame.batch, layout, left, RpgGame.screenHeight * (1 - y));
        // The width of the widest laid-out line, not of the box.
        return layout.width / RpgGame.screenHeight;
    }

    /** Mask phase 1: what is drawn next marks the stencil and does not show. */
    public static void beginMask() {
        // Flushing first keeps quads queued before this call out of the stencil.
        RpgGame.batch.flush();
        Gdx.gl.glClear(GL20.GL_STENCIL_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_STENCIL_TEST);
        // Every fragment drawn writes 1, and with colour writes off it changes no visible pixel.
        Gdx.gl.glStencilFunc(GL20.GL_ALWAYS, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_REPLACE, GL20.GL_REPLACE, GL20.GL_REPLACE);
        Gdx.gl.glColorMask(false, false, false, false);
    }

    /** Mask phase 2: what is drawn next shows only inside the mask. */
    public static void endMask() {
        RpgGame.batch.flush();
        Gdx.gl.glColorMask(true, true, true, true);
        // Only pixels whose stencil is 1 take colour, and KEEP leaves the mask unchanged while the
        // content draws.
        Gdx.gl.glStencilFunc(GL20.GL_EQUAL, 1, 0xFF);
        Gdx.gl.glStencilOp(GL20.GL_KEEP, GL20.GL_KEEP, GL20.GL_KEEP);
    }

    /** Mask phase 3: masking off. */
    public static void endClip() {
        RpgGame.batch.flush();
        // The stencil keeps its 1s; the next beginMask clears them.
        Gdx.gl.glDisable(GL20.GL_STENCIL_TEST);
    }

    /** Draws only inside the C rectangle until endClip. */
    public static void beginClip(float x, float y, float w, float h) {
        beginMask();
        // The WHITE texture only shapes the mask, since colour writes are off.
        drawTexture(Assets.textures[Assets.Icon.WHITE.ordinal()], x, y, w, h);
        endMask();
    }

    // Other names the screens use for the same operations; each name keeps one meaning.

    public static void draw(TextureRegion r, float x, float y, float w, float h) {
        drawTexture(r, x, y, w, h);
    }

    public static void drawRegion(TextureRegion r, float x, float y, float w, float h) {
        drawTexture(r, x, y, w, h);
    }

    public static void drawBackground(TextureRegion r, float x, float y, float w, float h) {
        drawTexture(r, x, y, w, h);
    }

    public static void drawSprite(TextureRegion r, float x, float y, float w, float h) {
        drawIcon(r, x, y, w, h);
    }

    public static void drawIconFaded(TextureRegion r, float x, float y, float w, float h) {
        drawIcon(r, x, y, w, h);
    }

    public static void drawIconAt(TextureRegion r, float x, float y, float w, float h) {
        drawRegionEx(r, x, y, w, h);
    }

    public static void drawRegionAligned(TextureRegion r, float x, float y, float w, float h) {
        drawRegionEx(r, x, y, w, h);
    }

    public static float drawLabel(String s, float x, float y, float widthFrac, boolean wrap) {
        return drawText(s, x, y, widthFrac, wrap);
    }

    public static float drawTextWrapped(String s, float x, float y, float widthFrac, boolean wrap) {
        return drawText(s, x, y, widthFrac, wrap);
    }

    public static float drawHeading(String s, float x, float y, float widthFrac, boolean wrap) {
        return drawTextCentered(s, x, y, widthFrac, wrap);
    }

    public static float drawTextRight(String s, float x, float y, float widthFrac, boolean wrap) {
        return drawTextWidth(s, x, y, widthFrac, wrap);
    }

    public static float drawCount(String s, float x, float y, float widthFrac, boolean wrap) {
        return drawTextWidth(s, x, y, widthFrac, wrap);
    }

    public static void setTextColor(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    public static void setFontColor(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    public static void setTint(float r, float g, float b, float a) {
        setColor(r, g, b, a);
    }

    /**
     * beginPass, beginBatch, begin and beginPanel all start mask phase 1.
     */
    public static void beginPass() {
        beginMask();
    }

    public static void beginBatch() {
        beginMask();
    }

    public static void begin() {
        beginMask();
    }

    public static void beginPanel() {
        beginMask();
    }

    /**
     * endPass, endBatch, end and endPanel all run mask phase 2.
     */
    public static void endPass() {
        endMask();
    }

    public static void endBatch() {
        endMask();
    }

    public static void end() {
        endMask();
    }

    public static void endPanel() {
        endMask();
    }

    /**
     * These five all turn the stencil test off.
     */
    public static void flushPass() {
        endClip();
    }

    public static void flush() {
        endClip();
    }

    public static void drawDivider() {
        endClip();
    }

    public static void renderMasked() {
        endClip();
    }

    public static void endShapes() {
        endClip();
    }

    /**
     * Starts a clip of this C rectangle, as beginClip does.
     */
    public static void fillRect(float x, float y, float w, float h) {
        beginClip(x, y, w, h);
    }
}
