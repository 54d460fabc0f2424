/*
 * Loads one texture per Icon from icons/NAME.png and five scaled copies of libGDX's bundled font,
 * then keeps them in static fields that drawing code reads directly. load needs a GL context and a
 * set RpgGame.screenHeight, because each font's scale is derived from the screen height. dispose
 * frees every texture and font and nulls the fields, so a later load starts from scratch. The four
 * array names all point at one array, so an index read through any of them is an Icon ordinal.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Textures and fonts. Each Icon has its own image, icons/NAME.png, and textures holds its region
 * at the Icon's ordinal. Every Item2.ItemType needs an Icon of the same name, because the item
 * list looks its icon up with Icon.valueOf.
 */
public class Assets {

    /**
     * Constant order fixes each icon's index in textures, and constant names fix the file names.
     * Renaming a constant therefore means renaming its png, and a constant without a matching file
     * makes load fail.
     */
    public enum Icon {
        WHITE, BLACK, TRANSPARENT_GRAY, TRANSPARENT_GRAY_SEMICIRCLE, SHADOW,
        WHITE_BLUR_CIRCLE, WHITE_BLUR_CIRCLE_2, WHITE_FADE_BOX, SPEECH_BUBBLE, SPARKLES,
        TITLE, TAP_TO_PLAY, HUD_NEXT, CHECK_MARK, CHECK_MARK_2, CROSS_MARK, QUESTION_MARK,
        LOCK, OPEN_LOCK, BONUS, CONTINUE, EXIT, SETTINGS, MAP, WORLD_MAP, PROGRESS,
        ENVELOPE, GAME_PAD, INFORMATION_SOURCE, MUSIC_ICON, SOUND_ICON, PC,
        EMOJI_BASE_STATION, ENERGY_BASE_STATION, HEART_GRAY, HEART_GREEN,
        JOYSTICK_RING, JOYSTICK_BUTTON,
        PROGRESS_BAR_BACKGROUND, PROGRESS_BAR_FOREGROUND, PROGRESS_BAR_WHITE,
        PROGRESS_BAR_START_BACKGROUND, PROGRESS_BAR_START_FOREGROUND, PROGRESS_BAR_START_WHITE,
        SLOT_MACHINE_BASE, SLOT_MACHINE_OVERLAY, SLOT_MACHINE_WHITE, SLOT_MACHINE_BUTTON,
        SLOT_MACHINE_BUTTON_2,
        EMOJI1, EMOJI2, EMOJI4, EMOJI5, EMOJI_COOL, EMOJI_CONSTRUCTION_WORKER,
        EMOJI_POLICE_OFFICER, EMOJI_WOMAN_BUNNY_EARS, EMOJI_FACE_WITH_COWBOY_HAT, EMOJI_FROG,
        EMOJI_MOUSE, EMOJI_HAMSTER, EMOJI_RABBIT, EMOJI_MONKEY, EMOJI_CAT, EMOJI_DOG, EMOJI_PIG,
        EMOJI_COW, EMOJI_BEAR, EMOJI_DEER, EMOJI_WOLF, EMOJI_ALIEN, EMOJI_MAD, EMOJI_DIZZY_FACE,
        EMOJI_WATER_MARK,
        ITEM_POKE, ITEM_RED_HEART, ITEM_HIGH_VOLTAGE, ITEM_COIN, ITEM_MONEY_BAG, ITEM_HONEY_POT,
        ITEM_NAME_BADGE, ITEM_PAGE, ITEM_TICKET, ITEM_MILKY_WAY, ITEM_PAPERCLIP, ITEM_PENCIL,
        ITEM_BLACK_NIB, ITEM_STRAIGHT_RULER, ITEM_TRIANGULAR_RULER, ITEM_DROPLET, ITEM_CARROT,
        ITEM_EAR_OF_CORN, ITEM_POTATO, ITEM_CHEESE_WEDGE, ITEM_COOKIE, ITEM_CHOCOLATE_BAR,
        ITEM_BANANA, ITEM_FISH, ITEM_CHESTNUT, ITEM_SNOWFLAKE, ITEM_ELECTRIC_TORCH, ITEM_WRENCH,
        ITEM_HAMMER, ITEM_BASEBALL, ITEM_GEAR, ITEM_ATHLETIC_SHOE
    }

    /** icons, regions and iconRegions are the screens' other names for this same array. */
    public static TextureRegion[] textures, icons, regions, iconRegions;

    /** Medium text; boldFont is the highlighted medium. */
    public static BitmapFont font, largeFont, titleFont, smallFont, boldFont;

    public static void load() {
        Icon[] all = Icon.values();
        // The array is sized by the enum, so textures[Icon.X.ordinal()] is always X's region.
        textures = new TextureRegion[all.length];
        for (int i = 0; i < all.length; i++) {
            // Every region wraps a whole texture of its own, and dispose relies on this to free
            // each texture exactly once.
            Texture texture = new Texture(Gdx.files.internal("icons/" + all[i].name() + ".png"));
            texture.setFilter(TextureFilter.Linear, TextureFilter.Linear);
            textures[i] = new TextureRegion(texture);
        }
        // The aliases are assigned after the array is filled and all refer to the same object, so
        // a later write through one name is seen through all of them.
        icons = regions = iconRegions = textures;
        // Line heights in screen heights.
        smallFont = loadFont(0.026f);
        font = loadFont(0.032f);
        boldFont = loadFont(0.035f);
        // The About text, in this font, scrolls 0.034 for each of its line breaks
        // (EmojiBounceScreen.measureTextLayout), which its wrapped lines must fit in.
        titleFont = loadFont(0.029f);
        largeFont = loadFont(0.042f);
    }

    /** libGDX's bundled font, scaled so that one line is lineHeight screen heights tall. */
    private static BitmapFont loadFont(float lineHeight) {
        // Each call builds a separate font object, so the five fonts scale independently and
        // dispose frees each one.
        BitmapFont f = new BitmapFont();
        f.getRegion().getTexture().setFilter(TextureFilter.Linear, TextureFilter.Linear);
        // Scaled glyphs are placed at fractional positions instead of being rounded to whole
        // pixels.
        f.setUseIntegerPositions(false);
        // getLineHeight is read before setScale, so it is the unscaled height. With screenHeight
        // 1000 and 0.032, a line becomes 32 pixels, and the scale is 32 divided by that unscaled
        // height.
        f.getData().setScale(lineHeight * RpgGame.screenHeight / f.getLineHeight());
        return f;
    }

    public static void dispose() {
        // This guard lets dispose run before load, or twice, without failing.
        if (textures != null) {
            for (TextureRegion region : textures) {
                region.getTexture().dispose();
            }
            textures = icons = regions = iconRegions = null;
        }
        // Fonts are null-checked one by one because any of them may be missing if load stopped
        // partway.
        for (BitmapFont f : new BitmapFont[] {font, largeFont, titleFont, smallFont, boldFont}) {
            if (f != null) {
                f.dispose();
            }
        }
        font = largeFont = titleFont = smallFont = boldFont = null;
    }
}
