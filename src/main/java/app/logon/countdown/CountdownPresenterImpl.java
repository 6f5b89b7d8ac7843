/*
 * Holds the one time password code and the authentication and retrieving countdown states in
 * memory and in the preference store, under one shared save timestamp. The constructor attaches an
 * internal listener to the CodeView and reloads stored values only when that timestamp is near the
 * current time. A code from the view goes straight to the callback if one is set; otherwise it is
 * held with a deadline until start stores it, delivers it, or discards it as expired and
 * refreshes. start and the internal listener lock the same instance.
 */
package app.logon.countdown;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logon.otp.view.CodeView;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import nz.co.belretro.droidbanking.styleguide.countdown.SGCountdown;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import time.clock.api.TimeSource;

/**
 * Keeps the one time password code and countdown states, persisted with a timestamp. Saved
 * values are only restored while the saved timestamp is within the timeout.
 */
public class CountdownPresenterImpl implements CountdownPresenter {
    /**
     * Set while a refresh of the view is outstanding, so start does not request another one until
     * a code arrives.
     */
    public boolean pending;
    public CodeView.CodeListener callback;
    public final CodeView.CodeListener internalListener;
    public Parcelable authCountdownState;
    public Parcelable retrievingCountdownState;
    /**
     * Deadline for pendingCode: the wall-clock time it arrived plus timeoutMillis.
     */
    public long lastTimestamp;
    public final long timeoutMillis;
    public final TimeSource clock;
    public final PreferenceStore preferences;
    public String code;
    public final CodeView view;
    /**
     * Code received while no callback was set; null when nothing is held.
     */
    public String pendingCode;

    public CountdownPresenterImpl(
        @NonNull Context context,
        @NonNull CodeView view,
        @NonNull TimeSource clock,
        @NonNull PreferenceStore preferences) {
        this.view = view;
        this.code = "";
        this.pending = false;
        this.pendingCode = null;
        this.internalListener = new CodeView.CodeListener() {
            @Override
            public void onCodeReady(@NonNull String code) {
                // Locks the outer presenter rather than the anonymous listener, so this runs
                // exclusively with the synchronized start.
                synchronized (CountdownPresenterImpl.this) {
                    pending = false;
                    if (callback == null) {
                        long timestamp = clock.wallClockMillis();
                        // Without a callback the code is kept for start; e.g. arriving at 50000 ms
                        // with a 30000 ms timeout, it stays deliverable until 80000 ms.
                        lastTimestamp = timestamp + timeoutMillis;
                        pendingCode = code;
                        long delay = timeoutMillis / 1000;
                    } else {
                        callback.onCodeReady(code);
                        pendingCode = null;
                    }
                }
            }
        };
        this.view.attachListener(internalListener);
        this.clock = clock;
        this.preferences = preferences;

        Resources res = context.getResources();
        int timeoutSeconds = res.getInteger(R.integer.MobileAuthenticator_GarvelixCodeUiTimeoutSeconds);
        // Multiplying by 1000L widens to long before the product is formed; e.g. 120 seconds gives
        // 120000 ms.
        this.timeoutMillis = timeoutSeconds * 1000L;

        long nowMillis = clock.wallClockMillis();
        long savedMillis =
            preferences.getLongByName(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_SAVE_TIMESTAMP, 0);

        boolean validSavedTimestamp;
        // Saved values count only if the saved timestamp lies within timeoutMillis of now in
        // either direction; with a 120000 ms timeout, a saved 1000000 is accepted for now from
        // 880000 through 1120000. A missing timestamp reads as 0 and fails unless the clock itself
        // is near zero.
        if ((savedMillis + timeoutMillis) < nowMillis) {
            long elapsedSeconds = (nowMillis - savedMillis) / 1000;
            validSavedTimestamp = false;
        } else if ((savedMillis - timeoutMillis) > nowMillis) {
            long elapsedSeconds = (savedMillis - nowMillis) / 1000;
            validSavedTimestamp = false;
        } else {
            validSavedTimestamp = true;
        }

        if (validSavedTimestamp) {
            // Each stored JSON string is passed with a fresh Bundle to SGCountdown.saveState and
            // that Bundle becomes the in-memory state; an absent key leaves the state null.
            String authJson = preferences.getStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_AUTHENTICATION_COUNTDOWN_STATE, null);
            if (authJson != null) {
                Bundle state = new Bundle();
                SGCountdown.saveState(authJson, state);
                this.authCountdownState = state;
            }

            String retrievingJson = preferences.getStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_RETRIEVING_COUNTDOWN_STATE, null);
            if (retrievingJson != null) {
                Bundle state = new Bundle();
                SGCountdown.saveState(retrievingJson, state);
                this.retrievingCountdownState = state;
            }

            // Falls back to the current empty code when no code is stored.
            this.code = preferences.getStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_EXPOSED_GARVELIX_CODE, this.code);
        }
    }

    @Override
    public void restoreAuthState(@NonNull Parcelable state) {
        this.authCountdownState = state;
        String serialised = SGCountdown.stateToJson(state);
        preferences.putStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_AUTHENTICATION_COUNTDOWN_STATE, serialised);
        // Every persisting method refreshes the one shared timestamp, which extends the restore
        // window for all three stored values, not just this one.
        saveTimestamp();
    }

    @Override
    @NonNull
    public String getCode() {
        return code;
    }

    @Override
    public void restoreRetrievingState(@Nullable Parcelable state) {
        retrievingCountdownState = state;
        // A null state clears the stored JSON, so a later construction restores nothing for this
        // countdown.
        if (state == null) {
            preferences.putStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_RETRIEVING_COUNTDOWN_STATE, null);
        } else {
            String serialised = SGCountdown.stateToJson(state);
            preferences.putStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_RETRIEVING_COUNTDOWN_STATE, serialised);
        }
        saveTimestamp();
    }

    @Override
    public synchronized void start() {
        // No held code: ask the view for one, but only once until the internal listener clears
        // pending.
        if (pendingCode == null) {
            if (!pending) {
                pending = true;
                view.refresh();
            }
            return;
        }

        // Without a callback the held code simply becomes the current code returned by getCode.
        if (callback == null) {
            code = pendingCode;
        } else if (clock.wallClockMillis() > lastTimestamp) {
            long elapsedSeconds = (clock.wallClockMillis() - lastTimestamp) / 1000;
            pending = true;
            view.refresh();
        } else {
            long delay = (lastTimestamp - clock.wallClockMillis()) / 1000;
            callback.onCodeReady(pendingCode);
        }
        // Clearing here means each held code is used at most once.
        pendingCode = null;
    }

    @Nullable
    @Override
    public Parcelable getAuthCountdownState() {
        return authCountdownState;
    }

    @Override
    public void setCallback(@Nullable CodeView.CodeListener callback) {
        this.callback = callback;
    }

    @Override
    public void saveCode(@NonNull String code) {
        this.code = code;
        preferences.putStringByKey(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_EXPOSED_GARVELIX_CODE, code);
        saveTimestamp();
    }

    @Nullable
    @Override
    public Parcelable getRetrievingCountdownState() {
        return retrievingCountdownState;
    }

    /**
     * Records the current wall-clock time, which the constructor later checks against the timeout.
     */
    public final synchronized void saveTimestamp() {
        preferences.putLongByName(CommonSharedPreferenceKey.MOBILE_AUTHENTICATOR_SAVE_TIMESTAMP, clock.wallClockMillis());
    }
}
