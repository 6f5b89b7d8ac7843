/*
 * Reads Resources.getSystem() metrics, which are the system-wide values, not an activity's own
 * configuration. density is read once when the class loads, while getWidth reads the metrics on
 * each call.
 */
package nz.co.belretro.droidbanking.common;

import android.content.res.Resources;

/**
 * Sizes of the device screen, read from the system display metrics.
 */
public final class Screen {

    /** Pixels per density-independent pixel. */
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Rounds to the nearest pixel: with density 2.625, 10 dp gives 26.25, so 26.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * density);
    }

    /** The screen width in pixels. */
    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * The width the hub's header spans beside the nav menu: the whole screen, as the menu slides
     * over the content.
     */
    public static int getNavMenuWidth() {
        return getWidth();
    }
}
