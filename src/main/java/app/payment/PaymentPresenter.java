/*
 * Submits a payment for authorisation and reports the outcome to the inherited target through one
 * of two callback classes. showAuthRequest picks a route from the payee. A tax payment is
 * serialised whole with Gson and posted as JSON to an account payments path, answered by
 * PaymentResponseCallback. Any other payment becomes an ordered list of name/value parameters sent
 * to one of two XML endpoints, answered by PaymentCreateCallback. buildTransactionSummary lets
 * that callback rebuild the amount and date from the same list.
 */
package app.payment;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.balances.model.AccountBalances;
import app.payments.model2.BillPaymentResource;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;
import app.bank.business.mobile.common.features.payments.authorisation.presenter.AuthRequestBasePresenter;
import app.core.NameValue;
import app.core.NameValuePair;
import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.state.AppState;
import app.style.UiUtils;
import app.util.IntentBundleHelper;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Controlling presenter for the Payment screen. Wires up the model with the view.
 */
public class PaymentPresenter extends AuthRequestBasePresenter {

    /**
     * Tag attached to the log message PaymentResponseCallback writes through authStore.
     */
    public static final String TAG = "c";

    public final AppState accountRepository;
    @NonNull public final Context context;
    /**
     * Used only as the log destination for PaymentResponseCallback.
     */
    public final LogSink authStore;

    public PaymentPresenter(@NonNull Context context,
                     @NonNull AppState accountRepository,
                     @NonNull ApiService requestProvider,
                     @NonNull LogSink authStore) {

        super(context, requestProvider);
        this.context = context;
        this.accountRepository = accountRepository;
        this.authStore = authStore;
    }

    @Override
    public void showAuthRequest(@NonNull String accountId,
                                   @NonNull PaymentRequest paymentRequest,
                                   boolean authPayment, boolean authNeeded, boolean dragAndDrop) {

		// Only this JSON route carries authNeeded, into its callback; the XML parameters below
		// never include it.
		if (paymentRequest.toPayee.taxPayment != null) {
			JsonObject body = new Gson().toJsonTree(paymentRequest).getAsJsonObject();
			String path = IntentBundleHelper.concat("/api/accounts/", accountId, "/payments");
			// The request name, path and JSON body go to requestProvider together with the
			// callback that parses the response.
			requestProvider.saveCookies("MakeAPayment", path, body.toString(),
					new PaymentResponseCallback(this, authPayment, authNeeded));
		}
        else {
			// An unknown account id gives null, which cancels with code -1 and sends nothing.
			Account account = accountRepository.getAccountById(accountId);
            List<NameValue> paymentData;
            boolean isCreditPayment;

			if (account == null) {
				target.onAuthRequestCancelled(-1, context.getString(R.string.error_generic));
                // Leaving paymentData null is what stops the submission further down.
                paymentData = null;
			} else {
                // A oneOff payee marks a direct credit; without one, billPayment must be present,
                // because its dalnoto is read below.
                isCreditPayment = (paymentRequest.toPayee.oneOff != null);
                // The account's count field is sent as the source account index.
                String fromAccountIndexStr = Integer.toString(account.count);
                paymentData = new ArrayList<>();
                paymentData.add(new NameValuePair("fromAccountIndex", fromAccountIndexStr));
                paymentData.add(new NameValuePair("amountString", paymentRequest.amount));

                if (!isCreditPayment) {
                    // map the selected bill payee to the index the request expects, -1 when not found
                    int payeeIndex = Integer.parseInt(paymentRequest.toPayee.billPayment.dalnoto);
                    int index = -1;
                    List<BillPaymentResource> bpResources = accountRepository.getCategories();
                    if (bpResources != null) {
                        for (BillPaymentResource bpResource : bpResources) {
                            if (bpResource.scheduledCount == payeeIndex) {
                                index = bpResource.permissionLevel;
                                break;
                            }
                        }
                    }
                    paymentData.add(new NameValuePair("toDalnoToIndex", String.valueOf(index)));
                }

                // Order in the list is kept as built; buildTransactionSummary later finds
                // amountString and paymentDate by name.
                paymentData.add(new NameValuePair("paymentDate", paymentRequest.date));
                paymentData.add(new NameValuePair("dragDropInitiated", Boolean.toString(dragAndDrop)));
                paymentData.add(new NameValuePair("fromAccountParticulars", paymentRequest.fromStatementDetails.particulars));
                paymentData.add(new NameValuePair("fromAccountCode", paymentRequest.fromStatementDetails.code));
                paymentData.add(new NameValuePair("fromAccountReference", paymentRequest.fromStatementDetails.reference));
                paymentData.add(new NameValuePair("toAccountParticulars", paymentRequest.toStatementDetails.particulars));
                paymentData.add(new NameValuePair("toAccountCode", paymentRequest.toStatementDetails.code));
                paymentData.add(new NameValuePair("toAccountReference", paymentRequest.toStatementDetails.reference));
                paymentData.add(new NameValuePair("authPayment", Boolean.toString(authPayment)));

                if (isCreditPayment) {
                    paymentData.add(new NameValuePair("payerName", paymentRequest.toPayee.oneOff.reference));
                    // For example bank 12, branch 3456, account 7890123 and suffix 00 give
                    // 12-3456-7890123-00.
                    paymentData.add(new NameValuePair("toAccountNumberString",
                            paymentRequest.toPayee.oneOff.account.bankCode + "-" + paymentRequest.toPayee.oneOff.account.branchCode
                            + "-" + paymentRequest.toPayee.oneOff.account.accountNumber + "-" + paymentRequest.toPayee.oneOff.account.suffix));

                    // payeeName is optional and left out when blank.
                    if (!StringUtil.isBlank(paymentRequest.toPayee.oneOff.payeeName)) {
                        paymentData.add(new NameValuePair("payeeName", paymentRequest.toPayee.oneOff.payeeName));
                    }
                }
            }

			//payment created here
            if (paymentData != null) {
                // The endpoint, request name and expected response node are all chosen from
                // whether billPayment is set.
                boolean isBillPayment = paymentRequest.toPayee.billPayment != null;
                String endpoint = isBillPayment
                        ? "/app/xml/v2/payment/billpayment.htm"
                        : "/app/xml/v2/directcreditpayment.htm";
                String requestName = isBillPayment
                        ? "BillPayment"
                        : "OneOffDCPayment";
                String currentXmlNode = isBillPayment
                        ? "BillPaymentResponse"
                        : "PaymentResponse";
                // PaymentCreateCallback receives the same list so it can rebuild the summary from
                // what was sent.
                requestProvider.fetchTransactions(requestName, endpoint, currentXmlNode, paymentData,
                        new PaymentCreateCallback(this, paymentData, isBillPayment, paymentRequest, authPayment));
            }
        }
    }

    /**
     * Builds a summary holding the amount and date taken from the submitted request parameters.
     */
    public static TransactionSummary buildTransactionSummary(PaymentPresenter presenter, List paymentData) {

        TransactionSummary ts = new TransactionSummary();
        // A single empty AccountBalances entry is added, so the summary's balances list is never
        // empty.
        ts.balances = new ArrayList<>();
        ts.balances.add(new AccountBalances());
        // Both values come back as the strings showAuthRequest stored under these names.
        ts.amount = UiUtils.findHeaderValue("amountString", paymentData);
        ts.date = UiUtils.findHeaderValue("paymentDate", paymentData);
        return ts;
    }

}
