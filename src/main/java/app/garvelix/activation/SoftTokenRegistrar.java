/*
 * Runs device listing, device unregistration and soft token registration queries, creating each
 * one fresh per call, and forwards the results to one of three attached listeners. Every query is
 * started with two runnables. The first treats an errorCode of zero as success and any other code
 * as an error; the second passes the code and message through as a failure. Listeners are kept as
 * WeakProxies proxies. resetViews, run by the constructor and by disconnect, swaps all three
 * listeners for empty placeholders.
 */
package app.garvelix.activation;

import androidx.annotation.NonNull;

import app.logon.garvelix.registration.RegistrationView;
import app.network.queries.ListDevicesQuery;
import app.network.queries.SoftTokenRegistrationRequest;
import app.network.queries.SoftTokenUnregisterRequest;
import app.proxy.WeakProxies;

import java.io.Serializable;

import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Runs the soft token registration requests and forwards their results
 * to the attached listeners.
 */
public final class SoftTokenRegistrar implements RegistrationView {
    public RegistrationStatusListener softTokenView;
    public RegistrationResultListener credentialView;
    public RegistrationCallbacks registrationView;

    public SoftTokenRegistrar() {
        resetViews();
    }

    public void setCredentialView(@NonNull RegistrationResultListener view) {
        credentialView = WeakProxies.newProxy(view, RegistrationResultListener.class);
    }

    @Override
    public void attachRegistrationListener(@NonNull RegistrationCallbacks view) {
        registrationView = WeakProxies.newProxy(view, RegistrationCallbacks.class);
    }

    @Override
    public void showProgress() {
        // Lists registered devices; success gives the device list and the maximum allowed to the
        // credential listener.
        final ListDevicesQuery request = new ListDevicesQuery();
        request.execute(new Runnable() {
            @Override
            public void run() {
                if (request.errorCode == 0) {
                    credentialView.onSuccess(request.devices, request.maxRegisteredDevices);
                } else {
                    credentialView.onFailure(request.errorMessage);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                credentialView.onError(request.errorCode, request.errorMessage);
            }
        });
    }

    @Override
    public void attachStatusListener(@NonNull RegistrationStatusListener view) {
        softTokenView = WeakProxies.newProxy(view, RegistrationStatusListener.class);
    }

    @Override
    public void showRegistration(@NonNull final GarvelixMobileDeviceRegistration registration) {
        // Unregisters the given device; the same registration object is handed back to the
        // listener on success and on failure.
        final SoftTokenUnregisterRequest request = new SoftTokenUnregisterRequest();
        request.deviceToUnregister = registration;
        request.execute(new Runnable() {
            @Override
            public void run() {
                if (request.errorCode == 0) {
                    registrationView.onRegistrationSucceeded(registration);
                } else {
                    // As in ActivationCallback, only status 600261 sets userContinue.
                    boolean userContinue = request.errorCode == 600261;
                    registrationView.onRegistrationError(request.errorMessage, userContinue);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                registrationView.onRegistrationFailure(request.errorCode, request.errorMessage, registration);
            }
        });
    }

    @Override
    public void disconnect() {
        resetViews();
    }

    @Override
    public void hideProgress() {
        // Fetches soft token registration data for the status listener.
        final SoftTokenRegistrationRequest request = new SoftTokenRegistrationRequest();
        request.execute(new Runnable() {
            @Override
            public void run() {
                if (request.errorCode == 0) {
                    Credentials credentials = null;
                    // Credentials are built only when fastAccessId is non-blank; otherwise null is
                    // passed along with the device counts and the masked email.
                    if (!StringUtil.isBlank(request.fastAccessId)) {
                        // The query's fastAccessId, softTokenSerialNumber and activationCode
                        // become username, password and deviceKey, which submitCredentials passes
                        // to signChallenge.
                        credentials = new Credentials(request.fastAccessId, request.softTokenSerialNumber, request.activationCode);
                    }
                    softTokenView.onSoftTokenRetrieved(credentials, request.registeredDevices, request.maxRegisteredDevices, request.maskedEmailAddress);
                } else {
                    boolean userContinue = request.errorCode == 600261;
                    softTokenView.onSoftTokenError(request.errorCode, request.errorMessage, userContinue);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                softTokenView.onSoftTokenFailure(request.errorCode, request.errorMessage);
            }
        });
    }

    /**
     * All three listeners are replaced at once, so any view attached earlier stops receiving
     * results.
     */
    public final void resetViews() {
        softTokenView = WeakProxies.newEmptyProxy(RegistrationStatusListener.class);
        credentialView = WeakProxies.newEmptyProxy(RegistrationResultListener.class);
        registrationView = WeakProxies.newEmptyProxy(RegistrationCallbacks.class);
    }

    /**
     * Serializable value. submitCredentials passes username, password and deviceKey, in that order, to
     * signChallenge.
     */
    public static class Credentials implements Serializable {
        public final String username;
        public final String password;
        public final String deviceKey;

        public Credentials(@NonNull String username, @NonNull String password, @NonNull String deviceKey) {
            this.username = username;
            this.password = password;
            this.deviceKey = deviceKey;
        }
    }
}
