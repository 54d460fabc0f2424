/*
 * Runs the real RpgGame without a window or GPU: the constructor puts a GL20 mock, a fixed-size
 * MockGraphics and a Touch input into the static Gdx fields, then creates and sizes the game. Time
 * moves only through frames, which runs posted runnables, updates the touch edge and renders once.
 * press, drag, release, tap and back change the Touch state or call the game's input processor
 * between frames. Preferences go through App to files in the given folder, so a new harness on the
 * same folder reads what an earlier one saved.
 */
package com.melbebex.emojirpg;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;

import org.mockito.stubbing.Answer;

import java.io.File;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Test harness: libGDX headless with a GL20 mock (shaders compile and link, everything else
 * answers 0), a 540x960 screen, preferences kept in the given folder, and a stand-in Gdx.input
 * that a test presses, drags and releases. RpgGame runs frame by frame on the test thread.
 */
final class HeadlessGame {
    /**
     * Screen size in pixels; every tap coordinate in the tests assumes it.
     */
    static final int WIDTH = 540, HEIGHT = 960;

    final GL20 gl = mock(GL20.class);
    final Touch input = new Touch();
    final RpgGame game;
    private final App app;

    HeadlessGame(BillingBridge store, File preferencesFolder) {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // No loop of its own: frames run only when a test asks.
        config.updatesPerSecond = -1;
        // App is built first because the headless application assigns the Gdx fields itself; the
        // lines below then replace GL, graphics and input with the harness's own.
        app = new App(preferencesFolder, config);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        // Shared by shader and program queries: it writes into the caller's IntBuffer at index 0,
        // 1 for compile and link status and 0 for any other query, such as a log length.
        Answer<Void> status = invocation -> {
            int pname = invocation.getArgument(1);
            IntBuffer params = invocation.getArgument(2);
            params.put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
            return null;
        };
        doAnswer(status).when(gl).glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
        doAnswer(status).when(gl).glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.gl30 = null;
        Gdx.graphics = new Screen();
        Gdx.input = input;
        game = new RpgGame(store);
        // create and resize come only after every Gdx field has been set, so the game sees the
        // harness's GL, graphics and input from its first call.
        game.create();
        game.resize(WIDTH, HEIGHT);
    }

    /** Runs n frames: posted runnables, then RpgGame.render. */
    void frames(int n) {
        for (int i = 0; i < n; i++) {
            // Runnables posted through Gdx.app run before input and render, so their effects show
            // in the same frame.
            app.executeRunnables();
            // justTouched holds for exactly one frame: after press and frames(3) it is true in the
            // first frame and false in the second and third, because wasTouched is already true by
            // then.
            input.justTouched = input.touched && !input.wasTouched;
            input.wasTouched = input.touched;
            game.render();
        }
    }

    /** A finger down at (x, y) pixels from the top left, held for a few frames, then lifted. */
    void tap(int x, int y) {
        press(x, y);
        // Three held frames and two after the release let the game see both the down edge and the
        // up edge.
        frames(3);
        release();
        frames(2);
    }

    void press(int x, int y) {
        input.touched = true;
        input.x = x;
        input.y = y;
    }

    /** Moves a pressed finger to (x, y) in the given number of frames. */
    void drag(int x, int y, int steps) {
        // Starts from the current finger position, so press must come first; drag never sets
        // touched. Integer steps truncate, e.g. (270, 600) to (330, 560) in 3 steps gives (290,
        // 587), (310, 574), (330, 560); the last step always lands on the target.
        int x0 = input.x, y0 = input.y;
        for (int i = 1; i <= steps; i++) {
            input.x = x0 + (x - x0) * i / steps;
            input.y = y0 + (y - y0) * i / steps;
            frames(1);
        }
    }

    void release() {
        input.touched = false;
    }

    /** The back key, pressed and released, then one frame. */
    void back() {
        // Goes straight to the processor the game last registered rather than through polling;
        // with none registered these calls throw.
        input.getInputProcessor().keyDown(Keys.BACK);
        input.getInputProcessor().keyUp(Keys.BACK);
        frames(1);
    }

    /**
     * One-finger input: only pointer 0 is ever touched, and other pointers read as untouched at
     * (0, 0). The processor is kept so that back can reach it.
     */
    static final class Touch extends MockInput {
        boolean touched, wasTouched, justTouched;
        int x, y;
        private InputProcessor processor;

        @Override
        public void setInputProcessor(InputProcessor processor) {
            this.processor = processor;
        }

        @Override
        public InputProcessor getInputProcessor() {
            return processor;
        }

        @Override
        public boolean isTouched() {
            return touched;
        }

        @Override
        public boolean isTouched(int pointer) {
            return pointer == 0 && touched;
        }

        @Override
        public boolean justTouched() {
            return justTouched;
        }

        @Override
        public int getX() {
            return x;
        }

        @Override
        public int getX(int pointer) {
            return pointer == 0 ? x : 0;
        }

        @Override
        public int getY() {
            return y;
        }

        @Override
        public int getY(int pointer) {
            return pointer == 0 ? y : 0;
        }
    }

    private static final class Screen extends MockGraphics {
        @Override
        public int getWidth() {
            return WIDTH;
        }

        @Override
        public int getHeight() {
            return HEIGHT;
        }

        @Override
        public int getBackBufferWidth() {
            return WIDTH;
        }

        @Override
        public int getBackBufferHeight() {
            return HEIGHT;
        }

        /**
         * A fixed step ties game time to the frame count: 60 frames are one second.
         */
        @Override
        public float getDeltaTime() {
            return 1 / 60f;
        }

        /**
         * Reads Gdx.gl20 on every call, so a GL swapped in after set-up, as EmojisPageTest.inWorld
         * does, is the one returned.
         */
        @Override
        public GL20 getGL20() {
            return Gdx.gl20;
        }
    }

    /**
     * With an empty ApplicationAdapter as the listener, the headless loop never renders the game;
     * RpgGame runs only from frames.
     */
    private static final class App extends HeadlessApplication {
        private final Map<String, Preferences> preferences = new HashMap<String, Preferences>();
        private final File folder;

        App(File folder, HeadlessApplicationConfiguration config) {
            super(new ApplicationAdapter() {
            }, config);
            this.folder = folder;
        }

        /**
         * One HeadlessPreferences per name per App, backed by a file of that name in the folder; a
         * later App starts with an empty map and so reads from the file.
         */
        @Override
        public Preferences getPreferences(String name) {
            if (!preferences.containsKey(name))
                preferences.put(name, new HeadlessPreferences(new FileHandle(new File(folder, name))));
            return preferences.get(name);
        }
    }
}
