/*
 * Provides the shared frame for payment details screens: it inflates a base layout, lets a
 * subclass fill its status container, and connects a PaymentDetailsViewLogic to the screen through
 * presenterListener. onViewCreated checks the arguments for a payment id, then either restores a
 * payment saved in onSaveInstanceState or asks the view logic to load it by id. renderPayment,
 * when called, hands the payment to the subclass's showPayment. The save menu item follows
 * saveEnabled, which showSaveSuccess and resetSaveState toggle, and tapping it asks for
 * confirmation first. Lifecycle methods register and unregister the view logic on its event bus.
 */
package app.payment.details;

import android.content.Intent;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.databinding.DataBindingUtil;

import app.databinding.PaymentDetailsBinding2;
import app.di2.AppComponent;
import app.payment.details.view.PaymentDetailsViewLogic;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.UiHelper;
import ui.bnz.fragment.ReportingFragment;
import ui.dialog.pdf.PdfProgressDialog;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import nz.co.belretro.droidbusinessbanking.ui.BNZLoggedInActionBarActivity;
import nz.co.belretro.droidbusinessbanking.ui.widgets.StatusMessageView;

/**
 * Base fragment for payment details screens; subclasses bind their own layout into the status container.
 */

public abstract class PaymentDetailsBaseFragment extends ReportingFragment {
    /**
     * Set in onCreateView; showNetworkError, showMessage and resetView read it, so they need the
     * view to exist.
     */
    public PaymentDetailsBinding2 binding;

    /**
     * Read only when the menu is built, which is why each change below is followed by
     * invalidateOptionsMenu.
     */
    public boolean saveEnabled = false;

    /**
     * Fetched in the constructor; a subclass may replace it before onCreateView binds it to the
     * layout.
     */
    public PaymentDetailsViewLogic viewModel;

    public static final int DEFAULT_CODE = 0;

    /**
     * Called from onCreateView with the base layout's status container, before onViewCreated sets
     * the view logic's target.
     */
    public abstract void bindLayout(@NonNull LayoutInflater inflater,
                                    @NonNull FrameLayout statusContainer, @Nullable Bundle savedInstanceState);

    /**
     * Reached through renderPayment whenever the view logic passes a payment to be drawn.
     */
    public abstract void showPayment(@NonNull BasePayment payment);

    /**
     * Callbacks for the view logic, which reaches them only through the WeakProxies proxy made in
     * onViewCreated.
     */
    public final PaymentDetailsViewLogic.PaymentDetailsView presenterListener = new PaymentDetailsViewLogic.PaymentDetailsView() {

        @Override
        public void setTitle(@NonNull final String message) {
            getActivity().setTitle(message);
        }

        @Override
        public void clearAlert() {
            // clearAlert finishes the activity, and setResult relies on it to close the screen
            // after setting the result.
            getActivity().finish();
        }

        @Override
        public void showProgress(@NonNull String message) {
            PdfProgressDialog.showWithMessage(getActivity(), message);
        }

        @Override
        public void hideProgress() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void hideDialog() {
            // Casts the host activity to the logged-in action bar activity type before hiding the
            // keyboard.
            UiHelper.hideKeyboard((BNZLoggedInActionBarActivity) getActivity());
        }

        @Override
        public void showAlert(@Nullable String title,
                                     @NonNull String message,
                                     int requestCode) {
            // Alerts use OK as the button text and pass no cancel text.
            BNZMaterialAlertDialogFragment.newSimpleInstance(title, message,
                    getString(R.string.Ok), null, null, false)
                    .showFromActivity(getActivity(), requestCode);
        }

        @Override
        public void showConfirmDialog(@NonNull String title,
                                     @NonNull String message,
                                     @Nullable String cancelButtonText,
                                     @NonNull String okButtonText,
                                     int requestCode) {
            // requestCode is passed to showFromActivity; this file uses 1008 for the discard
            // confirmation and 1004 for the update confirmation.
            BNZMaterialAlertDialogFragment.newHtmlInstance(title, message, okButtonText, cancelButtonText, null, true, true)
                    .showFromActivity(getActivity(), requestCode);
        }

        @Override
        public void showSaveSuccess() {
            // The flag is set before the menu is invalidated so the rebuilt menu shows the save
            // item.
            saveEnabled = true;
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void resetSaveState() {
            saveEnabled = false;
            getActivity().invalidateOptionsMenu();
        }

        @Override
        public void launchIntent(@NonNull Intent intent) {
            startActivity(intent);
        }

        @Override
        public void showNetworkError() {
            // Only starts a delayed transition on the root, so the next layout change inside it is
            // animated.
            TransitionManager.beginDelayedTransition((ViewGroup) binding.getRoot());
        }

        @Override
        public void showMessage(@NonNull String message) {
            binding.statusMessage.showStatus(StatusMessageView.StatusType.SUCCESS, message);
        }

        @Override
        public void showError(@NonNull String message) {
            // Errors go to the application-wide fatal error handler with -1 as its first argument.
            BNZApplication.instance.showFatalError(-1, message, getActivity());
        }

        @Override
        public void setResult(int resultCode, @NonNull Intent data) {
            // The result is set before clearAlert finishes the activity, so the starting activity
            // receives it.
            getActivity().setResult(resultCode, data);
            clearAlert();
        }

        @Override
        public void resetView() {
            binding.divider.requestFocus();
        }

        @Override
        public void renderPayment(@NonNull BasePayment payment) {
            showPayment(payment);
        }
    };

    /**
     * setRetainInstance(true) keeps this fragment object, and its viewModel, across configuration
     * changes, and setHasOptionsMenu(true) makes onCreateOptionsMenu get called.
     */
    public PaymentDetailsBaseFragment() {
        super();
        viewModel = UiUtils.getAppComponent().getPaymentDetailsViewLogic();
        setRetainInstance(true);
        setHasOptionsMenu(true);
    }

    /**
     * Asks for confirmation before discarding unsaved changes to an editable payment.
     *
     * @return true if a confirmation dialog was shown
     */
    public boolean showDiscardConfirmation() {
        // A confirmation with request code 1008 appears only when paymentFormatter.canDelete
        // allows it and the edited payment no longer equals originalPayment; otherwise nothing is
        // shown and false is returned.
        PaymentDetailsViewLogic vm = viewModel;
        if (vm.paymentFormatter.canDelete(vm.payment) && !vm.payment.equals(vm.originalPayment)) {
            vm.target.showConfirmDialog(vm.context.getString(R.string.PaymentDetails_Discard_Title),
                    vm.context.getString(R.string.PaymentDetails_Discard_Message), vm.context.getString(R.string.Cancel),
                    vm.context.getString(R.string.Confirm), 1008);
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.payment_details, menu);
        // The save item stays hidden until showSaveSuccess sets saveEnabled and the menu is
        // rebuilt.
        menu.findItem(R.id.action_save).setVisible(saveEnabled);
        // The item uses an action view, so taps are caught on its Save_Container rather than
        // through onOptionsItemSelected.
        menu.findItem(R.id.action_save).getActionView().findViewById(R.id.Save_Container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PaymentDetailsViewLogic vm = viewModel;
                // Ignore further taps while an update is being confirmed
                if (!vm.confirmDialogShowing) {
                    vm.confirmDialogShowing = true;
                    // An empty title is passed, and the answer is tied to request code 1004.
                    vm.target.showConfirmDialog("", vm.context.getString(R.string.PaymentDetails_UpdateConfirmMessage),
                            vm.context.getString(R.string.Cancel), vm.context.getString(R.string.Confirm), 1004);
                }
            }
        });
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.payment_details_base_fragment, container, false);
        binding.setViewModel(viewModel);
        // viewModel is bound before bindLayout, so the subclass inflates into a base layout that
        // is already bound.
        bindLayout(inflater, binding.statusContainer, savedInstanceState);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view logic is disconnected and any progress dialog dismissed so neither outlives the
        // fragment.
        viewModel.disconnect();
        PdfProgressDialog.dismissExisting(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        PaymentDetailsViewLogic vm = viewModel;
        // A paused screen stops receiving bus events; onResume registers the view logic again.
        vm.eventBus.unregister(vm);
    }

    @Override
    public void onResume() {
        super.onResume();
        PaymentDetailsViewLogic vm = viewModel;
        // When the repository reports a checked state, the selection is cleared and clearAlert
        // finishes the activity without registering on the bus.
        if (vm.paymentRepository.isChecked()) {
            vm.paymentRepository.clearSelection();
            vm.target.clearAlert();
        } else {
            vm.eventBus.register(vm);
            // updateSaveButton runs on every resume that keeps the screen open.
            vm.updateSaveButton();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The payment is saved under PDBVL_P so onViewCreated can redraw it without loading it
        // again.
        outState.putSerializable("PDBVL_P", viewModel.payment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PaymentDetailsViewLogic vm = viewModel;
        Bundle args = getArguments();
        // The target must exist before the checks below, since every branch reports through it.
        vm.target = WeakProxies.newProxy(presenterListener, vm.targetClass);
        // Missing arguments or a blank paymentId log a message and show the general fatal error
        // instead of loading anything.
        if (args == null) {
            UiUtils.logFormattedMessage(vm.analytics, "PaymentDetails", "Bundle is null");
            vm.target.showError(vm.context.getString(R.string.general_fatal_error));
        } else {
            // Arguments may arrive nested under BundleWrapperBundle; the inner bundle is then used
            // for every lookup below.
            if (args.containsKey("BundleWrapperBundle")) {
                args = args.getBundle("BundleWrapperBundle");
            }
            if (StringUtil.isBlank(args.getString("paymentId"))) {
                UiUtils.logFormattedMessage(vm.analytics, "PaymentDetails", "Payment id is empty");
                vm.target.showError(vm.context.getString(R.string.general_fatal_error));
            } else {
                vm.analyticsContext = args.getString("sourceScreen");
                vm.analytics.logInfo("PaymentDetails");
                // A saved payment is redrawn directly with its title, view, save button and status
                // message; without one, the payment is loaded by id.
                if (savedInstanceState != null && savedInstanceState.containsKey("PDBVL_P")) {
                    BasePayment payment = vm.payment = (BasePayment) savedInstanceState.getSerializable("PDBVL_P");
                    vm.target.setTitle(vm.getPaymentTitle(payment));
                    vm.populateView();
                    vm.updateSaveButton();
                    vm.updateStatusMessage();
                } else {
                    vm.loadPayment(args.getString("paymentId"));
                }
            }
        }
    }
}
