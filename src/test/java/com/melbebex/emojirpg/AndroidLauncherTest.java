/*
 * Drives AndroidLauncher through Robolectric's lifecycle with the graphics shadow, then checks the
 * window, the view tree, the RpgGame listener, a billing round-trip through onActivityResult, and
 * that destroying the activity turns billing off.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Android start, as the system runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class AndroidLauncherTest {

    @Test
    public void startsWholeAndReleasesBillingOnDestroy() {
        // setup runs create, start and resume, so the view tree and the listener exist.
        ActivityController<AndroidLauncher> controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        AndroidLauncher launcher = controller.get();

        assertTrue(launcher.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((launcher.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // The launcher's layout holds the GL surface as its first child.
        assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
        assertTrue(launcher.getApplicationListener() instanceof RpgGame);
        // The same object, not a copy.
        assertSame(launcher.game, RpgGame.actionResolver);

        // BillingHelper was set up: a purchase starts and ends with the forwarded activity result.
        BillingHelper.setBillingAvailable(true);
        BillingHelper.setPrice(BillingBridge.SKU_COIN_DOUBLER, "1.99");
        // Slot 0 marks that the callback ran, and slot 1 holds its success flag.
        final boolean[] result = new boolean[2];
        launcher.game.purchase(BillingBridge.SKU_COIN_DOUBLER, new BillingBridge.ResultCallback() {
            @Override
            public void onResult(boolean success) {
                result[0] = true;
                result[1] = success;
            }
        });
        // The purchase waits for the activity result, so nothing has answered yet.
        assertFalse(result[0]);
        // Forwarding the purchase request code with RESULT_OK completes it with success.
        launcher.onActivityResult(BillingHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(result[0] && result[1]);

        // Runs the rest of the lifecycle down to onDestroy.
        controller.pause().stop().destroy();
        // Starts true, so the assertion passes only if the listener is called with false.
        final boolean[] available = {true};
        BillingHelper.checkBillingAvailable(new BillingHelper.BillingAvailableListener() {
            @Override
            public void onBillingAvailable(boolean isBillingAvailable) {
                available[0] = isBillingAvailable;
            }
        });
        assertFalse(available[0]);
    }
}
