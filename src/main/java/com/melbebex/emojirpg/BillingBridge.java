/*
 * Declares the platform services the game calls for purchases, store and social pages, and build
 * version info. Purchase and consume report success through a ResultCallback, and product and
 * purchase queries return a string array through a ProductsCallback.
 */
package com.melbebex.emojirpg;

public interface BillingBridge {
    /**
     * Product ids to pass as sku to purchase and consume.
     */
    String SKU_PRODUCT_2 = "product_2";
    String SKU_PRODUCT_3 = "product_3";
    String SKU_PRODUCT_4 = "product_4";
    String SKU_PRODUCT_5 = "product_5";
    String SKU_PRODUCT_1 = "product_1";
    String SKU_COIN_DOUBLER = "product_coin_doubler";

    boolean isReady();

    void openStorePage();

    void openFacebookPage();

    void purchase(String sku, ResultCallback callback);

    void consume(String sku, ResultCallback callback);

    void queryProducts(ProductsCallback callback);

    void queryPurchases(ProductsCallback callback);

    String getVersionName();

    int getVersionCode();

    abstract class ResultCallback {
        public abstract void onResult(boolean success);
    }

    abstract class ProductsCallback {
        public abstract void onProducts(String[] products);
    }
}
