package com.melbebex.emojirpg;

/**
 * Loads the text bundle; runs first in RpgGame.create.
 */
public class Assets2 {

    public static void load() {
        Translations.load();
    }
}
