/*
 * Decides, by comparing against string resources, whether a WebView link of a given type is
 * handled.
 */
package app.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import nz.co.belretro.droidbusinessbanking.R;

public class WebViewLinkHelper {
    public static boolean shouldHandleLink(@NonNull Context context, @NonNull String url, @NonNull String type) {
        // Remote links are handled when they start with the telephone or mail prefix or end with
        // the PDF suffix. Local links are handled only with the telephone prefix, and any other
        // type returns false. For example, a PDF link counts when remote but not when local.
        if (type.equals(context.getString(R.string.WebView_TypeRemote))) {
            if (!url.startsWith(context.getString(R.string.WebView_PrefixTelephone)) && !url.startsWith(context.getString(R.string.WebView_PrefixMail)) && !url.endsWith(context.getString(R.string.WebView_SuffixPDF))) {
                return false;
            }
        } else if (!type.equals(context.getString(R.string.WebView_TypeLocal)) || !url.startsWith(context.getString(R.string.WebView_PrefixTelephone))) {
            return false;
        }
        return true;
    }
}
