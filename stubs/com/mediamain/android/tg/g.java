/*
 * Stand-in for the ad SDK's date helper, which can't be had here: only the members the app calls.
 */
package com.mediamain.android.tg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class g {
    public static final g b = new g();

    /** Today, formatted with the given pattern. */
    public String e(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /** Today as yyyy-MM-dd. */
    public String d() {
        return e("yyyy-MM-dd");
    }
}
