/*
 * A holder that cannot be instantiated, for the deprecated FontStyle enum. FontStyle pairs each
 * style with a view id resource and maps an id back to its style through a static table built when
 * the enum class loads.
 */
package nz.co.belretro.droidbusinessbanking.common.util;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import nz.co.belretro.droidbusinessbanking.R;

/**
 * Font helpers.
 */
public final class FontHelper {

    /**
     * Private, so the holder is never instantiated.
     */
    private FontHelper() {
    }

    /**
     * Font styles keyed by their resource id.
     */
    @Deprecated
    public enum FontStyle {

        /**
         * Each constant's R.id value becomes its key in the lookup table. A new style needs only a
         * new constant here, since the static block picks it up from values().
         */
        Regular(R.id.FontRegular),
        RegularItalic(R.id.FontRegularItalic),
        RegularBold(R.id.FontRegularBold),
        RegularBoldItalic(R.id.FontRegularBoldItalic),
        SemiBold(R.id.FontSemiBold),
        SemiBoldItalic(R.id.FontSemiBoldItalic);

        /**
         * Filled once from values() in the static block. If two constants shared an id, the later one
         * would win.
         */
        private static Map<Integer, FontStyle> mLookupTable = new HashMap<>();

        static {
            // Enum constants are constructed before this block runs, so values() is complete here.
            for (FontStyle style : FontStyle.values()) {
                mLookupTable.put(style.mResourceId, style);
            }
        }

        private final int mResourceId;

        /**
         * Constructs the enum
         *
         * @param resId resource id mapping for this font style
         */
        FontStyle(@IdRes int resId) {
            mResourceId = resId;
        }

        /**
         * Returns the enum based on a particular resource mapping
         *
         * @param resId resource id mapping
         * @return font style for the id, or Regular if none matches
         */
        @NonNull
        public static FontStyle fromResourceId(@IdRes int resId) {
            // Looks the id up in the table built at class load. An id with no constant falls back
            // to Regular.
            FontStyle fontStyle = mLookupTable.get(resId);
            // Never returns null; an unknown id gives Regular.
            return fontStyle == null ? Regular : fontStyle;
        }
    }
}
