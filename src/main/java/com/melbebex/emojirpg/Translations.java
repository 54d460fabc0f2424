/*
 * get loads the language file once, on first use, and then answers from the cached Properties;
 * calling load again rereads it.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts by key from text/strings_LANG.properties, in the language of AppSettings.getLanguageId()
 * (0 English, 1 German). Loaded on first use; before libGDX is up, English comes from the
 * classpath. A missing key gives the key itself.
 */
public class Translations {

    /**
     * Indexed by the language id; an id other than 0 or 1 throws.
     */
    private static final String[] LANGUAGES = {"en", "de"};

    private static Properties texts;

    public static String get(String key) {
        if (texts == null) {
            load();
        }
        return texts.getProperty(key, key);
    }

    public static void load() {
        // Without Gdx.app, AppSettings is not read and English is used.
        int language = Gdx.app != null ? AppSettings.getLanguageId() : 0;
        String path = "text/strings_" + LANGUAGES[language] + ".properties";
        Properties loaded = new Properties();
        try (InputStream in = Gdx.files != null ? Gdx.files.internal(path).read()
                : Translations.class.getResourceAsStream("/" + path)) {
            // A missing classpath file gives a null stream, whose NullPointerException is caught
            // as a RuntimeException too.
            loaded.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        // Set only after a full read, so a failed load leaves texts as it was.
        texts = loaded;
    }
}
