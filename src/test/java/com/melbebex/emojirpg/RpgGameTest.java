/*
 * Builds the game in the headless harness with the desktop NoStore bridge, then follows one
 * lifecycle: it runs frames, pauses, resumes, runs more frames and disposes. After each step it
 * checks a visible effect: the screen is cleared each frame, a pause writes the "time" preference,
 * and dispose releases the shared batch.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.atLeast;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.melbebex.emojirpg.desktop.DesktopLauncher;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The game's lifecycle as the desktop start runs it. */
public class RpgGameTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void runsFramesSavesOnPauseAndGoesOnAfterResume() {
        BillingBridge store = new DesktopLauncher.NoStore();
        HeadlessGame h = new HeadlessGame(store, folder.getRoot());
        assertNotNull(RpgGame.game);
        // AppSettings takes its version code from the bridge handed to the game, so both must
        // report the same number.
        assertEquals(store.getVersionCode(), AppSettings.getVersionCode());

        h.frames(60);
        // verify works only on a Mockito mock, so h.gl is one; each frame clears colour and
        // stencil once, so 60 frames give at least 60 clears.
        verify(h.gl, atLeast(60)).glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

        h.game.pause();
        assertTrue(Gdx.app.getPreferences(AppSettings.PREFERENCES_NAME).contains("time"));
        h.game.resume();
        h.frames(30);
        // Mockito counts calls over the whole test, so the 60 frames before the pause and the 30
        // after it need at least 90 clears.
        verify(h.gl, atLeast(90)).glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_STENCIL_BUFFER_BIT);

        h.game.dispose();
        // The batch is a static field, so dispose must null it or the next game built in the same
        // JVM would find the old one.
        assertNull(RpgGame.batch);
    }
}
