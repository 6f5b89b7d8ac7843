/*
 * Connects two validation services, one for payment authorisation and one for transfer details, to
 * this presenter so that their results reach the inherited target view. The constructor installs
 * an anonymous listener on each service's target field through WeakProxies.create, keyed by that
 * service's targetClass. Both listeners behave the same way. Each callback first hides progress.
 * Errors and messages are shown directly, and a successful RatedPayment starts a countdown from
 * its quoted rate's validity seconds.
 */
package app.payment.authorisation;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.bralania.presenter.BralaNiaPresenter;
import app.payment.authorisation.transfer.PaymentDetailsPresenter;
import app.payment.authorisation.transfer.TransferDetailsPresenter;
import app.payments.exchangerate.ExchangeRateHistory;
import app.payments.international.authorisation.contract.PaymentAuthorisationContract;
import app.payments.international.authorisation.contract.PaymentAuthorisationContract.PaymentAuthorisationListener;
import app.payments.international.authorisation.contract.TransferDetailsContract;
import app.payments.international.authorisation.contract.TransferDetailsContract.TransferDetailsListener;
import app.payments.model4.RatedPayment;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import nz.co.belretro.droidbusinessbanking.R;

public class InternationalPaymentPresenter extends BralaNiaPresenter {

    public final PaymentAuthorisationContract validator;
    public final TransferDetailsContract secondaryValidator;
    public final SessionState repository;

    /**
     * Neither payment nor paymentId is assigned or read anywhere in this class; both are left for
     * callers.
     */
    public RatedPayment payment;
    public String paymentId;

    public final PaymentAuthorisationListener paymentCallback = new PaymentAuthorisationListener() {
        @Override
        public void onError(final int errorCode, @NonNull final String errorMsg) {
            // Progress is hidden before any outcome is displayed, so none of the three result
            // paths leaves progress showing.
            target.hideProgress();
            target.showError(errorCode, errorMsg);
        }

        @Override
        public void onSuccess(@NonNull final RatedPayment ratedPayment) {
            target.hideProgress();

            final ExchangeRateHistory rateHistory = ratedPayment.quotedRate;
            // A rated payment with no quoted rate has no validity period to count down. It is
            // reported with the fatal error code from resources and a generic message instead of
            // being treated as success.
            if (rateHistory == null) {
                target.showError(context.getResources().getInteger(R.integer.PaymentDetailsInternational_FatalErrorCode),
                        context.getString(R.string.error_generic));
            } else {
                // The countdown length is taken directly from the quote; for example,
                // validitySeconds of 30 passes 30.
                startCountdown(rateHistory.validitySeconds);
            }
        }

        @Override
        public void onMessage(@NonNull final String errorMessage) {
            target.hideProgress();
            target.showAlert(context.getString(R.string.ErrorDialogTitle), errorMessage);
        }
    };

    /**
     * Mirrors paymentCallback step for step, but handles results coming from secondaryValidator.
     */
    public final TransferDetailsListener transferCallback = new TransferDetailsListener() {
        @Override
        public void onError(final int errorCode, @NonNull final String errorMsg) {
            target.hideProgress();
            target.showError(errorCode, errorMsg);
        }

        @Override
        public void onSuccess(@NonNull final RatedPayment ratedPayment) {
            target.hideProgress();

            final ExchangeRateHistory rateHistory = ratedPayment.quotedRate;
            if (rateHistory == null) {
                target.showError(context.getResources().getInteger(R.integer.PaymentDetailsInternational_FatalErrorCode),
                        context.getString(R.string.error_generic));
            } else {
                startCountdown(rateHistory.validitySeconds);
            }
        }

        @Override
        public void onMessage(@NonNull final String errorMessage) {
            target.hideProgress();
            target.showAlert(context.getString(R.string.ErrorDialogTitle), errorMessage);
        }
    };

    public InternationalPaymentPresenter(@NonNull final Context context,
                                         @NonNull final SessionState repository,
                                         @NonNull final PaymentAuthorisationContract validator,
                                         @NonNull final TransferDetailsContract secondaryValidator,
                                         @NonNull final LogSink store) {
        super(context, store);
        this.repository = repository;
        this.validator = validator;
        // Deliver the validator's results to this presenter through a weak proxy
        final ServiceProxy paymentProxy = (PaymentDetailsPresenter) validator;
        // The cast requires validator to be a PaymentDetailsPresenter; any other
        // PaymentAuthorisationContract implementation makes the constructor throw
        // ClassCastException. The listener is registered before the constructor returns, so
        // results can reach it from then on.
        paymentProxy.target = WeakProxies.create(paymentCallback, paymentProxy.targetClass);
        this.secondaryValidator = secondaryValidator;
        // The same rule applies here: secondaryValidator must be a TransferDetailsPresenter, and
        // it receives transferCallback rather than paymentCallback.
        final ServiceProxy transferProxy = (TransferDetailsPresenter) secondaryValidator;
        transferProxy.target = WeakProxies.create(transferCallback, transferProxy.targetClass);
    }
}
