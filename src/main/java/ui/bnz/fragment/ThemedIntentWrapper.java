/*
 * Reads the theme resource stored in the intent's bundle under "BZFBW_T", and returns the app
 * theme when none was stored.
 */
package ui.bnz.fragment;

import android.content.Intent;

import androidx.annotation.NonNull;

import app.core.BundleWrapper;

import nz.co.belretro.droidbusinessbanking.R;

public class ThemedIntentWrapper<T> extends BundleWrapper {

    public ThemedIntentWrapper(@NonNull Intent intent) {
        super(intent);
    }

    public int getTheme() {
        return bundle.getInt("BZFBW_T", R.style.AppTheme);
    }

}
