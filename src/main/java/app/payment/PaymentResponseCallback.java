/*
 * Receives the JSON response of the tax-payment submission and maps it onto the presenter's
 * target. A successful body is parsed with Gson into a TransactionSummary; a null parse result is
 * reported as an error carrying HTTP 200 and the raw body. Otherwise the last result flag is true
 * only when the status code maps to the Retrying payment status. A missing status is logged and
 * treated as not retrying.
 */
package app.payment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.net.HttpURLConnection;

import app.payments.model3.TransactionSummary;
import app.network.api.contract.ApiService;

import app.style.UiUtils;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class PaymentResponseCallback implements ApiService.ApiErrorCallback {

	public final PaymentPresenter presenter;
	public final boolean authPayment;
	public final boolean authNeeded;

	public PaymentResponseCallback(PaymentPresenter presenter, boolean authPayment, boolean authNeeded) {

		this.presenter = presenter;
		this.authPayment = authPayment;
		this.authNeeded = authNeeded;
	}

	@Override
	public void onFailure(int responseCode, @Nullable String response) {
		presenter.target.onAuthRequestError(responseCode, response, authPayment);
	}

	@Override
	public void onSuccess(@Nullable String response) {
		// Gson returns null for a null or empty body, and the next check sends that case to the
		// error path.
		TransactionSummary paymentDetails = new Gson().fromJson(response, TransactionSummary.class);
		if (paymentDetails == null) {
			presenter.target.onAuthRequestError(HttpURLConnection.HTTP_OK, response, authPayment);
			return;
		}

		boolean isRetrying;
		if (paymentDetails.status == null) {
			String fmt = "Payment status has not come back from the create payment call.";
			UiUtils.logFormattedMessage(presenter.authStore, PaymentPresenter.TAG, fmt);
			isRetrying = false;
		} else {
			isRetrying = BasePayment.PaymentStatus.Retrying
					.equals(BasePayment.PaymentStatus.fromCode(paymentDetails.status.code));
		}
		// No payee count is known on this route, so null takes its place.
		presenter.target.onAuthRequestResult(paymentDetails, null, authPayment, authNeeded, isRetrying);
	}

	@Override
	public void onServerError(int responseCode, @NonNull String responseData, @Nullable String message) {
		// The message, not responseData, is forwarded as the error text.
		presenter.target.onAuthRequestError(responseCode, message, authPayment);
	}

	@Override
	public void onWarning(int errorCode, String data) {
		presenter.target.onAuthRequestCancelled(errorCode, data);
	}
}
