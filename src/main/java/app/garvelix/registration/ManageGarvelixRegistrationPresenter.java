package app.garvelix.registration;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.tracking.LogSink;
import app.core.DateUtil;
import app.logon.garvelix.registration.DeviceRegistrationStore;
import app.logon.garvelix.registration.RegistrationView;
import app.mobileauth.logon.contract.Startable;
import app.garvelix.activation.SoftTokenRegistrar;
import app.payments.events.handler.EventHandler;
import app.proxy.ServiceProxy;
import app.style.UiUtils;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.logon.netguardmobile.logic.GarvelixMobileDeviceRegistration;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Presenter for the screen that lists the devices registered for garvelix mobile and deactivates
 * them.
 */
public class ManageGarvelixRegistrationPresenter extends ServiceProxy<ManageGarvelixRegistrationPresenter.ManageGarvelixView> {

    /**
     * Interface containing methods specific to the view's implementation.
     */
    public interface ManageGarvelixView {
        void startActivity(@NonNull Intent intent);
        void showDeviceSettings();
        void showLoading();
        void showErrorMessage(@NonNull String message);
        void showDevices(@NonNull List<DeviceItem> data);
        void showDeactivated();
        void showFailure(@NonNull String errorMessage);
        void showDeactivationError(@NonNull String errorMessage);
        void showError(int errorCode, @NonNull String errorMessage);
        void hideProgress();
        void showProgressMessage(@NonNull String progressMessage);
        void showSettingsInfo(@NonNull String infoText);
        void showDeviceList();
        void hideDeviceList();
        void showEmptyState();
        void showMessage(@NonNull String message);
        void showDeleteCurrentDeviceConfirmation();
    }

    /**
     * Display data for one row: the registration plus its prepared name, subtitle and
     * first-activated text.
     */
    public static class DeviceItem {
        @NonNull
        public final GarvelixMobileDeviceRegistration registration;
        @NonNull
        public final String name;

        @NonNull
        public final String subtitle;
        @NonNull
        public final String activatedText;

        public DeviceItem(@NonNull GarvelixMobileDeviceRegistration device, @NonNull String name,
                          @NonNull String subtitle, @NonNull String activatedText) {
            this.registration = device;
            this.name = name;
            this.subtitle = subtitle;
            this.activatedText = activatedText;
        }
    }

    public final Context context;
    public final LogSink analytics;

    public final DeviceRegistrationStore deviceStore;
    public final EventHandler settingsStore;
    /**
     * The registration model providing business logic and data for the registration process.
     */
    public final RegistrationView registrationModel;
    /**
     * Session component started when this device is deactivated.
     */
    public final Startable sessionManager;
    /**
     * Saved list of registered devices.
     */
    @Nullable
    public List<GarvelixMobileDeviceRegistration> devices;
    /**
     * Current number of the devices.
     */
    public int deviceCount;
    /**
     * Stored boolean value tracking whether the application is currently unregistering a device.
     */
    public boolean unregistering;

    /**
     * Default constructor to initiate the presenter with context, analytics and device store.
     *
     * @param context        Current application context.
     * @param analytics      Existing {@link LogSink} instance.
     * @param deviceStore    Existing {@link DeviceRegistrationStore} instance.
     * @param registrationModel  Existing {@link RegistrationView} instance.
     * @param settingsStore  Existing {@link EventHandler} instance.
     * @param sessionManager Existing {@link Startable} instance.
     */
    public ManageGarvelixRegistrationPresenter(@NonNull Context context, @NonNull LogSink analytics,
                                               @NonNull DeviceRegistrationStore deviceStore,
                                               @NonNull RegistrationView registrationModel,
                                               @NonNull EventHandler settingsStore,
                                               @NonNull Startable sessionManager) {
        super(ManageGarvelixView.class);
        this.context = context;
        this.analytics = analytics;
        this.deviceStore = deviceStore;
        this.settingsStore = settingsStore;
        this.sessionManager = sessionManager;
        // registrationModel must also be a SoftTokenRegistrar, or the casts below throw
        // ClassCastException. Both listener fields are already set at this point, because field
        // initializers run after super() and before the rest of the constructor.
        this.registrationModel = registrationModel;

        ((SoftTokenRegistrar)registrationModel).setCredentialView(devicesListener);
        ((SoftTokenRegistrar)registrationModel).attachRegistrationListener(deactivationListener);
        unregistering = false;
    }

    /**
     * Detaches the view and disconnects the registration model.
     */
    @Override
    public void disconnect() {
        refresh();
        registrationModel.disconnect();
    }

    /**
     * Listener for devices query.
     */
    public final RegistrationView.RegistrationResultListener devicesListener = new RegistrationView.RegistrationResultListener() {
        @Override
        public void onSuccess(@NonNull List<GarvelixMobileDeviceRegistration> data, int deviceCount) {
            target.showLoading();
            target.hideProgress();
            // The list from the model is kept as is and reordered in place, so devices and data
            // are the same object.
            devices = data;
            ManageGarvelixRegistrationPresenter.this.deviceCount = deviceCount;
            // The settings info only supports counts from 1 to 10, so it is skipped outside that
            // range and the list is still shown.
            if (deviceCount >= 1 && deviceCount <= 10) {
                updateSettingsInfo();
            }
            if (deviceStore.isRegistered()) {
                // This will find the device in the list and move it to the
                // top so it is number 1
                for (GarvelixMobileDeviceRegistration device : devices) {
                    if (device.equals(deviceStore.getRegistration())) {
                        devices.remove(device);
                        devices.add(0, device);
                        // Stop at once, because the list being iterated has just been changed.
                        break;
                    }
                }
            }
            refreshDeviceList(ManageGarvelixRegistrationPresenter.this);
        }

        @Override
        public void onError(final int errorCode, @NonNull final String errorMessage) {
            target.hideProgress();
            target.showError(errorCode, errorMessage);
        }

        @Override
        public void onFailure(@NonNull String error) {
            target.hideProgress();
            target.showFailure(error);
        }
    };
    /**
     * Callbacks for the device deactivation process.
     */
    public final RegistrationView.RegistrationCallbacks deactivationListener = new RegistrationView.RegistrationCallbacks() {
        @Override
        public void onRegistrationSucceeded(
                @NonNull GarvelixMobileDeviceRegistration device) {
            target.hideProgress();
            unregistering = false;
            // If no list has been loaded yet, nothing is removed or redrawn. Removal matches by
            // equals.
            if (devices != null) { // Remove the deactivated device from the saved list
                devices.remove(device);
                refreshDeviceList(ManageGarvelixRegistrationPresenter.this);
            }
            // This check runs before resetRegistration below. So when the deactivated device is
            // this app's own, it still counts as registered and is logged as an additional device.
            if ((devices != null && devices.size() > 0) || deviceStore.isRegistered()) {
                analytics.logWarning("MobileGarvelix", "DeactivatedSettingsAdditionalDevice");
            } else {
                analytics.logWarning("MobileGarvelix", "DeactivatedSettingsOnlyDevice");
            }
            // Is the stored device, meaning the unregistered device was the device that was activated in garvelix mobile
            if (device.equals(deviceStore.getRegistration())) {
                // Only the app's own registration clears local state, starts the session component
                // and shows the deactivated screen. Any other device just gets a message.
                deviceStore.resetRegistration();
                sessionManager.start();
                target.showDeactivated();
            } else { // Another device was deactivated
                target.showErrorMessage(context.getString(R.string.ManageGarvelixRegistration_Unregistered));
            }
        }

        @Override
        public void onRegistrationError(@NonNull String error, boolean isAppRegistered) {
            target.hideProgress();
            // Every deactivation outcome clears the unregistering flag, whether it succeeded or
            // failed.
            unregistering = false;
            target.showDeactivationError(error);
        }

        @Override
        public void onRegistrationFailure(int errorCode, @NonNull String errorMessage, @NonNull GarvelixMobileDeviceRegistration device) {
            target.hideProgress();
            unregistering = false;
            target.showError(errorCode, errorMessage);
        }
    };

    public final void updateSettingsInfo() {
        // Only counts from 1 to 10 are supported, so a count of zero throws too. For example, a
        // deviceCount of 3 reads numberWords[2].
        if (deviceCount < 1 || deviceCount > 10) {
            throw new IllegalArgumentException("Number exceeds supported range");
        }
        // Number words are loaded once and cached
        if (UiUtils.numberWords == null) {
            // The array is held in a static field. Later calls reuse the words from whichever
            // context loaded them first.
            UiUtils.numberWords = context.getResources().getStringArray(R.array.NumberToWord_WordArray);
        }
        String deviceCountWord = UiUtils.numberWords[deviceCount - 1];
        target.showSettingsInfo(context.getString(R.string.ManageGarvelixRegistration_SettingsInfo,
                deviceCountWord));
    }

    /**
     * Refresh the list of devices in the view.
     */
    public static void refreshDeviceList(ManageGarvelixRegistrationPresenter presenter) {
        ArrayList<DeviceItem> vms = new ArrayList<>();
        // presenter.devices must be non-null here, or the loop throws NullPointerException.
        for (GarvelixMobileDeviceRegistration device : presenter.devices) {
            // The name falls back to osVersion when modelName is blank. The app's own device is
            // wrapped with the ThisDeviceName format.
            String deviceName = StringUtil.isBlank(device.modelName) ? device.osVersion : device.modelName;
            if (device.equals(presenter.deviceStore.getRegistration())) {
                deviceName = presenter.context.getString(R.string.ManageGarvelixRegistration_ThisDeviceName, deviceName);
            }
            // The subtitle shows osVersion only when the model name is present, not only
            // whitespace, and different from osVersion. For example, model "X1" with OS "14" gives
            // the subtitle "14". A blank model gives "", because osVersion is already the name.
            String subtitle = (device.modelName != null && device.osVersion != null &&
                    !device.modelName.trim().equals("") && !device.osVersion.equals(device.modelName))
                    ? device.osVersion : "";
            String firstActivatedText = presenter.context.getString(R.string.ManageGarvelixRegistration_FirstActivated,
                    device.registrationDate == null ? "" : DateUtil.shortDate.format(device.registrationDate));
            vms.add(new DeviceItem(device, deviceName, subtitle, firstActivatedText));
        }
        // An empty list shows only the empty state. showDeviceList and showDevices are not called.
        if (vms.size() == 0) {
            presenter.target.showEmptyState();
        } else {
            presenter.target.showDeviceList();
            presenter.target.showDevices(vms);
        }
    }

    /**
     * Unregister the passed in {@link GarvelixMobileDeviceRegistration}.
     */
    public final void unregisterDevice(@NonNull GarvelixMobileDeviceRegistration device) {
        // The flag is set before the request starts. Each deactivationListener callback clears it
        // again.
        unregistering = true;
        target.showProgressMessage(context.getString(R.string.ManageGarvelixRegistration_Unregistering));
        registrationModel.showRegistration(device);
    }
}
