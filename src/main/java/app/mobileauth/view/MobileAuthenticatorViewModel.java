/*
 * Drives a mobile authenticator screen that shows either a one-time code or, while no code is
 * held, a countdown to the next refresh. The CodeView listener stores each received code.
 * refreshCode switches the observable fields between code and countdown display and asks the bound
 * view to start or stop its countdown. Two timer listeners update the progress text and analytics
 * while timers run. When the code timer finishes, the code is cleared and the cycle starts again.
 * Refresh timing is aligned to wall-clock multiples of a period set in resources.
 */
package app.mobileauth.view;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import analytics.tracking.LogSink;
import app.core.DateUtil;
import app.logon.countdown.CountdownPresenter;
import app.logon.otp.view.CodeView;
import app.proxy.ServiceProxy;
import time.clock.api.TimeSource;

import java.util.Calendar;
import java.util.Locale;

import nz.co.belretro.droidbanking.styleguide.countdown.SGCountdown;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.WebViewBundleWrapper;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class MobileAuthenticatorViewModel
        extends ServiceProxy<MobileAuthenticatorViewModel.MobileAuthenticatorView> {

    /**
     * Observable state read by data binding and written only by refreshCode and the listeners.
     */
    public final MobileAuthenticatorFields fields = new MobileAuthenticatorFields();

    @NonNull public final Context context;
    @NonNull public final LogSink analytics;
    @NonNull public final CountdownPresenter countdown;
    @NonNull public final TimeSource clock;

    /**
     * Empty or blank means no code is held, which makes refreshCode show the countdown.
     */
    public String code = "";
    public transient boolean refreshing = false;
    /** Set once the "learn more" link has been tapped. */
    public boolean learnMorePressed = false;

    public final SGCountdown.TimerListener codeExpiredListener = new SGCountdown.TimerListener() {
        @Override public void onStarted() {
            analytics.logWarning("MobileAuthenticator", "OneTimePasswordRequested");
        }

        @Override public void onFinished() {
            // Clearing the code first makes refreshCode take the blank branch and show the
            // countdown instead of the expired code.
            code = "";
            countdown.start();
            refreshCode();
        }
    };

    public final SGCountdown.TimerListener countdownListener = new SGCountdown.TimerListener() {
        @Override public void onStarted() {
            fields.progressVisibility.set(View.VISIBLE);
            fields.retrievingText.set(context.getString(R.string.MobileAuthenticator_RetrievingTextStart));

            int seconds = secondsUntilRefresh();
            // Buckets the wait for analytics: 12 seconds gives "11 - 15 secs", and any value above
            // 20 falls into the last bucket whatever the period.
            String result = seconds <= 5 ? "<= 5 secs" : seconds <= 10 ? "6 - 10 secs"
                    : seconds <= 15 ? "11 - 15 secs" : seconds <= 20 ? "16 - 20 secs"
                    : "21 - 30 secs";
            analytics.logError("MobileAuthenticator", "GettingCode", result);
        }

        @Override public void onFinished() {
            // Stops the view's timer and hides progress once the retrieval countdown ends.
            target.stopCountdown();
            fields.progressVisibility.set(View.INVISIBLE);
            fields.retrievingText.set(context.getString(R.string.MobileAuthenticator_RetrievingTextFinish));
        }
    };

    public final CodeView.CodeListener codeListener = new CodeView.CodeListener() {
        @Override public void onCodeReady(@NonNull String code) {
            DateUtil.isoDateTime.format(Calendar.getInstance().getTime());
            // The qualified name is needed because the parameter shadows the field.
            MobileAuthenticatorViewModel.this.code = code;
            target.hideLoading();
            // With a non-blank code this shows the code and hides the countdown.
            refreshCode();
        }
    };

    public MobileAuthenticatorViewModel(
            @NonNull Context context,
            @NonNull LogSink analytics,
            @NonNull CountdownPresenter countdown,
            @NonNull TimeSource clock) {
        super(MobileAuthenticatorView.class);
        this.context = context;
        this.analytics = analytics;
        this.countdown = countdown;
        this.clock = clock;
    }

    /**
     * Counts down to the next multiple of the period since the epoch. With a period of 30 and a
     * clock at 1000 s, 1000 % 30 = 10, so 20 remains. The result runs from 1 to the period, and
     * the resource must be positive or the modulo divides by zero.
     */
    public final int secondsUntilRefresh() {
        long epochSeconds = clock.wallClockMillis() / 1000;
        int refreshSeconds = context.getResources().getInteger(R.integer.MobileAuthenticator_GarvelixCodeUiTimeoutSeconds);
        return refreshSeconds - (int) (epochSeconds %  refreshSeconds);
    }

    public final void refreshCode() {
        // Any running view timer is stopped first; it is restarted only when the countdown goes
        // from hidden to visible.
        target.stopCountdown();

        if (StringUtil.isBlank(code)) {
            if (fields.countdownVisibility.get() != View.VISIBLE) {
                target.startCountdown(secondsUntilRefresh(), countdownListener);
            }
            fields.countdownVisibility.set(View.VISIBLE);
            fields.codeVisibility.set(View.INVISIBLE);
        } else {
            fields.countdownVisibility.set(View.INVISIBLE);
            // Splits after three characters, so "123456" shows as "123 456"; a code shorter than 3
            // characters makes substring throw.
            fields.code.set(String.format(Locale.ENGLISH, "%s %s", code.substring(0, 3), code.substring(3)));
            fields.codeVisibility.set(View.VISIBLE);
        }
    }

    /**
     * Initially only the progress indicator is visible; the code and countdown stay hidden until
     * refreshCode runs.
     */
    public static class MobileAuthenticatorFields {

        public final ObservableField<String> code = new ObservableField<>("");
        public final ObservableInt countdownVisibility = new ObservableInt(View.INVISIBLE);
        public final ObservableInt progressVisibility = new ObservableInt(View.VISIBLE);
        public final ObservableField<String> retrievingText = new ObservableField<>("");
        public final ObservableInt codeVisibility = new ObservableInt(View.INVISIBLE);
    }

    /**
     * The screen contract, which the proxy reaches through target for countdown control, loading
     * state, navigation and errors.
     */
    public interface MobileAuthenticatorView {

        void showLoading();

        void hideLoading();

        void startCountdown(@IntRange(from = 0) int seconds, @NonNull SGCountdown.TimerListener countdownListener);

        void stopCountdown();

        void navigateTo(@NonNull Parcelable pane);

        void navigateForResult(@NonNull Parcelable pane);

        void showWebContent(
                @NonNull String url,
                @NonNull WebViewBundleWrapper.ContentType contentType,
                @NonNull String title);

        void restartCountdown(@IntRange(from = 0) int seconds, @NonNull SGCountdown.TimerListener countdownListener);

        void showError(@NonNull String message);
    }
}
