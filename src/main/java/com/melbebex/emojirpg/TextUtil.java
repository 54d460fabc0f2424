/*
 * Stateless wrappers over the JDK's clock, date formatting and default locale.
 */
package com.melbebex.emojirpg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates, times and the device language.
 */
public class TextUtil {

    /** Today as yyyy-MM-dd; saved dates are compared with it as strings. */
    public static String getDateNow() {
        // Locale.US keeps the digits ASCII, and the zero-padded pattern makes string order match
        // date order.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static long getTimeNow() {
        // Milliseconds since the epoch.
        return System.currentTimeMillis();
    }

    /** The device language code, such as "en" or "de". */
    public static String getLocaleString() {
        return Locale.getDefault().getLanguage();
    }

    /** The name of the animation saved with an emoji id. */
    public static String getBusAnimationName(int emojiId) {
        // An emojiId of 7 gives bus_7.
        return "bus_" + emojiId;
    }
}
