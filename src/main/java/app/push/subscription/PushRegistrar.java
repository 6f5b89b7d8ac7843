/*
 * Keeps the device's FCM push token registered with the server and creates the app's notification
 * channel. register reads the current FCM token. When isRegistered finds that it differs from the
 * token saved in preferences, register hands it to onError, which checks device registration and
 * the device id, keeps both in fields, and uploads them. With a loaded session it sends JSON
 * through TokenUploadCallback; otherwise it refreshes tokenEventSource, and tokenListener posts an
 * encrypted payload through SettingsPostCallback. Both callbacks save the token field to
 * preferences on success, and that saved value is what stops the next register call from uploading
 * again.
 */
package app.push.subscription;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import app.core.NameValue;
import app.core.NameValuePair;

import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.otp.presenter.CodePollingPresenter;
import app.logon.otp.view.CodeView;
import app.network.api.contract.ApiService;
import app.notification.api.NotificationSupport;
import app.payments.callbacks2.PaymentResolver;
import app.core.common.base.modules.services.preferences.storage.local.contracts.PreferenceStore;
import app.query.impl.ParamBuilder;
import app.state.AppState;
import app.subscription.callback.PushRegistrationCallback;
import app.subscription.model.PushTokenData;
import analytics.tracking.ErrorLogger;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * onError is the upload step and isRegistered is the change test; the public fields are read
 * directly by the two callback classes in this package.
 */
public class PushRegistrar implements PushRegistrationCallback {
    public final Context context;
    public final NotificationSupport featureToggles;
    public final ApiService httpClient;
    public final ErrorLogger errorReporter;
    public final PreferenceStore preferences;
    public final AppState config;
    public final DeviceRegistrationStore deviceInfo;
    /**
     * Its resolve turns the packed ParamBuilder into the encryptedData string, or returns null
     * when that fails.
     */
    public final PaymentResolver encryptor;
    public final CodeView tokenEventSource;

    /**
     * Device id from the registration store, set by onError before either upload path;
     * tokenListener packs it, so it must be set before a code reaches the listener.
     */
    public String deviceId;
    /**
     * Token being uploaded, set by onError; tokenListener and both callbacks read it later, so the
     * value they persist is whatever this field holds when the response arrives.
     */
    public String token;
    /**
     * Loaded once from the softtoken_type string resource and sent as sfaType with every settings
     * post.
     */
    public String softTokenType;

    // Packs device id, provider and tokens, encrypts them and posts the push settings
    @VisibleForTesting
    public final CodeView.CodeListener tokenListener = new CodeView.CodeListener() {
        @Override
        public void onCodeReady(@NonNull String newToken) {
            // Order matters to the receiver: device id, provider name, the push token from the
            // field, then newToken, the code delivered by tokenEventSource.
            ParamBuilder builder = new ParamBuilder();
            builder.appendEncoded(deviceId);
            builder.appendEncoded("FCM");
            builder.appendEncoded(token);
            builder.appendEncoded(newToken);

            String encrypted = encryptor.resolve(builder);
            // On null the post is skipped and no token is saved, so the next register call still
            // sees a changed token and uploads again.
            if (encrypted == null) {
                errorReporter.logException(new Throwable("Packed data encryption failed"));
                return;
            }

            ArrayList<NameValue> plainParams = new ArrayList<>();
            plainParams.add(new NameValuePair("encryptedData", encrypted));

            ArrayList<NameValue> encryptedParams = new ArrayList<>();
            // These two values are read from deviceInfo here, separately from the deviceId field
            // packed above.
            encryptedParams.add(new NameValuePair("fastAccessID", deviceInfo.getDeviceId()));
            encryptedParams.add(new NameValuePair("softTokenSerialNumber", deviceInfo.getPublicKey()));

            encryptedParams.add(new NameValuePair("sfaType", softTokenType));
            // SettingsPostCallback holds this registrar so it can save the token field once the
            // server answers with status Success.
            httpClient.transferFunds("PushNotificationSettings",
                    "/app/xml/push-notification-settings.htm",
                    "PushRequest",
                    plainParams,
                    encryptedParams,
                    new SettingsPostCallback(PushRegistrar.this));
        }
    };

    /**
     * Besides storing the dependencies, construction wires tokenListener into the code source and
     * reads the soft token type, so both are ready before any upload starts.
     */
    public PushRegistrar(@NonNull Context context,
                         @NonNull NotificationSupport featureToggles,
                         @NonNull ApiService httpClient,
                         @NonNull ErrorLogger errorReporter,
                         @NonNull PreferenceStore preferences,
                         @NonNull AppState config,
                         @NonNull DeviceRegistrationStore deviceInfo,
                         @NonNull PaymentResolver encryptor,
                         @NonNull CodeView tokenEventSource) {
        this.context = context;
        this.featureToggles = featureToggles;
        this.httpClient = httpClient;
        this.errorReporter = errorReporter;
        this.preferences = preferences;
        this.config = config;
        this.deviceInfo = deviceInfo;
        this.encryptor = encryptor;
        // The source is kept for the refresh in onError, and right after this it is cast to
        // CodePollingPresenter to attach tokenListener; any other CodeView implementation makes
        // that cast throw ClassCastException.
        this.tokenEventSource = tokenEventSource;

        ((CodePollingPresenter) tokenEventSource).attachListener(tokenListener);
        this.softTokenType = context.getString(R.string.softtoken_type);
    }

    @Override
    @TargetApi(26)
    public void onRegistered(@NonNull String tag, @NonNull String name, @NonNull String description) {
        // NotificationChannel needs API 26; @TargetApi only silences lint, so this runtime check
        // is what keeps older devices off this path.
        if (featureToggles.isOreoOrLater()) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // tag becomes the channel id; creating a channel with an existing id keeps its
            // importance and only updates name and description, so repeated calls are harmless.
            NotificationChannel channel = new NotificationChannel(tag,
                    name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            // getSystemService can return null, and then no channel is created and nothing is
            // reported.
            if(notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    @Override
    public void onError(@NonNull String token) {
        // For an unregistered device the saved token is cleared, so after registration
        // isRegistered sees no stored token and register uploads again.
        if (!deviceInfo.isRegistered()) {
            preferences.remove(CommonSharedPreferenceKey.PUSH_NOTIFICATION_TOKEN);
            return;
        }

        // Repeats the blank check from isRegistered because onError can also be called directly as
        // the PushRegistrationCallback method.
        if (StringUtil.isBlank(token)) {
            errorReporter.logException(new Throwable("Empty token string received from FCM"));
            return;
        }

        // Read into the field, not a local, because tokenListener packs it later on the refresh
        // path.
        deviceId = deviceInfo.getRegistration().deviceId;
        if (StringUtil.isBlank(deviceId)) {
            errorReporter.logException(new Throwable("Could not get the device ID"));
            return;
        }

        // Set only after every check passes, so a rejected call leaves the previous token in the
        // field.
        this.token = token;
        if (config.isSessionLoaded()) {
            PushTokenData data = new PushTokenData();
            data.pushTokenProvider = "FCM";
            data.pushToken = this.token;

            Gson serializer = new Gson();
            String jsonString = serializer.toJson(data, PushTokenData.class);
            // URL-safe Base64 without line wrapping keeps the id usable as one path segment; for
            // example, device id "abc" encodes to "YWJj".
            String encodedId = Base64.encodeToString(deviceId.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
            String url = app.util.IntentBundleHelper.concat("/api/devices/", encodedId, "/push-notification-settings");

            httpClient.fetchStatement("PushNotificationSettings",
                    url,
                    jsonString,
                    new TokenUploadCallback(this));
        } else {
            // Only a refresh is requested here; the upload happens when tokenListener then
            // receives a code, using the deviceId and token fields just set.
            tokenEventSource.refresh();
        }
    }

    /** Uploads the device's current push token when it differs from the one the server has. */
    public void register() {
        // getToken can return null when FCM has no token yet, and then this call does nothing.
        String current = FirebaseInstanceId.getInstance().getToken();
        // An unchanged token skips the network entirely; only a new or changed one reaches
        // onError.
        if (current != null && isRegistered(current)) {
            onError(current);
        }
    }

    @Override
    public boolean isRegistered(@NonNull String token) {
        // A blank token is logged and counted as unchanged, so register never uploads it.
        if (StringUtil.isBlank(token)) {
            errorReporter.logException(new Throwable("Empty token string received from FCM"));
            return false;
        }

        // true when no token is stored yet or the stored one differs
        String oldKey = preferences.getStringByKey(CommonSharedPreferenceKey.PUSH_NOTIFICATION_TOKEN, "");
        // For example, stored "" or "A" with token "B" gives true, while stored "B" with token "B"
        // gives false.
        if (StringUtil.isBlank(oldKey) || !oldKey.equals(token)) {
            return true;
        }

        return false;
    }
}
