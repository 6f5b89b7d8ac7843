/*
 * Sends an edited payment back to the API as an update of its payment instruction and reports the
 * outcome to the callback held by ServiceProxy. showPayment rebuilds a ScheduledPaymentDetails
 * from the BasePayment, reversing the field mapping of PaymentInstructionsProvider.toPayment. It
 * serialises that object with Gson and passes it to ApiService.fetchStatement. On success the
 * reply's amount and next payment date are copied onto the same payment object, which is stored in
 * AppState before onSuccess.
 */
package app.payments.instructions.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.network.api.contract.ApiService;
import app.core.DateUtil;
import app.proxy.ServiceProxy;
import app.scheduled.model.response.ScheduledPaymentDetails;
import app.state.AppState;
import app.payments.scheduled.view.PaymentDetailView;
import app.style.UiUtils;

import java.text.ParseException;

import com.google.gson.annotations.SerializedName;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class UpdatePaymentInstructionProvider extends ServiceProxy<PaymentDetailView.PaymentActionCallback> implements PaymentDetailView
{

	public final ApiService	httpClient;
	public final AppState	paymentRepository;
	@NonNull
	public final Context		context;

	public UpdatePaymentInstructionProvider(@NonNull Context context, @NonNull ApiService httpClient,
										@NonNull AppState paymentRepository)
	{
		// Giving PaymentActionCallback.class to ServiceProxy provides the target field that
		// receives every outcome below.
		super(PaymentActionCallback.class);
		this.context = context;
		this.httpClient = httpClient;
		this.paymentRepository = paymentRepository;
	}

	@Override
	public void showPayment(@NonNull final BasePayment payment)
	{
		final String TAG = "PaymentInstructionUpdateRequestProvider";
		// nickname carries the instruction id set by PaymentInstructionsProvider, so id 42 targets
		// /api/payment-instructions/42.
		String id = payment.nickname;

		String path = String.format("%s%s", "/api/payment-instructions/", id);

		ScheduledPaymentDetails paymentDetails = new ScheduledPaymentDetails();
		// Scales the amount to the currency's decimal digits, so 12.5 in a two-digit currency is
		// sent as 12.50.
		paymentDetails.amount = payment.amount.amount.setScale(payment.amount.currency.decimalDigits);
		paymentDetails.nextPaymentDate = DateUtil.formatIsoDate(payment.paymentDate);
		paymentDetails.finalPaymentDate = DateUtil.formatIsoDate(payment.modifiedDate);
		paymentDetails.firstPaymentDate = DateUtil.formatIsoDate(payment.createdDate);
		// itemCount is sent as the number of payment cycles to suspend, and it is reset to 0 once
		// the update succeeds.
		paymentDetails.paymentCyclesToSuspend = payment.itemCount;
		paymentDetails.thisParty = paymentDetails.new PartyDetails();
		paymentDetails.otherParty = paymentDetails.new PartyDetails();

		paymentDetails.thisParty.accountId = payment.paymentKey;
		paymentDetails.thisParty.statementDetails = paymentDetails.thisParty.new StatementDetails2();
		paymentDetails.otherParty.statementDetails = paymentDetails.otherParty.new StatementDetails2();

		// Without settlement info, both parties' statement details are sent with their fields
		// unset.
		if (payment.getSettlementInfo() != null)
		{
			paymentDetails.thisParty.statementDetails.code = payment.getSettlementInfo().branch;
			paymentDetails.thisParty.statementDetails.reference = payment.getSettlementInfo().suffix;
			paymentDetails.thisParty.statementDetails.particulars = payment.getSettlementInfo().type;

			paymentDetails.otherParty.statementDetails.code = payment.getSettlementInfo().name;
			paymentDetails.otherParty.statementDetails.reference = payment.getSettlementInfo().number;
			paymentDetails.otherParty.statementDetails.particulars = payment.getSettlementInfo().code;
		}

		paymentDetails.otherParty.account = paymentDetails.otherParty.new AccountInfo();
		String particulars = payment.particulars;
		// Particulars are mandatory; without them the method throws before any request is sent.
		if (particulars == null)
		{
			UiUtils.logError(TAG, "Payment toAccount number is null");
			throw new IllegalArgumentException("Payment toAccount number is null");
		}
		// Expects the bank-branch-number-suffix form, so 12-3456-7890123-00 splits into 12, 3456,
		// 7890123 and 00.
		String[] components = particulars.split("-");

		paymentDetails.otherParty.account.bankCode = components[0];
		paymentDetails.otherParty.account.branchCode = components[1];
		paymentDetails.otherParty.account.accountNumber = components[2];
		paymentDetails.otherParty.account.suffix = components[3];
		paymentDetails.otherParty.account.formattedAccountNumber = null;

		String toAccountName = payment.getPayeeName();
		if (toAccountName == null)
		{
			toAccountName = "";
		}
		paymentDetails.otherParty.name = toAccountName;

		paymentDetails.paymentFrequency = paymentDetails.new PaymentFrequency();
		// Without extraData, the frequency object is sent with its code and description unset.
		if (payment.extraData != null)
		{
			paymentDetails.paymentFrequency.frequencyCode = payment.extraData.key;
			paymentDetails.paymentFrequency.frequencyDescription = payment.extraData.value;
		}

		paymentDetails.type = paymentDetails.new PaymentType2();
		paymentDetails.type.code = payment.paymentType.code.getRawCode();
		paymentDetails.type.description = payment.paymentType.description;

		Gson gson = new Gson();

		String payload = gson.toJson(paymentDetails);

		httpClient.fetchStatement("UpdatePaymentInstruction", path, payload, new ApiService.ApiResponseCallback()
		{
			@Override
			public void onSuccess(@Nullable String response)
			{
				Gson gson = new Gson();
				UpdateResponse responseDetails = gson.fromJson(response, UpdateResponse.class);
				// A null reply, for example from an empty body, is reported as a fatal error and
				// leaves the payment untouched.
				if (responseDetails == null)
				{
					target.onError(context.getString(R.string.general_fatal_error));
					return;
				}

				// The amount and counters are updated first, but the repository update and
				// onSuccess are reached only if the next payment date parses.
				payment.amount = UiUtils.parseMoney(responseDetails.amount);
				payment.itemCount = 0;
				payment.scheduled = false;

				try
				{
					payment.paymentDate = DateUtil.parseIsoDate(responseDetails.nextPaymentDate);
				}
				catch (ParseException e)
				{
					target.onError(context.getString(R.string.general_fatal_error));
					return;
				}

				paymentRepository.addPayment(payment);

				target.onSuccess(payment);
			}

			@Override
			public void onFailure(int statusCode, @Nullable String message)
			{
				// A blank server message falls back to the generic error text for failures and to
				// the fatal-error text for warnings.
				String error = StringUtil.isBlank(message) ? context.getString(R.string.error_generic) : message;
				target.onServerError(statusCode, error);
			}

			@Override
			public void onWarning(int statusCode, @Nullable String message)
			{
				String error = StringUtil.isBlank(message) ? context.getString(R.string.general_fatal_error) : message;
				target.onError(error);
			}
		});
	}

	public static class UpdateResponse
	{
		@SerializedName(value = "id")
		public String		id;

		@SerializedName(value = "amount")
		public String		amount;

		@SerializedName(value = "nextPaymentDate")
		public String		nextPaymentDate;
	}
}
