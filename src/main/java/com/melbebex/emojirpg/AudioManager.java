/*
 * Loads every sound effect and music track at init and plays them by the ordinal of SoundEffect or
 * Music. The arrays are created before the audio check. Without a device, or after a load failure,
 * entries stay null, and every method checks both the array and the entry, so such calls do
 * nothing. current remembers the chosen track even when nothing is playing. That lets resumeMusic
 * restart it and update stop it once the music setting goes off.
 */
package com.melbebex.emojirpg;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

/**
 * Sound effects and looping music, addressed by enum ordinal. One track plays at a time. Music
 * plays only while AppSettings.isMusicOn(), sounds only while AppSettings.isSoundOn(). Without
 * an audio device everything is silent.
 */
public class AudioManager {

    public enum SoundEffect {
        TAP, ACTION_YES_NO, COIN, ITEM_BOUGHT, ITEM_PICK_UP, MENU_CLOSE, MENU_OPEN, NEW_BUDDY,
        NEW_EMOJI_UNLOCKED, NO_MORE_MONEY, NO_MORE_STAMINA, REFILL_ENERGY, REFILL_STAMINA, SHOT,
        SLOT_MACHINE_START, SLOT_MACHINE_STOP, SLOT_MACHINE_WIN, SPLASH, START_STAMINA, TALK,
        TRANSFORM
    }

    /** The credited tracks in credit order, then the slot machine loop. */
    public enum Music {
        KLUTZY_GOBLIN_MARCH, SCULPTURE_GARDEN, THE_HARD_LUCK_GANG, SIDEBURN_SQUAD, BELL_TOWER_2061,
        CLUNKY_OLD_TIME_PIANO, FOREST_CHASE, CASTING_OFF, INEPT_70S_CROOKS,
        THE_TRIUMPH_OF_TECHNOLOGY, THE_ANT_HILL_GANG_GOES_WEST, HIGH_ALTITUDE_STATION, LOST_ISLAND,
        THE_ANT_HILL_GANG_STRIKES_AGAIN, MONKEY_RACES, NETHERPLACE, LOST_IN_A_DIGITAL_CITY,
        INKY_AND_BLINKYS_BAND, SLOT_MACHINE_LOOP
    }

    /**
     * Every sound and every track is loaded from this one path.
     */
    private static final String FILE = "sounds/beep.wav";

    private static Sound[] sounds;
    /**
     * The nested Music enum hides libGDX's Music type inside this class, so the player type is
     * written fully qualified.
     */
    private static com.badlogic.gdx.audio.Music[] tracks;
    /** The track that plays, or is resumed by resumeMusic; -1 for none. */
    private static int current = -1;

    public static void init() {
        // Both arrays are allocated before the device check, so after init the null checks
        // elsewhere find empty slots rather than a null array.
        sounds = new Sound[SoundEffect.values().length];
        tracks = new com.badlogic.gdx.audio.Music[Music.values().length];
        if (Gdx.audio == null) {
            return;
        }
        try {
            for (int i = 0; i < sounds.length; i++) {
                sounds[i] = Gdx.audio.newSound(Gdx.files.internal(FILE));
            }
            for (int i = 0; i < tracks.length; i++) {
                tracks[i] = Gdx.audio.newMusic(Gdx.files.internal(FILE));
                tracks[i].setLooping(true);
            }
        } catch (RuntimeException e) {
            Gdx.app.error("AudioManager", "no audio", e);
        }
    }

    public static void playSound(int sound) {
        // An index outside SoundEffect's range throws. With sound off, the request is dropped
        // rather than queued.
        if (sounds != null && sounds[sound] != null && AppSettings.isSoundOn()) {
            sounds[sound].play();
        }
    }

    public static void stop(int sound) {
        if (sounds != null && sounds[sound] != null) {
            sounds[sound].stop();
        }
    }

    /** Starts the track now, looping, in place of the current one. */
    public static void playMusic(int track) {
        playMusic(track, 1);
    }

    /** Playing the current track again only changes its volume. */
    public static void playMusic(int track, float volume) {
        // Switching tracks stops every track, not only the old one. Asking for the same track
        // leaves it running, so its loop does not restart from the beginning.
        if (current != track) {
            stopMusic();
        }
        // current is set before the null check, so resumeMusic and update know the wanted track
        // even when no audio is loaded.
        current = track;
        if (tracks == null || tracks[track] == null) {
            return;
        }
        tracks[track].setVolume(volume);
        // With music off, the track is only selected, and resumeMusic or a later playMusic starts
        // it. Example: calling playMusic(MONKEY_RACES, 0.5f) while that track plays only lowers it
        // to half volume.
        if (AppSettings.isMusicOn() && !tracks[track].isPlaying()) {
            tracks[track].play();
        }
    }

    /** Stops all music; resumeMusic starts the current track again. */
    public static void stopMusic() {
        if (tracks == null) {
            return;
        }
        for (com.badlogic.gdx.audio.Music m : tracks) {
            if (m != null) {
                m.stop();
            }
        }
    }

    public static void stopMusic(int track) {
        if (tracks != null && tracks[track] != null) {
            tracks[track].stop();
        }
        // current is cleared only when it names this track, so stopping some other track leaves
        // resumeMusic's target alone.
        if (current == track) {
            current = -1;
        }
    }

    public static void resumeMusic() {
        if (current >= 0 && tracks != null && tracks[current] != null && AppSettings.isMusicOn()) {
            tracks[current].play();
        }
    }

    public static void setMusicVolume(int track, float volume) {
        if (tracks != null && tracks[track] != null) {
            tracks[track].setVolume(volume);
        }
    }

    public static boolean isMusicPlaying(int track) {
        return tracks != null && tracks[track] != null && tracks[track].isPlaying();
    }

    /** Silences the music as soon as the music setting is off. */
    public static void update() {
        // Turning the setting back on does not restart playback here; that waits for resumeMusic
        // or playMusic.
        if (current >= 0 && isMusicPlaying(current) && !AppSettings.isMusicOn()) {
            stopMusic();
        }
    }

    public static void dispose() {
        if (sounds != null) {
            for (Sound s : sounds) {
                if (s != null) {
                    s.dispose();
                }
            }
        }
        if (tracks != null) {
            for (com.badlogic.gdx.audio.Music m : tracks) {
                if (m != null) {
                    m.dispose();
                }
            }
        }
        // current is reset so that a later init starts with no chosen track.
        sounds = null;
        tracks = null;
        current = -1;
    }
}
