/*
 * Starts AndroidLauncher under Robolectric, with the GL check shadowed, and tests the StoreManager
 * it creates as its game. The tests use BillingHelper's static hooks to set billing, prices and
 * ownership, and call the store with callbacks that keep the last answer in fields. A purchase
 * finishes only when the launcher's onActivityResult is called, so the tests call it themselves
 * with OK or CANCELED. The setup stores preferences before launch so the start-up handling of
 * preferences can be checked, and the teardown shuts the activity down.
 */
package com.melbebex.emojirpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The store bridge that AndroidLauncher hands to RpgGame, over the BillingHelper stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = {"com.badlogic.gdx.backends.android"})
public class StoreManagerTest {
    // Answers come in this order: five packs and then the coin doubler, so index i of every answer
    // belongs to SKUS[i].
    private static final String[] SKUS = {"product_1", "product_2", "product_3", "product_4", "product_5", "product_coin_doubler"};

    private ActivityController<AndroidLauncher> controller;
    private AndroidLauncher launcher;
    private StoreManager store;
    private String[] answer;
    private Boolean result;

    @Before
    public void start() {
        // Seeds a legacy key and a coin count before the launcher starts, so the version test can
        // check that launch removed the first and kept the second.
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("world1_isChestnut1PickedUp", true).putInt("coins", 7).commit();
        // setup runs the activity through create, start and resume, which builds the store.
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        store = launcher.game;
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    // Keeps a copy of the array so the assertions see the values as they were delivered.
    private final BillingBridge.ProductsCallback products = new BillingBridge.ProductsCallback() {
        @Override
        public void onProducts(String[] values) {
            answer = values.clone();
        }
    };

    // result is a Boolean: null means no answer yet, which lets the test reset it and tell a new
    // false from an old one.
    private final BillingBridge.ResultCallback outcome = new BillingBridge.ResultCallback() {
        @Override
        public void onResult(boolean success) {
            result = success;
        }
    };

    @Test
    public void pricesInOrderWithNaWhereBillingOrTheQueryFails() {
        store.queryProducts(products);
        // Billing is off by default, so every slot answers "N/A".
        assertArrayEquals(new String[]{"N/A", "N/A", "N/A", "N/A", "N/A", "N/A"}, answer);

        BillingHelper.setBillingAvailable(true);
        for (int i = 0; i < SKUS.length; i++)
            if (i != 2)
                BillingHelper.setPrice(SKUS[i], "$" + i);
        store.queryProducts(products);
        assertArrayEquals(new String[]{"$0", "$1", "N/A", "$3", "$4", "$5"}, answer);
    }

    @Test
    public void ownedPacksAreConsumedOnceAndTheDoublerStaysOwned() {
        BillingHelper.setBillingAvailable(true);
        BillingHelper.setOwned("product_2");
        BillingHelper.setOwned("product_5");
        BillingHelper.setOwned("product_coin_doubler");
        store.queryPurchases(products);
        // The first query reports product_2, product_5 and the doubler as owned ("1") and consumes
        // the two packs. The second query therefore shows only the doubler, which is not consumed.
        assertArrayEquals(new String[]{"0", "1", "0", "0", "1", "1"}, answer);
        store.queryPurchases(products);
        assertArrayEquals(new String[]{"0", "0", "0", "0", "0", "1"}, answer);
    }

    @Test
    public void purchaseAndBuyThenConsumeAnswerFalseOnAnyFailure() {
        store.purchase("product_coin_doubler", outcome);
        // With billing unavailable, purchase and consume both answer false at once.
        assertFalse(result);
        store.consume("product_1", outcome);
        assertFalse(result);

        BillingHelper.setBillingAvailable(true);
        BillingHelper.setPrice("product_1", "$1");
        // Consuming a pack that is not owned first starts a purchase; a cancelled purchase screen
        // ends it with false.
        store.consume("product_1", outcome);
        launcher.onActivityResult(BillingHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(result);
        // result is reset so the false checked below must come from this cancelled purchase and
        // not from the earlier one.
        BillingHelper.setPrice("product_coin_doubler", "$6");
        result = null;
        store.purchase("product_coin_doubler", outcome);
        launcher.onActivityResult(BillingHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertFalse(result);

        store.consume("product_1", outcome);
        // RESULT_OK makes BillingHelper own the pack, and the store then consumes it, so the
        // answer is true and the pack no longer shows as owned.
        launcher.onActivityResult(BillingHelper.PURCHASE_REQUEST_CODE, Activity.RESULT_OK, null);
        assertTrue(result);
        // Consumed at once, so the pack is no longer owned.
        store.queryPurchases(products);
        assertEquals("0", answer[0]);
    }

    @Test
    public void storePageFallsBackToTheWebAndLikeOpensFacebook() {
        // Robolectric starts any intent by default, so the first attempt opens the market link.
        store.openStorePage();
        assertEquals("market", shadowOf(launcher).getNextStartedActivity().getData().getScheme());

        // With no market app installed, only the web page can be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.samplestudio.emojirpg"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        store.openStorePage();
        assertEquals("play.google.com", shadowOf(launcher).getNextStartedActivity().getData().getHost());

        // The Facebook page opens as a web link, so it is registered the same way.
        Intent facebook = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/samplestudiogames"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(facebook, new ResolveInfo());
        store.openFacebookPage();
        assertEquals("www.facebook.com", shadowOf(launcher).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void versionComesFromTheManifestAndTheLegacyPreferenceIsGone() {
        // Name and code come from the test manifest.
        assertEquals("1.0", store.getVersionName());
        assertEquals(1, store.getVersionCode());
        android.content.SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences(AppSettings.PREFERENCES_NAME, Context.MODE_PRIVATE);
        // Launch removed the legacy key seeded in the setup but kept the coins.
        assertFalse(preferences.contains("world1_isChestnut1PickedUp"));
        assertEquals(7, preferences.getInt("coins", 0));
    }
}
