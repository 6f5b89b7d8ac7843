/*
 * Holds one Bundle chosen at construction: a fresh one, a given one, or the intent's wrapper
 * bundle from IntentBundleHelper. Writes go to the held bundle, which is shared with whatever
 * supplied it.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.util.IntentBundleHelper;

/**
 * Typed access to a bundle. For an intent, the bundle is its nested "BundleWrapperBundle" extra,
 * created when missing.
 */
public class BundleWrapper {

    public final Bundle bundle;

    /** Wraps a new empty bundle. */
    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleWrapper(@NonNull Intent intent) {
        this(IntentBundleHelper.getOrCreateBundle(intent, "BundleWrapperBundle"));
    }
}
