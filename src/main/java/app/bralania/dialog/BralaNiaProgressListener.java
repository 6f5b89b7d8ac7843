/*
 * Fills in and resets the confirmation dialog as its countdown text reports events, always through
 * the dialog's current presenter and its target. When a countdown starts, it re-reads the payment
 * by the stored id, checks accounts, amounts and the quoted rate, writes the rate, names and
 * amounts, shows or hides deals, and only then removes the overlay and enables confirm. When a
 * countdown ends without a restart, it shows the expired state that the get-rate button recovers
 * from.
 */
package app.bralania.dialog;

import androidx.annotation.NonNull;

import app.bralania.presenter.BralaNiaPresenter;
import app.payment.authorisation.InternationalPaymentPresenter;
import app.payments.model4.RatedPayment;
import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.exchangerate.ExchangeRate;
import nz.co.belretro.droidbusinessbanking.common.features.international.logic.CountDownProgressTextView;

/**
 * A progress animation listener to receive the animation events and show the appropriate views
 * state.
 */
public class BralaNiaProgressListener implements CountDownProgressTextView.ProgressAnimationListener {

  public final BralaNiaDialog dialog;

  public BralaNiaProgressListener(BralaNiaDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * A missing payment is logged and shown as an alert, whose dismissal resets the repository and
   * closes the activity.
   */
  @Override
  public void onCountDownStarted(@NonNull CountDownProgressTextView view) {
    InternationalPaymentPresenter presenter = (InternationalPaymentPresenter) dialog.presenter;
    RatedPayment payment = (RatedPayment) presenter.repository.getAccountByNumber(presenter.paymentId);
    if (payment == null) {
      String message = "Payment with unexpected null value, payment index is " + presenter.paymentId;
      UiUtils.logFormattedMessage(presenter.rateRepository, "InternationalAuthorisationConfirmationWithBralaNiaViewLogic", message);
      presenter.target.showAlert(presenter.context.getString(R.string.ErrorDialogTitle), presenter.context.getString(R.string.general_fatal_error));
      return;
    }
    Account fromAccount = presenter.repository.getAccountAt(payment.lineNumber);
    // rateDetails is required only for payments that are not foreign currency transfers, because
    // it supplies the payee name below; transfers need a second account instead.
    boolean invalid = fromAccount == null
        || (!payment.isForeignCurrencyTransfer() && payment.rateDetails == null)
        || payment.foreignAmount == null
        || payment.amount == null;
    ExchangeRate exchangeRate = payment.quotedRate;
    if (invalid || exchangeRate == null) {
      presenter.target.showError(presenter.context.getResources().getInteger(R.integer.PaymentDetailsInternational_FatalErrorCode),
          presenter.context.getString(R.string.error_generic));
      return;
    }
    float rate = exchangeRate.rate;
    // The rate is shown with five decimals, e.g. a rate of 1.25 reads "Your live rate: 1.25000".
    presenter.target.showBralaNia(String.format("Your live rate: %1.5f", Float.valueOf(rate)));
    // The from side shows foreignAmount and the to side shows amount, both formatted with
    // MoneyFormat.INTERNATIONAL.
    Money fromAmount = payment.foreignAmount;
    presenter.target.setFromAccountName(fromAccount.productName);
    BralaNiaPresenter.BralaNiaView target = presenter.target;
    MoneyFormat format = MoneyFormat.INTERNATIONAL;
    target.setFromAccountAmount(fromAmount.formatAs(format));
    if (payment.isForeignCurrencyTransfer()) {
      Account toAccount = presenter.repository.getAccountAt(payment.sequenceNumber);
      if (toAccount == null) {
        presenter.target.showError(presenter.context.getResources().getInteger(R.integer.PaymentDetailsInternational_FatalErrorCode),
            presenter.context.getString(R.string.error_generic));
        return;
      }
      String toAccountName = toAccount.productName;
      Money toAmount = payment.amount;
      presenter.target.setToAccountName(toAccountName);
      presenter.target.setToAccountAmount(toAmount.formatAs(format));
    } else {
      String payeeName = payment.rateDetails.name;
      Money toAmount = payment.amount;
      presenter.target.setToAccountName(payeeName);
      presenter.target.setToAccountAmount(toAmount.formatAs(format));
    }
    // With deals, the message quotes the rate's source and target amounts.
    if (payment.hasDeals()) {
      presenter.target.showDeals();
      String dealFromAmount = exchangeRate.sourceAmount.formatAs(format);
      String dealToAmount = exchangeRate.targetAmount.formatAs(format);
      presenter.target.showDealsMessage(presenter.context.getResources()
          .getString(R.string.PaymentDetailsInternational_DealsMessage, dealFromAmount, dealToAmount));
    } else {
      presenter.target.hideDeals();
    }
    // These come last so confirm is enabled only after every field has been filled, and each early
    // return above leaves it as it was.
    presenter.target.hideOverlay();
    presenter.target.enableConfirm();
  }

  @Override
  public void onCountDownFinished(@NonNull CountDownProgressTextView view) {
    if (view.animating) {
      // The countdown was restarted, so the rate has not expired
      return;
    }
    // The expired state covers the details, disables confirm, swaps the rate text for the get-rate
    // button and the expired message, and hides the loading bar.
    BralaNiaPresenter presenter = dialog.presenter;
    presenter.rateRepository.logAction("Authorise", "QuotedRateExpired");
    presenter.target.showOverlay();
    presenter.target.disableConfirm();
    presenter.target.hideBralaNia();
    presenter.target.showGetBralaNiaButton();
    presenter.target.showRateExpired(presenter.context.getString(R.string.PaymentDetailsInternational_RateExpired));
    presenter.target.hideProgress();
  }
}
