/*
 * Drives the international payment details screen through four services and a transfer authoriser,
 * each reporting back to a callback field that the constructor registers as a weak proxy. A load
 * fills the view through showPayment. Every authorisation path ends in authorised, which posts a
 * PaymentUpdatedEvent and confirms, or in failed, which shows the error. view and paymentId are
 * set from outside and must be in place before any call or callback, since the callbacks use view
 * unchecked.
 */
package app.payment.authorisation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.core.DateUtil;
import app.events.api.EventBusApi;
import app.payment.authorisation.transfer.InternationalTransferProvider;
import app.payment.authorisation.transfer.PaymentDetailsProvider;
import app.payments.events.PaymentUpdatedEvent;
import app.payments.international.authorisation.contract.PaymentAuthorisationContract;
import app.payments.international.authorisation.contract.PaymentQuoteContract;
import app.payments.international.authorisation.contract.TransferAuthorisationContract;
import app.payments.international.authorisation.contract.TransferDetailsContract;
import app.payments.model4.DisplayablePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import app.payments.model4.RatedPayment;
import app.payments.ui.contract.RecurringPaymentView;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import time.clock.api.TimeSource;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.QueryMessage;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.money.MoneyFormat;

/**
 * Presenter of the international payment details screen: it loads the payment's details, shows
 * them through {@link PaymentDetailsView} and authorises the payment. Transfers between own
 * accounts are authorised through the transfer authoriser, other payments after their quoted rate
 * is fetched and accepted in the live rate dialog.
 */
public class PaymentDetailsInternationalPresenter {

    public final Context context;
    public final SessionState paymentStore;
    public final PaymentQuoteContract paymentDetailsLoader;
    public final PaymentAuthorisationContract authorisationService;
    public final TransferDetailsContract rateService;
    public final RecurringPaymentView paymentAuthoriser;
    public final TransferAuthorisationContract transferAuthoriser;
    public final LogSink analytics;
    public final EventBusApi eventBus;
    public final TimeSource timeSource;

    public final Class<PaymentDetailsView> viewClass = PaymentDetailsView.class;
    public PaymentDetailsView view;
    public String paymentId;
    /**
     * Label sent with every analytics event from this screen; empty unless it is set from outside.
     */
    public String analyticsLabel = "";
    /**
     * True while an authorisation request is in flight; authorised, failed and cancelAuthorisation
     * set it back to false.
     */
    public boolean authorising;
    /**
     * Replaced whole by the list a details load returns; it starts empty, so it is not null before
     * the first load.
     */
    public List<QueryMessage> queryMessages = new ArrayList<>();

    /** Details of the payment, loaded when the screen opens. */
    public final PaymentQuoteContract.PaymentQuoteListener detailsCallback = new PaymentQuoteContract.PaymentQuoteListener() {
        @Override
        public void onLoaded(@NonNull RatedPayment payment, @NonNull List<QueryMessage> messages) {
            // Stored first, so the messages are already in place when showWarnings runs.
            queryMessages = messages;
            showPayment(payment);
            view.showWarnings();
            view.finishUpdate();
        }

        @Override
        public void onError(int errorCode, @NonNull String message) {
            // Unlike the success path, loading ends before anything else is shown.
            view.finishUpdate();
            view.showError(errorCode, message);
        }

        @Override
        public void onWarning(int errorCode, @NonNull String message) {
            view.finishUpdate();
            // A warning ends the load and shows only its message, under the generic error dialog
            // title; the error code is not shown.
            view.showErrorDialog(context.getString(R.string.ErrorDialogTitle), message);
        }
    };

    /** The quoted rate of a payment; once it is in, the live rate dialog opens for the user to accept. */
    public final PaymentAuthorisationContract.PaymentAuthorisationListener quoteCallback = new PaymentAuthorisationContract.PaymentAuthorisationListener() {
        @Override
        public void onSuccess(@NonNull RatedPayment payment) {
            // A quote ends this request, so the flag and progress are reset before the live rate
            // dialog is launched for a result.
            authorising = false;
            view.stopProgress();
            // The live rate dialog reads the payment id from these extras.
            Intent intent = new Intent();
            // paymentId is sent as it stands, and is null if it was never set.
            intent.putExtra("paymentId", paymentId);
            view.startActivityForResult(intent);
        }

        @Override
        public void onError(int errorCode, @NonNull String message) {
            // Errors and plain messages are handled alike: both end the request through failed,
            // with the message text.
            failed(message);
        }

        @Override
        public void onMessage(@NonNull String message) {
            failed(message);
        }
    };

    /** A transfer's refreshed rate; the transfer is authorised with it. */
    public final TransferDetailsContract.TransferDetailsListener rateCallback = new TransferDetailsContract.TransferDetailsListener() {
        @Override
        public void onSuccess(@NonNull RatedPayment payment) {
            authorising = false;
            view.stopProgress();
            // authorise sets the flag and starts progress again straight away, so the view stops
            // and restarts its progress indicator.
            authorise(payment);
        }

        @Override
        public void onError(int errorCode, @NonNull String message) {
            failed(message);
        }

        @Override
        public void onMessage(@NonNull String message) {
            failed(message);
        }
    };

    /** The result of a transfer's authorisation. */
    public final TransferAuthorisationContract.TransferAuthorisationListener transferCallback = new TransferAuthorisationContract.TransferAuthorisationListener() {
        @Override
        public void onSuccess(@NonNull DisplayablePayment payment) {
            authorised();
        }

        @Override
        public void onError(int errorCode, @NonNull String message) {
            failed(message);
        }

        @Override
        public void onMessage(@NonNull String message) {
            failed(message);
        }
    };

    /** The result of a payment's authorisation. */
    public final RecurringPaymentView.RecurringPaymentListener paymentCallback = new RecurringPaymentView.RecurringPaymentListener() {
        @Override
        public void onPaymentLoaded(@NonNull BasePayment payment) {
            // For a payment that is not a foreign currency transfer, loading the authorised
            // payment back is the success signal.
            authorised();
        }

        @Override
        public void onSuccess(int code, @NonNull String message) {
        }

        @Override
        public void onFailure(int code, @NonNull String message) {
            failed(message);
        }
    };

    public PaymentDetailsInternationalPresenter(@NonNull Context context,
                                                @NonNull SessionState paymentStore,
                                                @NonNull PaymentDetailsProvider paymentDetailsLoader,
                                                @NonNull PaymentAuthorisationContract authorisationService,
                                                @NonNull TransferDetailsContract rateService,
                                                @NonNull RecurringPaymentView paymentAuthoriser,
                                                @NonNull InternationalTransferProvider transferAuthoriser,
                                                @NonNull LogSink analytics,
                                                @NonNull EventBusApi eventBus,
                                                @NonNull TimeSource timeSource) {
        this.context = context;
        this.paymentStore = paymentStore;
        this.paymentDetailsLoader = paymentDetailsLoader;
        this.authorisationService = authorisationService;
        this.rateService = rateService;
        this.paymentAuthoriser = paymentAuthoriser;
        this.transferAuthoriser = transferAuthoriser;
        this.analytics = analytics;
        this.eventBus = eventBus;
        this.timeSource = timeSource;
        // The services report back through weak proxies, so the callbacks are held here.
        paymentDetailsLoader.target = WeakProxies.create(detailsCallback, paymentDetailsLoader.targetClass);
        // The other services are cast to ServiceProxy, so the constructor throws
        // ClassCastException if any of them is a different implementation.
        ServiceProxy quotes = (ServiceProxy) authorisationService;
        quotes.target = WeakProxies.create(quoteCallback, quotes.targetClass);
        ServiceProxy rates = (ServiceProxy) rateService;
        rates.target = WeakProxies.create(rateCallback, rates.targetClass);
        ServiceProxy payments = (ServiceProxy) paymentAuthoriser;
        payments.target = WeakProxies.create(paymentCallback, payments.targetClass);
        transferAuthoriser.target = WeakProxies.create(transferCallback, transferAuthoriser.targetClass);
    }

    /** Fills the screen from the payment. */
    public void showPayment(@NonNull RatedPayment payment) {
        // Each missing text becomes an empty string or a hidden view, so the view's @NonNull
        // setters never get null.
        String payee = payment.getPayeeName();
        view.setToName(payee == null ? "" : payee);
        // The destination account is looked up, by sequenceNumber, only for foreign currency
        // transfers; for other payments to stays null and the payee identifier is used.
        Account to = payment.isForeignCurrencyTransfer() ? paymentStore.getAccountAt(payment.sequenceNumber) : null;
        if (to != null) {
            view.setToDetail(to.displayName == null ? "" : to.displayName);
            view.hideToAccountChevron();
        } else if (payment.payeeIdentifier != null) {
            view.setToDetail(payment.payeeIdentifier);
        } else {
            view.hideToAccountNumber();
        }
        if (to != null && to.availableBalance != null) {
            view.setToBalance(to.availableBalance.formatAs(MoneyFormat.INTERNATIONAL));
        } else {
            view.hideToBalance();
        }
        // A negative lineNumber skips the lookup; the number is blanked and the name and balance
        // are hidden.
        Account from = payment.lineNumber < 0 ? null : paymentStore.getAccountAt(payment.lineNumber);
        if (from != null) {
            // The account's formatted number, then its name.
            view.setFromAccountNumber(from.formattedAccountNumber == null ? "" : from.formattedAccountNumber);
            view.setFromAccountName(from.productName == null ? "" : from.productName);
            if (from.availableBalance != null) {
                view.setFromBalance(from.availableBalance.formatAs(MoneyFormat.INTERNATIONAL));
            } else {
                view.hideFromBalance();
            }
        } else {
            view.setFromAccountNumber("");
            view.hideFromAccountName();
            view.hideFromBalance();
        }
        view.setAmountLabel(context.getString(R.string.Amount));
        Money target = payment.getTargetMoney();
        view.setAmount(target == null ? "" : target.formatAs(MoneyFormat.INTERNATIONAL));
        // The quoted rate wins over the indicative one; with only an indicative rate of 0.62, the
        // rate text reads 0.62.
        if (payment.quotedRate != null || payment.indicativeRate != null) {
            float rate = payment.quotedRate != null ? payment.quotedRate.rate : payment.indicativeRate.rate;
            view.setExchangeRateText(String.valueOf(rate));
            Money source = payment.getSourceMoney();
            // If a rate exists but there is no source amount, the deal rate section is shown
            // without a conversion text.
            if (source != null) {
                view.setExchangeConversionText(source.formatAs(MoneyFormat.INTERNATIONAL));
            } else {
                view.showDealRateSection();
            }
        } else {
            // With neither rate, the deal rate is hidden but its section is still shown.
            view.hideDealRate();
            view.showDealRateSection();
        }
        // A missing payment date shows as empty text; otherwise DateUtil formats it.
        view.setPaymentDate(payment.paymentDate == null ? "" : DateUtil.formatDate(payment.paymentDate));
        // The secondary date line is always hidden on this screen, as are the authorise summary
        // and the footnote below.
        view.hideDateSecondary();
        if (payment.feeTotal != null) {
            // feeTotal fills the amount text; without it, that line is hidden.
            view.setAmountText(payment.feeTotal.formatAs(MoneyFormat.INTERNATIONAL));
        } else {
            view.hideAmount();
        }
        view.setAuthoriseButtonText(context.getString(R.string.PaymentDetails_ButtonTextAuthorise));
        view.hideAuthoriseSummary();
        view.hideFootnote();
    }

    /** Authorises the payment the screen shows, once the user confirmed it. */
    public void authorise() {
        // The payment is looked up in the session state by paymentId; any result that is not a
        // RatedPayment, null included, goes to handleError with the id in the message.
        DisplayablePayment payment = paymentStore.getAccountByNumber(paymentId);
        if (payment instanceof RatedPayment) {
            authorise((RatedPayment) payment);
        } else {
            handleError("Failed to find payment, payment index: " + paymentId);
        }
    }

    public void authorise(@NonNull RatedPayment payment) {
        // The flag and progress are set before the request, so a callback that arrives at once
        // still finds them in place to reset.
        authorising = true;
        view.startProgress();
        view.setProgressMessage(context.getString(R.string.PaymentDetails_AuthorisingDialogMessage));
        // Foreign currency transfers go to the transfer authoriser with the whole payment; every
        // other payment goes to the payment authoriser by id and answers through paymentCallback.
        if (payment.isForeignCurrencyTransfer()) {
            transferAuthoriser.loadTransferAuthorisation(payment);
        } else {
            paymentAuthoriser.showRecurringPayment(paymentId);
        }
    }

    public void cancelAuthorisation() {
        authorising = false;
        // No service is disconnected here; cancelling resets the flag and the dialogs and records
        // the analytics event.
        view.clearPendingDialogs();
        analytics.trackEvent("Authorise", "CancelPaymentAuthorisation", analyticsLabel);
    }

    /** Logs the fault and shows the general error. */
    public void handleError(@NonNull String message) {
        UiUtils.logFormattedMessage(analytics, "PaymentDetailsInternational", message);
        // The fatal error code comes from an integer resource, and the message shown is the
        // general one, not the logged text.
        view.showError(context.getResources().getInteger(R.integer.PaymentDetailsInternational_FatalErrorCode),
                context.getString(R.string.PaymentDetailsInternational_GeneralErrorMessage));
    }

    public void release() {
        // Disconnects each of the five services whose callbacks the constructor wrapped, casting
        // the payment authoriser again as it did there.
        paymentDetailsLoader.disconnect();
        authorisationService.disconnect();
        rateService.disconnect();
        transferAuthoriser.disconnect();
        ((ServiceProxy) paymentAuthoriser).disconnect();
    }

    /**
     * Shared success end of both authorisation paths: it resets the state, records the event,
     * tells listeners through the bus, then confirms to the user.
     */
    private void authorised() {
        authorising = false;
        view.stopProgress();
        view.clearPendingDialogs();
        // analyticsLabel tags the event, so an unset label sends an empty string.
        analytics.trackEvent("Authorise", "PaymentAuthorised", analyticsLabel);
        // The lists that show the payment reload it.
        eventBus.postEvent(new PaymentUpdatedEvent(paymentId));
        view.showMessageDialog(context.getString(R.string.authorisePayment_authorisationDialog_confirmationTitle),
                context.getString(R.string.PaymentDetailsDomestic_PaymentAuthorised));
    }

    /**
     * Shared failure end for every service callback: it resets the flag, stops progress, clears
     * dialogs and shows the message under the generic error title.
     */
    private void failed(@NonNull String message) {
        authorising = false;
        view.stopProgress();
        view.clearPendingDialogs();
        view.showErrorDialog(context.getString(R.string.ErrorDialogTitle), message);
    }

    /** What the screen shows; the fragment implements it. */
    public interface PaymentDetailsView {
        void setToName(@NonNull String toName);
        void setToDetail(@NonNull String toDetail);
        void setToBalance(@NonNull String toBalance);
        void hideToAccountNumber();
        void hideToBalance();
        void hideToAccountChevron();
        void setBeneficiaryColour(int colour);
        void setFromAccountNumber(@NonNull String fromAccountNumber);
        void setFromAccountName(@NonNull String fromAccountName);
        void hideFromAccountName();
        void setFromBalance(@NonNull String balanceText);
        void hideFromBalance();
        void setAmountLabel(@NonNull String amountLabel);
        void setAmount(@NonNull String amount);
        void setExchangeRateText(@NonNull String exchangeRateText);
        void setExchangeConversionText(@NonNull String exchangeConversionText);
        void hideDealRate();
        void showDealRateSection();
        void setPaymentDate(@NonNull String paymentDate);
        void setOverdueColour(int colour);
        void setDateSecondaryText(@NonNull String text);
        void hideDateSecondary();
        void setAmountText(@NonNull String serviceFeeAmountText);
        void hideAmount();
        void setAuthoriseButtonText(@NonNull String authoriseButtonText);
        void setAuthoriseSummary(@NonNull String authoriseSummary);
        void hideAuthoriseSummary();
        void setAuthoriseNote(@NonNull String authoriseFootnote);
        void hideFootnote();
        void stopProgress();
        void setResultAndFinish(@NonNull Intent result);
        void showAlertDialog(@NonNull String title, @NonNull String message, @NonNull String buttonText);
        void showConfirmationDialog(@NonNull String title, @NonNull String message, @NonNull String acceptButtonText, @NonNull String cancelButtonText);
        void showErrorDialog(@NonNull String title, @NonNull String message);
        void showMessageDialog(@NonNull String title, @NonNull String message);
        void showAuthoriseDialog(@NonNull String title, @NonNull String topButtonText, @NonNull String bottomButtonText);
        void setProgressMessage(@NonNull String progressMessage);
        void showWarnings();
        void launchActivity(@NonNull Intent intent);
        void startProgress();
        void hideWarnings();
        void clearPendingDialogs();
        void showRetry();
        void finishUpdate();
        void startActivityForResult(@NonNull Intent intent);
        void showError(int errorCode, @NonNull String defaultMessage);
        void showNotice(@NonNull String message);
    }
}
