/*
 * Replaces the Android backend's GL 2.0 check with one that always passes, so AndroidLauncher can
 * start under Robolectric.
 */
package com.melbebex.emojirpg;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Robolectric has no EGL: this stands in for the GPU check, so AndroidLauncher can start. */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
