/*
 * Screen that shows the mobile authenticator code with two countdown views, bound to a
 * MobileAuthenticatorViewModel held in presenter2. The view model reaches the activity through a
 * weak proxy around viewListener, and each callback drives a view in binding. onPause stores the
 * code and both countdown states in the view model's countdown holder. onResume reattaches the
 * listener, restores or starts the countdowns, and refreshes the code. onSaveInstanceState
 * finishes the activity unless it is being recreated for a configuration change or a refresh is
 * under way.
 */
package nz.co.belretro.droidbusinessbanking.features.logon.mobileauthenticator.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.transition.TransitionManager;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.databinding.CountdownBinding;
import app.mobileauth.view.MobileAuthenticatorViewModel;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import app.util.IntentBundleHelper;
import nz.co.belretro.droidbanking.styleguide.countdown.SGCountdown;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import nz.co.belretro.droidbusinessbanking.ui.BNZActionBarActivity;
import nz.co.belretro.droidbusinessbanking.ui.WebViewActivity;

public class MobileAuthenticatorActivity extends BNZActionBarActivity {
    /**
     * Set in onCreate. Every viewListener callback reads it, so those callbacks must only run
     * after onCreate.
     */
    public CountdownBinding binding;
    public final MobileAuthenticatorViewModel.MobileAuthenticatorView viewListener = new MobileAuthenticatorViewModel.MobileAuthenticatorView() {
        @Override
        public void showLoading() {
            // Closes the screen. onSaveInstanceState calls it when the activity is leaving without
            // a configuration change and no refresh is running.
            MobileAuthenticatorActivity.this.finish();
        }

        @Override
        public void hideLoading() {
            // The first countdown is configured by restartCountdown without being started; this
            // callback is what starts it.
            MobileAuthenticatorActivity.this.binding.firstCountdown.start();
        }

        @Override
        public void startCountdown(int duration, @NonNull SGCountdown.TimerListener countdownTimerListener) {
            MobileAuthenticatorActivity.this.binding.secondCountdown.setCountdownTimerListener(countdownTimerListener);
            MobileAuthenticatorActivity.this.binding.secondCountdown.setCountdownDurationSeconds(duration);
            MobileAuthenticatorActivity.this.binding.secondCountdown.start();
        }

        @Override
        public void stopCountdown() {
            // Only begins a delayed transition on the container, so the next layout change inside
            // it is animated.
            TransitionManager.beginDelayedTransition(MobileAuthenticatorActivity.this.binding.countdownContainer);
        }

        @Override
        public void navigateTo(@NonNull Parcelable state) {
            MobileAuthenticatorActivity.this.binding.secondCountdown.onRestoreInstanceState(state);
        }

        @Override
        public void navigateForResult(@NonNull Parcelable state) {
            MobileAuthenticatorActivity.this.binding.firstCountdown.onRestoreInstanceState(state);
        }

        @Override
        public void showWebContent(@NonNull String title, @NonNull WebViewBundleWrapper.ContentType contentType, @NonNull String content) {
            Intent activity = new Intent(MobileAuthenticatorActivity.this, WebViewActivity.class);
            Bundle wrapper;
            if (activity.hasExtra("BundleWrapperBundle")) {
                wrapper = activity.getBundleExtra("BundleWrapperBundle");
            } else {
                wrapper = IntentBundleHelper.getOrCreateBundle(activity, "BundleWrapperBundle");
            }
            wrapper.putString("WVBWWVT", title);
            wrapper.putSerializable("WVBWWVCT", contentType);
            wrapper.putString("WVBWWVC", content);
            MobileAuthenticatorActivity.this.startActivity(activity);
        }

        @Override
        public void restartCountdown(@IntRange(from = 0) int duration, @NonNull SGCountdown.TimerListener countdownTimerListener) {
            MobileAuthenticatorActivity.this.binding.firstCountdown.setCountdownDurationSeconds(duration);
            MobileAuthenticatorActivity.this.binding.firstCountdown.setCountdownTimerListener(countdownTimerListener);
        }

        @Override
        public void showError(@NonNull String errorText) {
            UiUtils.underlineText(MobileAuthenticatorActivity.this.binding.footer, errorText);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setTitle("");
        if (getSupportActionBar() != null) {
            // Replaces the up arrow with a close icon.
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_blue);
        }
        this.binding = (CountdownBinding) DataBindingUtil.setContentView(this, R.layout.mobile_authenticator_activity);
        this.binding.setViewModel(this.presenter2);
        MobileAuthenticatorViewModel presenter = this.presenter2;
        // The view model talks to the activity through a proxy around the listener
        presenter.target = (MobileAuthenticatorViewModel.MobileAuthenticatorView) WeakProxies.create(this.viewListener, presenter.targetClass);
        // Shows the learn-more text underlined in the footer, then gives the first countdown (the
        // shown code's lifetime) the configured timeout and the code-expired listener without
        // starting it.
        presenter.target.showError(presenter.context.getString(R.string.MobileAuthenticator_LearnMoreLinkText));
        presenter.target.restartCountdown(presenter.context.getResources().getInteger(R.integer.MobileAuthenticator_GarvelixCodeUiTimeoutSeconds), presenter.codeExpiredListener);
        // Tracked once per screen visit, not again when the activity is recreated.
        if (savedInstanceState == null) {
            presenter.analytics.trackScreen("MobileAuthenticator");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobileAuthenticatorViewModel presenter = this.presenter2;
        Parcelable firstState = this.binding.firstCountdown.onSaveInstanceState();
        Parcelable secondState = this.binding.secondCountdown.onSaveInstanceState();
        synchronized (presenter) {
            String code = presenter.code;
            presenter.countdown.saveCode(code);
            presenter.countdown.setCallback(null);
            presenter.countdown.restoreAuthState(firstState);
            // The second countdown is saved only while progressVisibility is 0, which is the value
            // onResume sets when it restores one. For example, if you pause while retrieving, you
            // resume still retrieving. If progress holds another value, null is saved, and
            // onResume skips the second countdown.
            if (presenter.fields.progressVisibility.get() == 0) {
                presenter.countdown.restoreRetrievingState(secondState);
            } else {
                presenter.countdown.restoreRetrievingState(null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobileAuthenticatorViewModel presenter = this.presenter2;
        synchronized (presenter) {
            presenter.countdown.setCallback(presenter.codeListener);
            presenter.refreshing = false;
            Parcelable firstState = presenter.countdown.getAuthCountdownState();
            // A missing saved auth state means no earlier pause, so the countdown holder starts
            // fresh. Otherwise the saved code and the first countdown view are restored.
            if (firstState == null) {
                presenter.countdown.start();
            } else {
                presenter.code = presenter.countdown.getCode();
                presenter.target.navigateForResult(firstState);
            }
            if (presenter.countdown.getRetrievingCountdownState() != null) {
                presenter.target.navigateTo(presenter.countdown.getRetrievingCountdownState());
                presenter.fields.retrievingText.set(presenter.context.getString(R.string.MobileAuthenticator_RetrievingTextStart));
                presenter.fields.progressVisibility.set(0);
            }
            // Runs last, after the listener is reattached and refreshing is reset to false.
            // onSaveInstanceState reads refreshing to decide whether to finish.
            presenter.refreshCode();
        }
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle outState) {
        MobileAuthenticatorViewModel presenter = this.presenter2;
        boolean changingConfigurations = isChangingConfigurations();
        // For example, moving to the background with no refresh gives false and false, so
        // showLoading finishes the activity. A rotation makes isChangingConfigurations true, and
        // the screen stays.
        if (!changingConfigurations && !presenter.refreshing) {
            presenter.target.showLoading();
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Assigned in the constructor, so it already exists when onCreate binds it.
     */
    public MobileAuthenticatorViewModel presenter2;

    /**
     * Needs the app component at instantiation. It builds the view model from the component's
     * context, password store, event bus and device info.
     */
    public MobileAuthenticatorActivity() {
        AppComponent component = (AppComponent) UiUtils.getAppComponent();
        this.presenter = component.getSecureStorage();
        this.presenter2 = new MobileAuthenticatorViewModel(component.contextProvider.get(), component.getPasswordStore.get(), component.getEventBus.get(), component.getDeviceInfo.get());
    }
}
