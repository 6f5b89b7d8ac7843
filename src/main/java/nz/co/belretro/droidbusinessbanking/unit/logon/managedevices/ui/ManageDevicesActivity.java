/*
 * Builds the device view logic and its delegate in the constructor. onCreate then inflates the
 * list layout, binds the view logic, gives it a proxy of the delegate and fills its device list
 * from the logon session data, before adding it as a lifecycle observer. The view logic calls back
 * through that proxy to refresh the list, show toasts and dialogs, and move on to other screens,
 * passing errors along in a wrapper bundle.
 */
package nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.di2.AppComponent;
import app.databinding.ManageDevicesBinding2;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import d.a.a.a.m.a.netguardregistration.RemoveDeviceNotificationModel;

import nz.co.belretro.droidbanking.styleguide.alertdialog.SGMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.unit.logon.common.ui.VariantSpecificLoginActivity;
import nz.co.belretro.droidbusinessbanking.unit.logon.managedevices.logic.ManageDevicesViewLogic;
import nz.co.belretro.droidbusinessbanking.unit.logon.session.logic.ILogonSessionData;

/**
 * Soft token device management during logon; the logon state mapper opens it for
 * MANAGE_SOFT_TOKENS. Lists the registered devices and removes the one the user confirms, so that
 * this device can be registered in its place.
 */
public final class ManageDevicesActivity extends VariantSpecificLoginActivity {

    public final ManageDevicesViewLogic viewLogic;
    public final ManageDevicesViewLogic.ManageDevicesView delegate;
    public ManageDevicesBinding2 binding;

    /**
     * The constructor runs before onCreate, so every dependency comes from an app component that
     * must already exist. The base class's eventBus, interactionTimeout and navigationHelper are
     * set here.
     */
    public ManageDevicesActivity() {
        AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();
        this.eventBus = appComponent.sessionStoreProvider.get();
        this.interactionTimeout = appComponent.cardApiProvider.get();
        this.navigationHelper = appComponent.getAccountSummary();
        this.viewLogic = new ManageDevicesViewLogic(appComponent.contextProvider.get(), appComponent.garvelixRegistrationViewProvider.get(),
                appComponent.garvelixDeregistrationViewProvider.get(), appComponent.getPasswordStore.get(), appComponent.logonSessionDataStore.get(),
                appComponent.solleRaErrorProvider.get(), appComponent.getFeatureStore.get(), appComponent.sessionStoreProvider.get(),
                appComponent.cardApiProvider.get(), appComponent.getPushToken.get());
        this.delegate = new ManageDevicesViewLogic.ManageDevicesView() {
            @Override public void finish() { ManageDevicesActivity.this.finish(); }
            // refresh uses binding, so it needs onCreate to have run; invalidateAll re-evaluates
            // every binding expression in the layout.
            @Override public void refresh() { binding.invalidateAll(); }
            @Override public void showToast(int message) { Toast.makeText(ManageDevicesActivity.this, message, Toast.LENGTH_SHORT).show(); }
            @Override public void navigateTo(Class<? extends Activity> target) { startActivity(new Intent(ManageDevicesActivity.this, target)); }

            // Binds the callback again to a remove-device dialog that is still open (e.g. after rotation).
            @Override
            public void showConfirmDialog(int requestCode, SGMaterialAlertDialogFragment.DialogCallback callback) {
                SGMaterialAlertDialogFragment.findAndBindCallback(getSupportFragmentManager(), requestCode, callback);
            }

            @Override
            public void showAlertDialog(int requestCode, String title, String message, String positiveLabel, String negativeLabel, SGMaterialAlertDialogFragment.DialogCallback callback) {
                // The fragment is committed later, so the callback goes on the instance rather than being looked up
                SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.newInstance(title, message, null, positiveLabel, negativeLabel, null, -1, true, false);
                dialog.callback = callback;
                dialog.showFromManager(getSupportFragmentManager(), requestCode);
            }

            // Errors travel to the next screen in the wrapper bundle, as "HAEC" (code) or "HAEM" (message).
            @Override public void navigateWithErrorCode(Class<? extends Activity> target, int errorCode) { startWithError(target, "HAEC", errorCode, null); }
            @Override public void navigateWithError(Class<? extends Activity> target, String errorMessage) { startWithError(target, "HAEM", 0, errorMessage); }

            @Override
            public void hideDialog() {
                // The dialog is looked up by request code 33455, and nothing happens if none is
                // showing. dismissAllowingStateLoss also works after the activity state has been
                // saved, where plain dismiss would throw.
                SGMaterialAlertDialogFragment dialog = SGMaterialAlertDialogFragment.findByRequestCode(getSupportFragmentManager(), 33455);
                if (dialog != null) dialog.dismissAllowingStateLoss();
            }
        };
    }

    /**
     * A fresh bundle receives either the message (when it is not null) or the int code under key,
     * and is nested under BundleWrapperBundle. For example, navigateWithErrorCode(target, 5)
     * stores int 5 under HAEC.
     */
    public final void startWithError(Class<? extends Activity> target, String key, int errorCode, String errorMessage) {
        Bundle bundle = new Bundle();
        if (errorMessage != null) bundle.putString(key, errorMessage); else bundle.putInt(key, errorCode);
        startActivity(new Intent(this, target).putExtra("BundleWrapperBundle", bundle));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and set as the content view; binding is assigned
        // here, and from then on the delegate's refresh can run.
        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.manage_devices_activity, null, false);
        setContentView(binding.getRoot());
        // The device cells are shown through a cell adapter; a cell reacts through its own callback.
        binding.recyclerView.initAdapter(null);
        binding.setViewLogic(viewLogic);
        // target is set before the observer is added: resuming attaches callbacks that call it.
        viewLogic.target = WeakProxies.create(delegate, viewLogic.targetClass);
        // One cell per registered device, in session order: the deregister callback removes cells
        // by their position in that list. Confirming a cell asks whether to remove the device.
        for (ILogonSessionData.SoftTokenDevice device : viewLogic.logonSessionData.getSoftTokenDevices()) {
            // Each cell gets the device's name, its activation date and a
            // RemoveDeviceNotificationModel holding viewLogic and the device, so a confirmation
            // goes straight back to the view logic.
            viewLogic.viewState.devices.add(new ManageDevicesDismissibleNotificationModel(device.displayName, device.activationDate,
                    new RemoveDeviceNotificationModel(viewLogic, device)));
        }
        // The observer is added after the device list is filled, so anything the view logic does
        // on lifecycle events sees every cell.
        getLifecycle().addObserver(viewLogic);
    }
}
