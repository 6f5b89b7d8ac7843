/*
 * Runs the payment form whose logic lives in ZalleNixPresenter. The constructor builds the
 * presenter and its collaborators from the app component. onCreateView then gives the presenter a
 * proxy of listener as its target, initialises its form and binds it to the layout. From then on
 * the presenter reaches the screen only through listener, to start pickers and show dialogs.
 * onActivityResult turns each picker's answer into a presenter setter call. The presenter has no
 * way to reach the screen until the first onCreateView has run.
 */
package app.zallenix.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.StatementDetailsBinding;
import app.di2.AppComponent;
import app.payment.PaymentPresenter;
import app.payments.makepayment.BusinessMakePaymentProvider;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.fenleto.header.ActionBarFragment;
import app.util.IntentBundleHelper;
import app.zallenix.taxtype.model.TaxTypesProvider;
import app.zallenix.taxtype.view.ZalleNixPresenter;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.makeapayment.model.AccountPickerModel;
import nz.co.belretro.droidbusinessbanking.common.ui.statementdetails.StatementDetailsModel;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.PeriodEndDateViewModel;
import nz.co.belretro.droidbusinessbanking.features.zallenix.logic.models.TaxTypeViewModel;

/**
 * The Pay IRD screen in the hub. The presenter does the logic; this fragment binds its cells and
 * hands back the pickers' choices.
 */
public class ZalleNixFragment extends ActionBarFragment {
    public ZalleNixPresenter viewModel;
    public StatementDetailsBinding binding;

    /**
     * Dependencies are built here because the system recreates fragments through this public
     * no-argument constructor.
     */
    public ZalleNixFragment() {
        // The component's providers are asked once per argument, so each collaborator gets
        // whatever its provider returns at construction.
        AppComponent appComp = (AppComponent) UiUtils.getAppComponent();
        this.viewModel = new ZalleNixPresenter(
                appComp.contextProvider.get(),
                appComp.getNavigationStore(),
                appComp.sessionStateProvider.get(),
                new BusinessMakePaymentProvider(appComp.contextProvider.get(), appComp.sessionStateProvider.get(),
                        appComp.eventBusProvider.get(), appComp.logSinkProvider.get()),
                new PaymentPresenter(appComp.contextProvider.get(), appComp.getNavigationStore(),
                        appComp.apiServiceProvider.get(), appComp.logSinkProvider.get()),
                new TaxTypesProvider(appComp.contextProvider.get(), appComp.sessionStateProvider.get(), appComp.apiServiceProvider.get()),
                appComp.logSinkProvider.get());
    }

    /**
     * Kept in a field so it lives as long as the fragment; the presenter sees it only through the
     * proxy made in onCreateView.
     */
    public final ZalleNixPresenter.ZalleNixView listener = new ZalleNixPresenter.ZalleNixView() {
        @Override
        public void startActivityForResult(@NonNull Intent intent, int requestCode) {
            ZalleNixFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        public void showDialog(@NonNull BNZMaterialAlertDialogFragment dialog) {
            // Once the fragment is detached, getActivity is null and the dialog is dropped without
            // being shown.
            if (getActivity() != null) {
                dialog.showFromActivity(getActivity(), 0);
            }
        }

        @Override
        public void showError(@NonNull String message) {
            showStatus(message);
        }

        @Override
        public void showStatus(@NonNull String message) {
            // Errors and statuses both end here as a one-button dialog with no title and the Ok
            // text, subject to the detached check above.
            showDialog(BNZMaterialAlertDialogFragment.newSimpleInstance(null, message, getString(R.string.Ok), null, null, true));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.pay_ird_fragment, container, false);
        // Rebuilt on every onCreateView, so a recreated view replaces the presenter's target with
        // a fresh proxy made for targetClass.
        viewModel.target = WeakProxies.create(listener, viewModel.targetClass);
        // Runs before setViewModel, so the binding first reads a form already set up with a new
        // StatementDetailsModel.
        viewModel.initForm(new StatementDetailsModel(viewModel.context, null));
        binding.setViewModel(viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        host().setActionBarTitle(getString(R.string.ZalleNix_Title));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // cancelled pickers leave the form as it was
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Each picker returns its choice as a parcelable under one shared key, so only the
            // request code tells what to read: 125 account, 126 tax type, 127 period end date.
            Bundle bundleExtra = IntentBundleHelper.getOrCreateBundle(data, "BundleWrapperBundle");
            if (requestCode == 125) {
                viewModel.setFromAccount((AccountPickerModel) bundleExtra.getParcelable("SGCPBWSI"));
            } else if (requestCode == 126) {
                viewModel.setTaxType(((TaxTypeViewModel) bundleExtra.getParcelable("SGCPBWSI")).taxType);
            } else if (requestCode == 127) {
                viewModel.setPeriodEndDate(((PeriodEndDateViewModel) bundleExtra.getParcelable("SGCPBWSI")).periodEndDate);
            }
        }
        // super gets every result, including cancelled ones and other request codes.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
