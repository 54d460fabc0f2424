/*
 * All state is static and shared by every caller until dispose clears it. Each query and consume
 * call answers its listener before returning. A purchase is different: it holds the listener until
 * onActivityResult with the purchase request code. While one purchase is pending, a second is
 * refused at once.
 */
package com.melbebex.emojirpg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play billing service helper, which cannot be had here. It answers unpaid:
 * billing is unavailable, no product has a price, purchases fail and nothing is owned. Only a
 * test's own call to setBillingAvailable, setPrice or setOwned changes that. The key handed to
 * init is neither checked nor kept. A purchase waits for the purchase screen's activity result,
 * which AndroidLauncher forwards to onActivityResult.
 */
public class BillingHelper {
    public static final int PURCHASE_REQUEST_CODE = 10001;

    private static boolean setUp;
    private static boolean available;
    private static final Map<String, String> prices = new HashMap<String, String>();
    private static final Set<String> owned = new HashSet<String>();
    private static String pendingSku;
    private static PurchaseListener pendingListener;

    public interface BillingAvailableListener {
        void onBillingAvailable(boolean isBillingAvailable);
    }

    public interface PurchaseListener {
        void onPurchased(boolean isPurchaseSuccessful);
    }

    public interface ConsumeListener {
        void onConsumed(boolean isConsumeSuccessful);
    }

    public interface ItemDetailsListener {
        void onItemDetails(boolean isSuccessful, String price, String title, String description);
    }

    public interface ItemOwnedListener {
        void onItemOwned(boolean isItemOwned);
    }

    public static void init(Context appContext, Activity activity, String key) {
        setUp = true;
    }

    public static void dispose() {
        setUp = false;
        available = false;
        prices.clear();
        owned.clear();
        pendingSku = null;
        pendingListener = null;
    }

    /** Test hook: whether the device has a billing service. */
    public static void setBillingAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    /** Test hook: lists a product in the store at the given price. */
    public static void setPrice(String sku, String price) {
        prices.put(sku, price);
    }

    /** Test hook: the account owns the product. */
    public static void setOwned(String sku) {
        owned.add(sku);
    }

    public static void checkBillingAvailable(BillingAvailableListener listener) {
        listener.onBillingAvailable(setUp && available);
    }

    public static void queryItemDetails(String sku, ItemDetailsListener listener) {
        String price = setUp && available ? prices.get(sku) : null;
        listener.onItemDetails(price != null, price, sku, "");
    }

    public static void checkItemOwned(String sku, ItemOwnedListener listener) {
        listener.onItemOwned(setUp && available && owned.contains(sku));
    }

    /** Starts a purchase of a listed, unowned product; it ends with the activity result. */
    public static void purchase(String sku, PurchaseListener listener) {
        if (!setUp || !available || !prices.containsKey(sku) || owned.contains(sku) || pendingListener != null) {
            listener.onPurchased(false);
            return;
        }
        pendingSku = sku;
        pendingListener = listener;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PURCHASE_REQUEST_CODE || pendingListener == null) {
            return;
        }
        PurchaseListener listener = pendingListener;
        boolean purchased = resultCode == Activity.RESULT_OK;
        if (purchased) {
            owned.add(pendingSku);
        }
        pendingSku = null;
        pendingListener = null;
        listener.onPurchased(purchased);
    }

    public static void consume(String sku, ConsumeListener listener) {
        listener.onConsumed(setUp && available && owned.remove(sku));
    }
}
