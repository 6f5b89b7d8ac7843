/*
 * Hosts the screen that lists registered devices and lets the user unregister them. The fragment
 * builds its presenter in onViewCreated and sets presenter.target to viewListener wrapped by
 * WeakProxies. From then on the presenter calls back through that interface to switch the loading
 * view and device list, fill the rows, and show dialogs. Row listeners read the presenter back
 * through this fragment's public presenter field. onDestroy disconnects the presenter and
 * dismisses any progress dialog still held.
 */
package garvelix.registration.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import app.di2.AppComponent;
import app.mobileauth.logon.LogonStarter;
import app.garvelix.activation.SoftTokenRegistrar;
import app.garvelix.registration.ManageGarvelixRegistrationPresenter;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import nz.co.belretro.droidbanking.common.Screen;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;
import ui.bnz.fragment.ReportingFragment;

/**
 * Creates UI for unregistering devices, shows device list and more info button
 * */

public class GarvelixRegistrationFragment extends ReportingFragment
{
    public TextView infoText;
    public LinearLayout currentDeviceList;
    /**
     * This view belongs to the host activity's layout, not to this fragment's, and the reference
     * is dropped in onDestroyView.
     */
    public StatusMessageView statusMessageView;
    /**
     * Set by showProgressMessage and cleared by hideProgress or onDestroy; it is null when no
     * dialog is held.
     */
    public ProgressDialog progressDialog;
    public View loadingView;
    /**
     * Built only when null in onViewCreated, so a new view on the same fragment instance reuses
     * the existing presenter and its target.
     */
    public ManageGarvelixRegistrationPresenter presenter;

    /**
     * Returns a new LinearLayout.LayoutParams carrying the width, height, four margins, gravity
     * and weight of the given one. showDevices passes params whose height it has just changed, so
     * the copy carries that new height.
     */
    public final LinearLayout.LayoutParams copyLayoutParams(LinearLayout.LayoutParams layoutParams)
    {
        LinearLayout.LayoutParams layoutCopy = new LinearLayout.LayoutParams(layoutParams.width, layoutParams.height);
        layoutCopy.bottomMargin = layoutParams.bottomMargin;
        layoutCopy.topMargin = layoutParams.topMargin;
        layoutCopy.leftMargin = layoutParams.leftMargin;
        layoutCopy.rightMargin = layoutParams.rightMargin;
        layoutCopy.gravity = layoutParams.gravity;
        layoutCopy.weight = layoutParams.weight;
        return layoutCopy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.manage_garvelix_registration_fragment, container, false);
    }

    @Override
    public void onDestroy()
    {
        // The presenter is disconnected when the fragment is destroyed. The progress dialog is
        // dismissed so it is not left attached to a window that is going away.
        super.onDestroy();

        if (presenter != null)
        {
            presenter.disconnect();
        }

        if (progressDialog != null)
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Only this activity-owned view reference is dropped. The other view fields keep the old
        // views until onViewCreated assigns them again.
        statusMessageView = null;
    }

    @SuppressWarnings({"deprecation", "unchecked", "squid:S2110"})
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        loadingView = view.findViewById(R.id.ManageGarvelixRegistration_LoadingView);
        infoText = (TextView) view.findViewById(R.id.ManageGarvelixRegistration_Info);
        currentDeviceList = (LinearLayout) view.findViewById(R.id.ManageGarvelixRegistration_CurrentDeviceList);
        Button button = (Button) view.findViewById(R.id.more_info_button);
        button.setOnClickListener(new MoreInfoClickListener(this));
        infoText.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
        button.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.serranopro_regular));
        // Looked up through the activity rather than the fragment's view, because the status view
        // sits in the activity's layout.
        statusMessageView = (StatusMessageView) getActivity().findViewById(R.id.BasicFragmentActivity_StatusMessageView);
        if (presenter == null)
        {
            AppComponent appComponent = (AppComponent) UiUtils.getAppComponent();

            // Most dependencies come from the application component; the soft token registrar and
            // logon starter are created fresh for this presenter.
            presenter = new ManageGarvelixRegistrationPresenter(appComponent.contextProvider.get(), appComponent.getPasswordStore.get(), appComponent.apiClientProvider.get(), new SoftTokenRegistrar(),
                    appComponent.sessionStoreProvider.get(), new LogonStarter(appComponent.getBiometric.get()));
            Bundle arguments = getArguments();
            // Must be set before the calls below, which all report back through presenter.target
            // into viewListener.
            presenter.target = WeakProxies.create(viewListener, presenter.targetClass);
            presenter.analytics.trackScreen("GarvelixMobileRegister");
            // The device list comes from the fragment arguments under a fixed key, and is null
            // when there are no arguments.
            presenter.devices = arguments == null ? null : arguments.getParcelableArrayList("MNRBWD");
            // These calls put the presenter into its progress state, post the title and show the
            // loading view; showDeviceSettings later hides that view.
            presenter.registrationModel.showProgress();
            presenter.target.showMessage(presenter.context.getString(R.string.ManageDevices));
            presenter.target.showLoading();
        }
    }

    /**
     * Implements the presenter's view interface by mapping each call onto this fragment's views,
     * dialogs, fragment manager or host activity.
     */
    public final ManageGarvelixRegistrationPresenter.ManageGarvelixView viewListener = new ManageGarvelixRegistrationPresenter.ManageGarvelixView()
    {
        @Override
        public void showError(int faultId, @NonNull String errorMessage)
        {
            // Fatal errors are passed to the application instance together with the fault id and
            // the host activity.
            BNZApplication.instance.showFatalError(faultId, errorMessage, getActivity());
        }

        @Override
        public void showMessage(@NonNull String message)
        {
            dispatchMessage(message);
        }

        @Override
        public void startActivity(@NonNull Intent intent)
        {
            getActivity().startActivity(intent);
        }

        @Override
        public void showDeviceSettings()
        {
            loadingView.setVisibility(View.GONE);
        }

        @Override
        public void showProgressMessage(@NonNull String message)
        {
            // Indeterminate dialog with an empty title. The reference is kept so hideProgress or
            // onDestroy can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", message, true);
            UiUtils.applyDialogFont(progressDialog);
        }

        @Override
        public void showErrorMessage(@NonNull String message)
        {
            statusMessageView.showStatus(StatusMessageView.StatusType.SUCCESS, message);
        }

        @Override
        public void showDeviceList()
        {
            currentDeviceList.setVisibility(View.VISIBLE);
        }

        @Override
        public void hideDeviceList()
        {
            currentDeviceList.setVisibility(View.GONE);
        }

        @Override
        public void showEmptyState()
        {
            currentDeviceList.setVisibility(View.GONE);
        }

        @Override
        public void showDevices(@NonNull List<ManageGarvelixRegistrationPresenter.DeviceItem> devices)
        {
            // Rows from an earlier call are removed first, so a second showDevices replaces the
            // list instead of adding to it.
            currentDeviceList.removeAllViews();
            // Row index, which decides which rounded background pair each row gets.
            int i = 0;
            for (ManageGarvelixRegistrationPresenter.DeviceItem device : devices)
            {
                View deviceView = LayoutInflater.from(getActivity()).inflate(R.layout.manage_garvelix_registration_current_device, currentDeviceList, false);
                // The content description is a fixed prefix plus the device name, so a device
                // named Phone gets Device_Phone.
                deviceView.setContentDescription("Device_" + device.name);
                // Inflating with attachToRoot false only used the list for layout params, so the
                // row is added here and then filled in.
                currentDeviceList.addView(deviceView);
                TextView deviceName = (TextView) deviceView.findViewById(R.id.registernetguard_device_name);
                TextView deviceType = (TextView) deviceView.findViewById(R.id.registernetguard_device_type);
                TextView activatedDate = (TextView) deviceView.findViewById(R.id.registernetguard_activation_date);
                activatedDate.setText(device.activatedText);
                deviceName.setText(device.name);
                int size = devices.size();
                View leftCell = deviceView.findViewById(R.id.registernetguard_lefthand_cell);
                View rightCell = deviceView.findViewById(R.id.registernetguard_righthand_cell);
                // A single row gets the plain left and right pieces. Otherwise row 0 gets top
                // pieces, the last row gets bottom pieces and every other row gets middle pieces.
                // With three devices, rows 0, 1 and 2 get top, middle and bottom.
                if (size == 1)
                {
                    leftCell.setBackgroundResource(R.drawable.textbox_left);
                    rightCell.setBackgroundResource(R.drawable.textbox_right);
                }
                else if (i == 0)
                {
                    leftCell.setBackgroundResource(R.drawable.textbox_top_left);
                    rightCell.setBackgroundResource(R.drawable.textbox_top_right);
                }
                else if (i == (size - 1))
                {
                    leftCell.setBackgroundResource(R.drawable.textbox_bottom_left);
                    rightCell.setBackgroundResource(R.drawable.textbox_bottom_right);
                }
                else
                {
                    leftCell.setBackgroundResource(R.drawable.textbox_middle_left);
                    rightCell.setBackgroundResource(R.drawable.textbox_middle_right);
                }

                // Padding is set after the background, because setting a background drawable can
                // replace a view's padding with the drawable's own. The left cell gets large
                // padding on the left and half padding on its other sides.
                int paddingTop = getResources().getDimensionPixelSize(R.dimen.paddingHalf);
                int paddingLeft = getResources().getDimensionPixelSize(R.dimen.paddingLarge);
                int paddingRight = getResources().getDimensionPixelSize(R.dimen.paddingHalf);
                int paddingBottom = getResources().getDimensionPixelSize(R.dimen.paddingHalf);
                leftCell.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                View righthand_cell = deviceView.findViewById(R.id.registernetguard_righthand_cell);
                // Only rows with a non-blank subtitle show the type line and set both cells to 77
                // dp converted to pixels; other rows keep the layout's height.
                if (!StringUtil.isBlank(device.subtitle))
                {
                    deviceType.setText(device.subtitle);
                    deviceType.setVisibility(View.VISIBLE);

                    // This is the same left-hand cell as leftCell, looked up again.
                    View trailingDeviceView = deviceView.findViewById(R.id.registernetguard_lefthand_cell);
                    final int h77 = Screen.dpToPx(77);
                    LinearLayout.LayoutParams p77Left = (LinearLayout.LayoutParams) trailingDeviceView.getLayoutParams();
                    p77Left.height = h77;
                    // The new height is written into each cell's current params, and a copy of
                    // those params is then set on the cell.
                    trailingDeviceView.setLayoutParams(copyLayoutParams(p77Left));

                    LinearLayout.LayoutParams p77Right = (LinearLayout.LayoutParams) righthand_cell.getLayoutParams();
                    p77Right.height = h77;
                    righthand_cell.setLayoutParams(copyLayoutParams(p77Right));
                }

                ImageView deleteView = (ImageView) deviceView.findViewById(R.id.registernetguard_delete_image);
                ImageView deleteViewSelected = (ImageView) deviceView.findViewById(R.id.registernetguard_delete_image_selected);
                ImageView nameMask = (ImageView) deviceView.findViewById(R.id.registernetguard_name_mask);
                View deleteButton = deviceView.findViewById(R.id.registernetguard_delete_button);
                // The right-hand cell expands or collapses the row's delete button. The delete
                // button then unregisters this row's device, and each row gets its own new
                // listener instances.
                righthand_cell.setOnClickListener(new DeviceRowToggleListener(GarvelixRegistrationFragment.this, nameMask,
                        deleteView, deleteViewSelected, deleteButton));
                deleteButton.setOnClickListener(new DeleteDeviceClickListener(GarvelixRegistrationFragment.this, device));

                ++i;
            }
        }

        @Override
        public void hideProgress()
        {
            // Does nothing when no dialog is held. Otherwise it dismisses the dialog and drops the
            // reference, so a repeated call also does nothing.
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        @Override
        public void showDeactivated()
        {
            // Logs a throwable through the payment store before leaving the screen. Its message
            // names the host activity's component, or "(null)", and includes the current call
            // stack, captured by printing a fresh Throwable into a string.
            BNZApplication application = BNZApplication.instance;
            Activity activity = getActivity();
            StringWriter stackTraceWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stackTraceWriter);
            new Throwable().printStackTrace(printWriter);
            String stackTrace = stackTraceWriter.toString();
            ((AppComponent) application.appComponent).getPaymentStore()
                    .logException(new Throwable(String.format("Forcing logoff without reason from activity %s. %s",
                            activity != null ? activity.getComponentName() : "(null)", stackTrace)));
            // With an activity, the error activity is started from it; without one, the
            // application restarts to its error screen.
            if (activity != null)
            {
                application.startErrorActivity(null, activity);
            }
            else
            {
                BNZApplication.instance.restartToErrorScreen();
            }
        }

        @Override
        public void showDeactivationError(@NonNull String message)
        {
            // A simple dialog with no title, the message and an OK button, and with no callback,
            // unlike showFailure.
            BNZMaterialAlertDialogFragment dialog = BNZMaterialAlertDialogFragment.newSimpleInstance(null,
                    message, getString(R.string.Ok), null, null, false);
            dialog.show(getFragmentManager(), "MaterialDialog");
        }

        @Override
        public void showFailure(@NonNull String message)
        {
            BNZMaterialAlertDialogFragment dialog = BNZMaterialAlertDialogFragment.newSimpleInstance(null, message, getString(R.string.Ok), null, null, false);
            dialog.callback = new BNZMaterialAlertDialogFragment.DialogCallback() //using callback for handling exit of fragment
            {
                @Override
                public void onPositiveSelected()
                {
                    // Pressing OK finishes the host activity, so the user leaves this screen.
                    getActivity().finish();
                }
            };
            dialog.show(getFragmentManager(), "MaterialDialog");
        }

        @Override
        public void showSettingsInfo(@NonNull String text)
        {
            infoText.setText(text);
        }

        @Override
        public void showLoading()
        {
            loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        public void showDeleteCurrentDeviceConfirmation()
        {
            // Title, text and the Yes and No labels come from string resources; only a Yes press
            // has a callback.
            BNZMaterialAlertDialogFragment dialog = BNZMaterialAlertDialogFragment.newSimpleInstance(getString(R.string.ManageDevices_DeleteCurrentDeviceConfirmationTitle),
                    getString(R.string.ManageDevices_DeleteCurrentDeviceConfirmationText), getString(R.string.Yes), getString(R.string.No), null, false);
            dialog.callback = new BNZMaterialAlertDialogFragment.DialogCallback()
            {
                @Override
                public void onPositiveSelected()
                {
                    // The registration is read when Yes is pressed, not when the dialog was
                    // opened.
                    presenter.unregisterDevice(presenter.deviceStore.getRegistration()); //unregister current device
                }
            };
            dialog.show(getFragmentManager(), "MaterialDialog");
        }
    };
}
