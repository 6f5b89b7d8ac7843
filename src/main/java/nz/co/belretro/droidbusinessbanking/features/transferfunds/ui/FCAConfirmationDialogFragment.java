/*
 * Shows a foreign-currency transfer confirmation dialog whose contents are bound to a
 * TransferFormViewModel built from app-component providers in the constructor. onCreateDialog
 * inflates the layout, wires three buttons, points the model's target at the transferView
 * callbacks, then loads the request, rate and flags from the arguments and calls recalculate. The
 * confirm and cancel buttons, and cancelling the dialog, report the outcome to the event handler
 * as an FCAConfirmationDialogEvent. The reload button instead asks the model's dataHost for a
 * fresh quote. transferView turns model callbacks into progress dialogs, alerts and countdown
 * changes on countDownText, so it relies on onCreateDialog having run first.
 */
package nz.co.belretro.droidbusinessbanking.features.transferfunds.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import app.di2.AppComponent;
import transfer.model.Amount;
import transfer.model.TransactionRequest;
import transfer.model.TransferRequest;
import app.payments.events.Event;
import app.payments.events.handler.EventHandler;
import app.proxy.WeakProxies;
import app.statemachine.contracts.ContextOwner;
import app.payments.model.CurrencyAmount;
import app.databinding.BralaNiaBinding;
import app.transfer.form.TransferFormViewModel;
import app.transferfunds.fca.FcaCountdownCallback;
import app.style.UiUtils;
import ui.dialog.pdf.PdfProgressDialog;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.BNZMaterialAlertDialogFragment;

public class FCAConfirmationDialogFragment extends DialogFragment {

    /**
     * Carries the outcome to the event handler. request is null for the Cancelled action sent from
     * onCancel, and for the button actions it is whatever presenter.request held at the click.
     */
    public static final class FCAConfirmationDialogEvent extends Event {

        public enum Action {
            ButtonPrimarySelected,
            ButtonCancelSelected,
            Cancelled
        }

        public final TransactionRequest request;

        public final Action action;

        public FCAConfirmationDialogEvent(@Nullable TransactionRequest request, @NonNull Action action) {
            this.request = request;
            this.action = action;
        }
    }

    /**
     * Calls dispose() on the given ContextOwner for every touch and trackball event, before normal
     * dispatch, so each interaction inside the dialog also reaches the fragment's idleTimer.
     */
    public static class TouchAwareDialog extends Dialog {

        public final ContextOwner touchListener;

        public TouchAwareDialog(@NonNull Context context, int theme, @NonNull ContextOwner touchListener) {
            super(context, theme);
            this.touchListener = touchListener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            touchListener.dispose();
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent ev) {
            touchListener.dispose();
            return super.dispatchTrackballEvent(ev);
        }
    }

    public CountDownProgressTextView countDownText;

    public ContextOwner idleTimer;

    public TransferFormViewModel presenter;

    public EventHandler eventBus;

    /**
     * The framework recreates fragments through this no-argument constructor, so every
     * collaborator is taken from the app component here, and that component must exist before any
     * instance is built.
     */
    public FCAConfirmationDialogFragment() {

        AppComponent component = UiUtils.getAppComponent();
        presenter = new TransferFormViewModel(component.contextProvider.get(), component.passwordStore.get(), component.biometric.get(), component.getPinSetup());

        eventBus = component.sessionStoreProvider.get();
        idleTimer = component.getLogonCookie.get();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The request is null on this path, so handlers of Cancelled must not read it.
        eventBus.onEventCompleted(new FCAConfirmationDialogEvent(null, FCAConfirmationDialogEvent.Action.Cancelled));
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
        Dialog retVal = new TouchAwareDialog(getActivity(), getTheme(), idleTimer);
        retVal.requestWindowFeature(Window.FEATURE_NO_TITLE);

        BralaNiaBinding _binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.fca_transfer_confirmation_dialog, null, false);
        Bundle args = getArguments();

        _binding.setModel(presenter);

        setCancelable(true);

        // Kept in a field because the transferView callbacks and the countdown callback use it,
        // and none of them may run before this assignment.
        countDownText = _binding.countDownText;

        _binding.thirdDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.onEventCompleted(new FCAConfirmationDialogEvent(presenter.request, FCAConfirmationDialogEvent.Action.ButtonPrimarySelected));
                // dismiss() does not go through onCancel, so each button posts only its own event
                // and never an extra Cancelled.
                dismiss();
            }
        });

        _binding.firstDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventBus.onEventCompleted(new FCAConfirmationDialogEvent(presenter.request, FCAConfirmationDialogEvent.Action.ButtonCancelSelected));
                dismiss();
            }
        });

        // Needs presenter.bralaNia and presenter.request to be set. Both are read here without
        // null checks.
        _binding.secondDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request a fresh quote for the same currencies and amount
                TransferFormViewModel model = presenter;
                model.dialogs.logWarning("FCAConfirmationDialog", "ReloadQuotedRate");
                // The lock is hidden and isAllowed cleared before the quote is requested, and
                // showLoading also blanks the countdown text.
                model.state.isBralaNia.set(false);
                model.target.showLoading(model.context.getString(R.string.TransferFunds_RetrievingRateText));
                model.state.isAllowed.set(false);
                // The quote reuses the current rate's two currencies and the original request's
                // amount and currency, so a request for 100 in some currency yields a quote
                // request for 100 in that same currency.
                TransferRequest quoteRequest = new TransferRequest();
                CurrencyAmount bralaNia = model.bralaNia;
                quoteRequest.customerBuyCurrency = bralaNia.buyCurrency.code;
                quoteRequest.customerSellCurrency = bralaNia.sellCurrency.code;
                Amount quoteAmount = quoteRequest.amountDetails;
                Amount requestAmount = model.request.amountDetails;
                quoteAmount.amount = requestAmount.amount;
                quoteAmount.currency = requestAmount.currency;
                model.dataHost.handleResult(quoteRequest);
            }
        });

        countDownText.setOnProgressAnimationListener(new FcaCountdownCallback(this));
        // Set before the argument handling and before any click can arrive, since the reload
        // button calls target.showLoading.
        presenter.target = WeakProxies.newProxy(transferView, presenter.targetClass);

        // A missing bundle or request still produces a dialog. Only the error is reported, and the
        // rate and flag fields stay unset.
        if (args == null) {
            presenter.showFatalError("Unexpected Error: Bundle is null");
        } else {
            // Arguments may arrive wrapped. When the wrapper key is present, every key below is
            // read from the inner bundle.
            if (args.containsKey("BundleWrapperBundle")) {
                args = args.getBundle("BundleWrapperBundle");
            }
            presenter.request = (TransactionRequest) args.getSerializable("MFTRBWFTD");

            if (presenter.request == null) {
                presenter.showFatalError("Unexpected Error: request is null.");
            } else {
                presenter.bralaNia = (CurrencyAmount) args.getSerializable("MFTRBWFQR");
                presenter.rateLocked = args.getBoolean("MFTRBWFAF");
                presenter.reversed = args.getBoolean("MFTRBWFAS");

                // Shows the lock only when a live rate exists and rateLocked is true. With
                // rateLocked true but no bralaNia, it stays hidden.
                presenter.state.isBralaNia.set(!(presenter.bralaNia == null || !presenter.rateLocked));

                String statusText = args.getString("MFTRBWPBT");
                presenter.state.rateLabel.set(statusText);

                // Called last, so the model already holds every value taken from the arguments.
                presenter.recalculate();
            }
        }

        retVal.setContentView(_binding.getRoot());

        return retVal;
    }

    @Override
    public void onDestroyView() {
        // For a retained fragment, the dialog's dismiss message is cleared before the superclass
        // tears the view down, so tearing it down does not send that message.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Created with the fragment and handed to the presenter as its target. Most callbacks touch
     * countDownText, which is only assigned in onCreateDialog.
     */
    public final TransferFormViewModel.TransferView transferView = new TransferFormViewModel.TransferView() {
        @Override
        public void showMessage(@NonNull String msg) {

            // Shows an alert with an empty title and a single Close button, launched from the
            // hosting activity with request code 999.
            BNZMaterialAlertDialogFragment.newSimpleInstance(
                    "",
                    msg,
                    getString(R.string.Close),
                    null,
                    null,
                    true
            ).showFromActivity(getActivity(), 999);
        }

        @Override
        public void clearError() {
            PdfProgressDialog.dismissExisting(getActivity());
        }

        @Override
        public void showFieldError(int errorResId, @NonNull String errorMessage) {
            BNZApplication.instance.showFatalError(errorResId, errorMessage, getActivity());
        }

        @Override
        public void hideProgress() {
            // This starts the countdown rather than closing the progress dialog; clearError is
            // what dismisses that dialog.
            countDownText.startCountDown();
        }

        @Override
        public void showLoading(@NonNull String message) {
            PdfProgressDialog.showWithMessage(getActivity(), message);
            countDownText.setText("");
            countDownText.setVisibility(View.VISIBLE);
        }

        @Override
        public void setRateColor(@ColorInt int color) {
            countDownText.setProgressColor(color);
        }

        @Override
        public void setIndicator(int indicator) {
            // The indicator value becomes the countdown length in seconds.
            countDownText.setProgressDurationSeconds(indicator);
        }

        @Override
        public void showWarning(@NonNull String message) {
            // Warnings share the fatal-error path with showFieldError, passing -1 because no
            // resource id applies.
            BNZApplication.instance.showFatalError(-1, message, getActivity());
        }
    };
}
