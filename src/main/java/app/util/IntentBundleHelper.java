/*
 * Static helpers that keep no state: string building around a StringBuilder the caller owns, font
 * loading for a label, and finding or creating a Bundle extra inside an Intent.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

/**
 * Small shared helpers for string building and for the bundle extra that wraps screen arguments.
 */
public final class IntentBundleHelper {
    /**
     * Private, so no instance can be made.
     */
    private IntentBundleHelper() {
    }

    public static StringBuilder newStringBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends value and suffix to builder and returns the text.
     */
    public static String appendAndBuild(StringBuilder builder, Object value, String suffix) {
        // The builder keeps what is appended, so repeated calls extend the same text. With "Total:
        // " already in it, value 5 and suffix "%" return "Total: 5%".
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Appends the string resource resId and then suffix to builder.
     */
    public static StringBuilder appendResourceString(Context context, int resId, StringBuilder builder, String suffix) {
        builder.append(context.getString(resId));
        builder.append(suffix);
        return builder;
    }

    /**
     * Sets the font resource fontId, loaded through view's context, on label.
     */
    public static void applyFont(View view, int fontId, TextView label) {
        label.setTypeface(ResourcesCompat.getFont(view.getContext(), fontId));
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, int second) {
        // The int is written in decimal: "Step " and 2 give "Step 2".
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Returns the bundle extra stored under key, first attaching a new empty one when the intent
     * has none.
     */
    public static Bundle getOrCreateBundle(Intent intent, String key) {
        Bundle bundle = intent.getBundleExtra(key);
        // A new Bundle is made and put into the intent only when none is stored under key.
        if (bundle == null) {
            bundle = new Bundle();
            intent.putExtra(key, bundle);
        }
        // Callers write into the returned bundle after it has been attached, as openPicker in
        // ZalleNixPresenter does.
        return bundle;
    }
}
