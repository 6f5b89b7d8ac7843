/*
 * Drives a one-time-password logon. Each show method records a logon type and credential, posts a
 * OneTimePasswordLogonStartedEvent and refreshes logonController. Once attachListener has hooked
 * encryptionCallback to that controller, each generated code is combined with the stored type and
 * credential. The result is resolved into a payload, and a SoftTokenLogon query is started whose
 * presenter reports back to this provider. fastLogonType and credential are the state shared
 * between the show methods and the callback, so a show method must run before a code arrives.
 */
package nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.providers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.logon.softtoken.SoftTokenLogon;
import analytics.tracking.LogSink;
import app.payments.callbacks2.PaymentResolver;
import app.query.impl.ParamBuilder;
import app.payments.events.handler.EventHandler;
import app.network.api.contract.ApiService;
import app.proxy.WeakProxies;
import app.state.AppState;
import app.logon.otp.presenter.OtpLogonPresenter;
import app.logon.otp.view.CodeView;
import app.logon.otp.view.OtpView;
import app.logon.garvelix.registration.DeviceRegistrationStore;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.common.logic.events.OneTimePasswordLogonStartedEvent;

public class OneTimePasswordLogonProvider implements OtpView {

    public final Context context;
    public final EventHandler eventBus;
    public final AppState loadingIndicator;
    public final PaymentResolver encryptor;
    public final ApiService logonService;
    public final CodeView logonController;
    public final LogSink analytics;
    public final DeviceRegistrationStore encryptionKeys;
    /**
     * Starts as WeakProxies' empty proxy and is replaced by attachListener; the failure report in
     * onCodeReady goes through it.
     */
    public OtpView.OtpViewListener listener;
    public FastLogonType fastLogonType;
    public String credential;

    public OneTimePasswordLogonProvider(@NonNull Context context,
                                        @NonNull EventHandler eventBus,
                                        @NonNull ApiService logonService,
                                        @NonNull PaymentResolver encryptor,
                                        @NonNull DeviceRegistrationStore encryptionKeys,
                                        @NonNull LogSink analytics,
                                        @NonNull AppState loadingIndicator,
                                        @NonNull CodeView logonController) {
        this.context = context;
        this.eventBus = eventBus;
        this.logonService = logonService;
        this.loadingIndicator = loadingIndicator;
        this.encryptor = encryptor;
        this.analytics = analytics;
        this.encryptionKeys = encryptionKeys;
        this.logonController = logonController;

        listener = WeakProxies.newEmptyProxy(OtpView.OtpViewListener.class);
    }

    @Override
    public void showStatus(@NonNull String token) {

        eventBus.onEventCompleted(
                new OneTimePasswordLogonStartedEvent(OneTimePasswordLogonStartedEvent.LogonType.PASSWORD));
        fastLogonType = FastLogonType.Password;
        credential = token;

        logonController.refresh();
    }

    @Override
    public void showError(@NonNull String token) {

        eventBus.onEventCompleted(
                new OneTimePasswordLogonStartedEvent(OneTimePasswordLogonStartedEvent.LogonType.PIN));
        fastLogonType = FastLogonType.Pin;
        credential = token;

        logonController.refresh();
    }

    @Override
    public void attachListener(@Nullable OtpView.OtpViewListener listener) {
        // Wraps the given listener in a weak proxy, then registers encryptionCallback so codes
        // from logonController reach onCodeReady.
        this.listener = WeakProxies.newProxy(listener, OtpView.OtpViewListener.class);

        logonController.attachListener(encryptionCallback);
    }

    // Back to the empty listener the constructor starts with.
    @Override
    public void disconnect() {
        listener = WeakProxies.newEmptyProxy(OtpView.OtpViewListener.class);
    }

    @Override
    public void showMessage(@NonNull String token) {

        eventBus.onEventCompleted(
                new OneTimePasswordLogonStartedEvent(OneTimePasswordLogonStartedEvent.LogonType.FINGERPRINT));
        fastLogonType = FastLogonType.Fingerprint;
        credential = token;

        logonController.refresh();
    }

    /**
     * Receives each code from logonController once attachListener has registered it.
     */
    public final CodeView.CodeListener encryptionCallback = new CodeView.CodeListener() {

        @Override
        public void onCodeReady(@NonNull String code) {

            final FastLogonType type = fastLogonType;
            final String theCredential = credential;

            final ParamBuilder params = new ParamBuilder();
            // Requires fastLogonType to be set by a show method, since a switch on null throws
            // NullPointerException. Example: showError("1234") then code "987654" appends PN,
            // 1234, 987654 in that order.
            switch (type) {
                case Password:
                    params.appendEncoded("PW");
                    break;
                case Pin:
                    params.appendEncoded("PN");
                    break;
                case Fingerprint:
                    params.appendEncoded("FP");
                    break;
            }

            params.appendEncoded(theCredential);
            params.appendEncoded(code);

            // A null payload means resolving failed: it is logged as a warning and no logon is
            // built.
            final String payload = encryptor.resolve(params);
            final SoftTokenLogon logon;
            if (payload == null) {

                analytics.logWarning("ClientLogonError", "LogonClientEncryptionFailed");
                logon = null;
            } else {

                logon = new SoftTokenLogon(context, logonService, encryptionKeys, payload);
            }
            if (logon == null) {

                // Reports failure with code 9 and the general fatal error string instead of
                // sending any request.
                listener.onLogonFailure(9, context.getString(R.string.general_fatal_error));
            } else {

                // Ends the loading state before handing the logon to logonService, with an
                // OtpLogonPresenter bound to this provider and the same logon.
                loadingIndicator.finishLoading();
                logonService.executeQuery(logon, new OtpLogonPresenter(OneTimePasswordLogonProvider.this, logon));
            }
        }
    };

    public enum FastLogonType {
        Password, Pin, Fingerprint
    }

}
