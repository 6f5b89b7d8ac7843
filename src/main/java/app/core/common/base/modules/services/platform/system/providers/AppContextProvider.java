/*
 * Hands out the application context taken from the app's static instance, and on dispose re-runs
 * that instance's logging setup instead of releasing anything.
 */
package app.core.common.base.modules.services.platform.system.providers;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.common.base.modules.services.platform.system.contracts.ContextProvider;
import app.timer.control.Stopwatch;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;

/**
 * Supplies the application context and lets the application re-run its logging setup.
 */
public class AppContextProvider implements ContextProvider {

    public final Stopwatch delegate;

    public AppContextProvider(Stopwatch provider) {
        delegate = provider;
    }

    @NonNull
    @Override
    public Context getContext() {
        // Reads the static application instance, so that instance must be set before this is first
        // called; the application context outlives any single activity.
        return BNZApplication.instance.getApplicationContext();
    }

    @Override
    public void dispose() {
        BNZApplication.instance.setupLogging();
    }
}
