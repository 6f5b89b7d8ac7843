/*
 * Handles the server's answer to the XML payment submission made by PaymentPresenter and turns it
 * into one of three calls on the presenter's target: a result, an error or a cancellation. On
 * success it first applies the returned login data to the current account session. It then
 * rebuilds a TransactionSummary from the submitted name/value list and reads the authNeeded flag
 * and payment status from the payment response. An ApiException, or a null response object, ends
 * in a generic error with code 3.
 */
package app.payment;

import androidx.annotation.NonNull;

import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import app.network.api.contract.ApiService;
import accounts.model.AccountSession;
import accounts.model.store.LoginResponseProcessor;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;

import plist.ApiException;
import plist.JsonObject;

/**
 * Callback from server when a payment has been created
 */
public class PaymentCreateCallback implements ApiService.ApiFullCallback {

	public final PaymentPresenter presenter;
	/**
	 * The same name/value list that was sent; the summary's amount and date are read back from it.
	 */
	public final List paymentData;
	/**
	 * PaymentPresenter passes its isBillPayment flag here.
	 */
	public final boolean isDalnoTo;
	public final PaymentRequest paymentRequest;
	public final boolean authPayment;

	public PaymentCreateCallback(PaymentPresenter presenter, List paymentData,
						  boolean isDalnoTo, PaymentRequest paymentRequest, boolean authPayment) {

		this.presenter = presenter;
		this.paymentData = paymentData;
		this.isDalnoTo = isDalnoTo;
		this.paymentRequest = paymentRequest;
		this.authPayment = authPayment;
	}

	@Override
	public void onFailure(int responseCode, String data) {
		presenter.target.onAuthRequestError(responseCode, data, authPayment);
	}

	@Override
	public void onSuccess(@NonNull JsonObject paymentResponse, @NonNull JsonObject loginResponse) {
		//update the session with the updated login information
		if (paymentResponse != null && loginResponse != null) {
			try {
				// The login response is applied to the current AccountSession before anything is
				// read from the payment response; an ApiException here also leads to the generic
				// error.
				LoginResponseProcessor store = new LoginResponseProcessor(AccountSession.current, loginResponse, null);
				store.applyLoginResponse(presenter.context);

                TransactionSummary ts = PaymentPresenter.buildTransactionSummary(presenter, paymentData);
				boolean authNeeded = paymentResponse.getBoolean("authNeeded");
                String status = paymentResponse.getString("paymentStatus");
                // Only the exact status FFNR sets this flag; any other value, null included, gives
                // false.
                boolean isFutureForNext = "FFNR".equals(status);
                // For a bill payment the payee's dalnoto string is converted to an Integer, for
                // example "5" gives 5; otherwise null is passed.
                Integer payeeCount = isDalnoTo
                        ? Integer.valueOf(paymentRequest.toPayee.billPayment.dalnoto)
				        : null;
				presenter.target.onAuthRequestResult(ts, payeeCount, authPayment, authNeeded, isFutureForNext);
				return;
			} catch (ApiException e) {
				// falls through to the generic error below
			}
		}

		// Code 3 with the generic error text covers both null responses and ApiException.
		presenter.target.onAuthRequestError(3, presenter.context.getString(R.string.error_generic), authPayment);
	}

	@Override
	public void onWarning(int errorCode, String data) {
		presenter.target.onAuthRequestCancelled(errorCode, data);
	}
}
