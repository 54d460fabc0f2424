/*
 * Starts RpgGame in a 60-frames-a-second desktop window with a BillingBridge that is never ready,
 * answers both queries at once with six-entry arrays, and reports false to any purchase or consume
 * callback.
 */
package com.melbebex.emojirpg.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melbebex.emojirpg.BillingBridge;
import com.melbebex.emojirpg.RpgGame;

/**
 * Desktop start, a stand-in for the phone's screen: runs RpgGame in a portrait 540x960 window.
 * The mouse is the finger and key B is back. NoStore stands in for the Play store on a machine
 * that has none.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Emoji RPG");
        config.setWindowedMode(540, 960);
        // The same 8-bit stencil buffer AndroidLauncher asks for.
        config.setBackBufferConfig(8, 8, 8, 8, 16, 8, 0);
        // The game steps once a frame, at the phone's 60; without vsync (Xvfb) it would race.
        config.setForegroundFPS(60);
        new Lwjgl3Application(new RpgGame(new NoStore()), config);
    }

    /** Stand-in store: prices "N/A", purchases fail, nothing owned, opens nothing. */
    public static class NoStore implements BillingBridge {
        // The versionName and versionCode of AndroidManifest.xml.
        static final String VERSION_NAME = "1.0";
        static final int VERSION_CODE = 1;

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public void openStorePage() {
        }

        @Override
        public void openFacebookPage() {
        }

        @Override
        public void purchase(String sku, ResultCallback callback) {
            if (callback != null)
                callback.onResult(false);
        }

        @Override
        public void consume(String sku, ResultCallback callback) {
            if (callback != null)
                callback.onResult(false);
        }

        @Override
        public void queryProducts(ProductsCallback callback) {
            callback.onProducts(new String[]{"N/A", "N/A", "N/A", "N/A", "N/A", "N/A"});
        }

        @Override
        public void queryPurchases(ProductsCallback callback) {
            callback.onProducts(new String[]{"0", "0", "0", "0", "0", "0"});
        }

        @Override
        public String getVersionName() {
            return VERSION_NAME;
        }

        @Override
        public int getVersionCode() {
            return VERSION_CODE;
        }
    }
}
