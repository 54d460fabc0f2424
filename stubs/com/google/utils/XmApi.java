/*
 * Every lifecycle call has an empty body, so create, resume, pause and destroy do nothing here.
 */
package com.google.utils;

import android.app.Activity;

/**
 * Stand-in for the third-party ad SDK, which cannot be had here: it follows the activity's
 * lifecycle and shows no ads.
 */
public class XmApi {
    public static void onCreate(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
