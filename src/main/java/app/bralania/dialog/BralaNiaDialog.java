/*
 * Shows the international payment authorisation confirmation with a live exchange rate countdown.
 * onCreateDialog inflates the layout, binds each widget to a public field, wires the confirm,
 * cancel and get-rate buttons, then points the presenter's target at a WeakProxies wrapper around
 * the view field, looks the payment up from the fragment arguments and starts the countdown from
 * its quoted rate. A BralaNiaProgressListener on the countdown text fills in accounts and amounts
 * when a countdown starts and shows the expired state when it finishes. The presenter must be an
 * InternationalPaymentPresenter set before onCreateDialog runs; onDestroy disconnects it.
 */
package app.bralania.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.bralania.presenter.BralaNiaPresenter;
import app.payment.authorisation.InternationalPaymentPresenter;
import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.model.AuthorisationStatus;
import app.payments.model4.RatedPayment;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import app.ui.dialog.VerticalDialogFragment;

import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;
import nz.co.belretro.droidbusinessbanking.common.ui.BNZApplication;
import nz.co.belretro.droidbusinessbanking.common.util.FontHelper;

/**
 * A parent dialog for holding the shared views and logic between the international authorisation screens.
 */
public abstract class BralaNiaDialog extends DialogFragment {

  /**
   * These widget fields are null until onCreateDialog binds them from the inflated layout, and
   * every method of the view field dereferences them, so the presenter must not drive the view
   * earlier.
   */
  public CountDownProgressTextView bralaNiaText;
  public Button                    getBralaNiaButton;
  public TextView                  fromAccountAmount;
  public TextView                  fromAccountName;
  public TextView                  toAccountAmount;
  public TextView                  toAccountName;
  public LinearLayout              dealsContainer;
  public TextView                  dealsMessage;
  public FrameLayout               overlayContainer;
  public TextView                  rateExpiredText;
  public ProgressBar loadingProgress;
  public Button      confirmButton;
  /**
   * Must be an InternationalPaymentPresenter, because onCreateDialog, the get-rate click and the
   * progress listener all cast it to that type; onDestroy disconnects it and sets it to null.
   */
  public BralaNiaPresenter presenter;

  /**
   * Either listener may stay null, since every call site checks first. The cancel button reports
   * through confirmListener, while cancelListener hears only a cancel of the dialog itself, such
   * as a back press or a touch outside.
   */
  public ConfirmListener confirmListener;
  public CancelListener  cancelListener;

  /**
   * An implementation of the view interface containing the methods shared by the international
   * authorisation screens.
   */
  public final BralaNiaPresenter.BralaNiaView view = new BralaNiaPresenter.BralaNiaView() {
    @Override
    public void showLoading(@NonNull String message) {
      loadingProgress.setVisibility(View.VISIBLE);
      bralaNiaText.setText(message);
      bralaNiaText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBralaNia(@NonNull String message) {
      bralaNiaText.setText(message);
      bralaNiaText.setVisibility(View.VISIBLE);
    }

    // INVISIBLE keeps the text's space in the layout, so surrounding views do not shift when the
    // rate is hidden; the deals, overlay and button methods use GONE instead.
    @Override
    public void hideBralaNia() {
      bralaNiaText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setProgressColor(@ColorInt int color) {
      bralaNiaText.setProgressColor(color);
    }

    @Override
    public void setProgressDurationSeconds(int seconds) {
      bralaNiaText.setProgressDurationSeconds(seconds);
    }

    @Override
    public void setFromAccountName(@Nullable String accountName) {
      fromAccountName.setText(accountName);
    }

    @Override
    public void setFromAccountAmount(@Nullable String amount) {
      fromAccountAmount.setText(amount);
    }

    @Override
    public void setToAccountName(@Nullable String accountName) {
      toAccountName.setText(accountName);
    }

    @Override
    public void setToAccountAmount(@Nullable String amount) {
      toAccountAmount.setText(amount);
    }

    @Override
    public void showDeals() {
      dealsContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDeals() {
      dealsContainer.setVisibility(View.GONE);
    }

    @Override
    public void showDealsMessage(@NonNull String message) {
      dealsMessage.setText(message);
      dealsMessage.setVisibility(View.VISIBLE);
    }

    @Override
    public void showOverlay() {
      overlayContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOverlay() {
      overlayContainer.setVisibility(View.GONE);
    }

    @Override
    public void showGetBralaNiaButton() {
      getBralaNiaButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGetBralaNiaButton() {
      getBralaNiaButton.setVisibility(View.GONE);
    }

    @Override
    public void showRateExpired(@NonNull String message) {
      rateExpiredText.setText(message);
      rateExpiredText.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRateExpired() {
      rateExpiredText.setVisibility(View.GONE);
    }

    // Enabling confirm also makes the get-rate button INVISIBLE, so a fresh rate leaves no way to
    // request another while it is valid.
    @Override
    public void enableConfirm() {
      confirmButton.setEnabled(true);
      getBralaNiaButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public void disableConfirm() {
      confirmButton.setEnabled(false);
    }

    // Dismissing the alert resets the presenter's repository and closes through the presenter's
    // target, which onCreateDialog points at this view, so close below finishes the host activity.
    @Override
    public void showAlert(@NonNull String title, @NonNull String message) {
      VerticalDialogFragment errorMessageFragment = VerticalDialogFragment.newOkInstance(getContext(), title, message);
      errorMessageFragment.dismissListener = new VerticalDialogFragment.DismissListener() {
        @Override
        public void onDismissed() {
          InternationalPaymentPresenter paymentPresenter = (InternationalPaymentPresenter) presenter;
          paymentPresenter.repository.reset();
          paymentPresenter.target.close();
        }
      };
      errorMessageFragment.show(BralaNiaDialog.this.getActivity().getSupportFragmentManager(), "AlertDialog");
    }

    @Override
    public void hideProgress() {
      loadingProgress.setVisibility(View.GONE);
    }

    // Errors go to the application-wide fatal error handler with the host activity rather than
    // being shown inside this dialog.
    @Override
    public void showError(int errorCode, @NonNull String errorMessage) {
      BNZApplication.instance.showFatalError(errorCode, errorMessage, getActivity());
    }

    // Finishes the whole host activity, not only this dialog.
    @Override
    public void close() {
      getActivity().finish();
    }

    // The presenter's startCountdown sets the duration and colour before calling this.
    @Override
    public void resetCountdown() {
      bralaNiaText.startCountDown();
    }
  };

  /**
   * Runs only when the dialog itself is cancelled, not for the cancel button, which dismisses
   * instead.
   */
  @Override
  public void onCancel(@NonNull DialogInterface dialog) {
    super.onCancel(dialog);
    if (cancelListener != null) {
      cancelListener.onCancelled();
    }
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@NonNull Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater inflater = LayoutInflater.from(getActivity());

    // No root is passed because the AlertDialog builder hosts the view through setView below.
    View dialogView = inflater.inflate(R.layout.international_authorisation_confirmation_with_liverates, null);
    bralaNiaText = (CountDownProgressTextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_BralaNiaText);
    getBralaNiaButton = (Button) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_GetBralaNiaButton);
    fromAccountAmount = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_FromAccountAmount);
    fromAccountName = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_FromAccountName);
    toAccountAmount = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ToAccountAmount);
    toAccountName = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ToAccountName);
    dealsContainer = (LinearLayout) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_DealsContainer);
    dealsMessage = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_DealsMessage);
    overlayContainer = (FrameLayout) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_OverlayContainer);
    rateExpiredText = (TextView) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_RateExpiredText);
    loadingProgress = (ProgressBar) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_LoadingProgress);
    confirmButton = (Button) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ConfirmButton);
    Button cancelButton = (Button) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_CancelButton);
    getBralaNiaButton = (Button) dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_GetBralaNiaButton);

    // Confirm is reported to the optional listener before the dialog dismisses itself.
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmListener != null) {
          confirmListener.onConfirmed();
        }
        dismiss();
      }
    });

    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (confirmListener != null) {
          confirmListener.onCancelled();
        }
        dismiss();
      }
    });

    // Requests a new rate after expiry: logs the action, shows the retrieving text and loading
    // bar, hides the expired message and this button, and disables confirm, which enableConfirm
    // restores only when the progress listener sees a countdown start. Foreign currency transfers
    // reload through secondaryValidator with the payment object, other payments through validator
    // with the stored payment id.
    getBralaNiaButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        InternationalPaymentPresenter paymentPresenter = (InternationalPaymentPresenter) presenter;
        paymentPresenter.rateRepository.logAction("Authorise", "QuotedRateSubsequentRequest");
        paymentPresenter.target.showBralaNia(paymentPresenter.context.getResources().getString(R.string.PaymentDetailsInternational_RetrievingRateText));
        paymentPresenter.target.hideGetBralaNiaButton();
        paymentPresenter.target.showLoading(paymentPresenter.context.getString(R.string.PaymentDetailsInternational_RetrievingRateText));
        paymentPresenter.target.hideRateExpired();
        paymentPresenter.target.disableConfirm();
        if (paymentPresenter.payment.isForeignCurrencyTransfer()) {
          paymentPresenter.secondaryValidator.loadTransferDetails(paymentPresenter.payment);
        } else {
          paymentPresenter.validator.loadPaymentDetails(paymentPresenter.paymentId);
        }
      }
    });

    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_BralaNiaText));
    UiUtils.applyFontStyle(FontHelper.FontStyle.RegularBold, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_GetBralaNiaButton));

    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_FromAccountAmount));
    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_FromAccountName));
    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ToAccountAmount));
    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ToAccountName));

    UiUtils.applyFontStyle(FontHelper.FontStyle.Regular, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_DealsMessage));
    UiUtils.applyFontStyle(FontHelper.FontStyle.RegularBold, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_RateExpiredText));
    UiUtils.applyFontStyle(FontHelper.FontStyle.RegularBold, dialogView.findViewById(R.id.InternationalAuthorisationConfirmation_ConfirmButton));

    // The listener keeps this dialog and reads its presenter afresh on every countdown event.
    bralaNiaText.setOnProgressAnimationListener(new BralaNiaProgressListener(this));

    builder.setView(dialogView);
    AlertDialog dialog = builder.create();
    // Outside touches cancel the dialog only when it is cancelable, and that cancel then reaches
    // onCancel and cancelListener.
    if (isCancelable()) {
      dialog.setCanceledOnTouchOutside(true);
    }

    InternationalPaymentPresenter paymentPresenter = (InternationalPaymentPresenter) presenter;
    Bundle arguments = getArguments();
    paymentPresenter.rateRepository.logScreen("AuthoriseInternationalPaymentConfirmation");
    // From here the presenter's target is a WeakProxies wrapper around view, typed by targetClass,
    // and every presenter and listener call to target goes through it, so this assignment must
    // come before showError and startCountdown below.
    BralaNiaPresenter.BralaNiaView target = paymentPresenter.target = WeakProxies.create(this.view, paymentPresenter.targetClass);
    // Missing arguments, an unknown or non-international payment, and a payment without a quoted
    // rate all end in the same malformed-intent error, and the dialog is still returned.
    if (arguments == null) {
      target.showError(paymentPresenter.context.getResources().getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
          paymentPresenter.context.getResources().getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
    } else {
      // The payment id may be nested in a wrapper bundle
      Bundle paymentArguments = arguments.containsKey("BundleWrapperBundle")
          ? arguments.getBundle("BundleWrapperBundle") : arguments;
      // The id is kept on the presenter because the progress listener and the get-rate button look
      // the payment up again with it.
      String paymentId = paymentPresenter.paymentId = paymentArguments.getString("paymentId");
      BasePayment payment = paymentPresenter.repository.getAccountByNumber(paymentId);
      if (payment != null && payment.isInternational()) {
        // The cast relies on every international payment from the repository being a RatedPayment.
        RatedPayment ratedPayment = (RatedPayment) payment;
        paymentPresenter.payment = ratedPayment;
        ExchangeRateHistory exchangeRate = ratedPayment.quotedRate;
        if (exchangeRate == null) {
          paymentPresenter.target.showError(paymentPresenter.context.getResources()
                  .getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
              paymentPresenter.context.getResources()
                  .getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
        } else {
          AuthorisationStatus authorisationStatus = ratedPayment.statusMapper;
          // The label joins payment sub-type, payment status, required and authorised counts, and
          // a fixed marker, e.g. with 3 required and 1 authorised it ends
          // ",3,1,IndicativeRateRequested"; Locale.ENGLISH keeps the digits ASCII on any device
          // locale.
          paymentPresenter.rateRepository.trackEvent("Authorise", "SelectPaymentAuthorisation",
              String.format(Locale.ENGLISH, "%s,%s,%d,%d,%s", ratedPayment.displayHelper.paymentSubType.name(), ratedPayment.paymentStatus.name(),
                  Integer.valueOf(authorisationStatus.requiredCount), Integer.valueOf(authorisationStatus.authorisedCount),
                  "IndicativeRateRequested"));
          // The countdown length is the quoted rate's validity in seconds, e.g. 30 gives a
          // 30-second countdown before the expired state.
          paymentPresenter.startCountdown(exchangeRate.validitySeconds);
        }
      } else {
        paymentPresenter.target.showError(paymentPresenter.context.getResources().getInteger(R.integer.PaymentDetailsInternational_MalformedIntentErrorCode),
            paymentPresenter.context.getResources().getString(R.string.PaymentDetailsInternational_MalformedIntentErrorMessage));
      }
    }
    return dialog;
  }

  /**
   * The presenter is disconnected and released here, so the dialog holds no presenter after
   * destruction.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.disconnect();
      presenter = null;
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  /**
   * A confirmation listener for confirm or cancel action.
   *
   */
  public interface ConfirmListener {
    /**
     * The confirm and cancel buttons each call one of these before the dialog dismisses.
     */
    void onConfirmed();
    void onCancelled();
  }

  /**
   * A cancel listener to detect cancel event.
   *
   */
  public interface CancelListener {

    /**
     * Called from onCancel when the dialog is cancelled rather than closed by a button.
     */
    void onCancelled();
  }
}
