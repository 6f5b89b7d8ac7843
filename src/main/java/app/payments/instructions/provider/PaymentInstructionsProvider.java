/*
 * Fetches payment instructions from the API through ApiService and turns the JSON into BasePayment
 * objects for the views. showEmptyState requests the whole list and showMessage requests one
 * instruction by id; each skips the call while its own loading flag shows a request in flight,
 * parses the body with Gson and reports to the list or detail callback. showError sends a request
 * for one instruction's path and maps its outcome onto the delete callback. initCallbacks runs
 * from the constructor and from disconnect and installs empty proxies, so results that arrive
 * after a disconnect reach none of the bound views.
 */
package app.payments.instructions.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.payments.model.KeyValue;
import app.payments.model4.DisplayablePayment;
import app.payments.scheduled.view.PaymentListView;
import app.network.api.contract.ApiService;
import app.ui.picker.AccountRecord;
import app.scheduled.model.response.PaymentInstructionsList;
import app.scheduled.model.response.ScheduledPayment;
import app.scheduled.model.response.ScheduledPaymentDetails;
import app.state.AppState;
import app.proxy.WeakProxies;
import analytics.tracking.LogSink;
import app.style.UiUtils;

import java.util.ArrayList;
import java.util.List;

import app.util.IntentBundleHelper;
import com.google.gson.JsonParseException;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Payment instructions provider. Handles the network requests and responses to display the payment instructions list.
 */
public class PaymentInstructionsProvider implements PaymentListView
{

	@NonNull
	public final Context			context;
	public final AppState	paymentRepository;
	public final ApiService		httpClient;
	public final LogSink			logger;
	/**
	 * The three callbacks are never null: the constructor installs empty proxies, and the bind and
	 * set methods replace them with proxies from WeakProxies around the given views.
	 */
	public PaymentListCallback		listView;
	public PaymentItemCallback	detailView;
	public ListCallback			deleteView;

	/**
	 * Set while a list request is in flight, so repeated showEmptyState calls start at most one
	 * request until a callback clears it.
	 */
	public boolean							listLoading		= false;
	/**
	 * Plays the same role as listLoading, but for the detail request started by showMessage.
	 */
	public boolean 						detailLoading 	= false;

	public PaymentInstructionsProvider(@NonNull Context context, @NonNull AppState paymentRepository, @NonNull ApiService httpClient,
										@NonNull LogSink logger)
	{
		this.context = context;
		this.paymentRepository = paymentRepository;
		this.httpClient = httpClient;
		this.logger = logger;
		initCallbacks();
	}

	public void bindListView(@NonNull final PaymentListCallback view)
	{
		this.listView = WeakProxies.newProxy(view, PaymentListCallback.class);
	}

	@Override
	public void showMessage(@NonNull String id)
	{
		// Returns without a request while one is pending; every callback branch below clears the
		// flag again.
		if (detailLoading)
		{
			return;
		}
		detailLoading = true;

		String path = IntentBundleHelper.concat("/api/payment-instructions/", id);
		httpClient.loadAccounts("PaymentInstructionDetails", path, new ApiService.ApiResponseCallback()
		{
			@Override
			public void onSuccess(@Nullable String response)
			{
				// The flag is cleared before parsing, so a parse failure, which throws, still lets
				// the next call start a request.
				detailLoading = false;
				try
				{
					detailView.onSuccess(parsePaymentDetail(response));
				}
				catch (IllegalArgumentException e)
				{
					// parsePaymentDetail signals any unparseable body with
					// IllegalArgumentException, which is reported as a server error with code 3
					// and the localized request-failed text.
					detailView.onServerError(3, context.getString(R.string.Payments_Provider_RequestFailed));
				}
			}

			@Override
			public void onFailure(int statusCode, @Nullable String reason)
			{
				detailLoading = false;
				// A null reason is passed on as an empty string, so callbacks never receive null;
				// failures go to onServerError and warnings to onError.
				detailView.onServerError(statusCode, (reason == null) ? "" : reason);
			}

			@Override
			public void onWarning(int statusCode, @Nullable String reason)
			{
				detailLoading = false;
				detailView.onError(statusCode, (reason == null) ? "" : reason);
			}
		});
	}

	@Override
	public void showEmptyState()
	{
		if (listLoading)
		{
			return;
		}
		listLoading = true;

		httpClient.loadAccounts("PaymentInstructions", "/api/payment-instructions", new ApiService.ApiResponseCallback()
		{
			@Override
			public void onSuccess(@Nullable String response)
			{
				listLoading = false;
				try
				{
					// Follows the detail flow: the flag is cleared first, the list is parsed, and
					// a parse failure is reported as code 3.
					listView.onSuccess(parsePaymentList(response));
				}
				catch (IllegalArgumentException e)
				{
					listView.onServerError(3, context.getString(R.string.Payments_Provider_RequestFailed));
				}
			}

			@Override
			public void onFailure(int statusCode, @Nullable String reason)
			{
				listLoading = false;
				listView.onServerError(statusCode, (reason == null) ? "" : reason);
			}

			@Override
			public void onWarning(int statusCode, @Nullable String reason)
			{
				listLoading = false;
				listView.onError(statusCode, (reason == null) ? "" : reason);
			}
		});
	}

	// ======================================================
	// PRIVATE HELPERS
	// ======================================================

	private BasePayment parsePaymentDetail(final String response)
	{
		// JsonParseException from Gson or from toPayment's mandatory-field checks, and
		// NullPointerException from a missing nested object, are logged here. Every path that does
		// not return falls through to the IllegalArgumentException at the end.
		try
		{
			final Gson gson = new Gson();
			ScheduledPaymentDetails paymentDetails = gson.fromJson(response, ScheduledPaymentDetails.class);

			// Gson returns null for an empty body, and that case is logged as a parse error rather
			// than caught as an exception.
			if (paymentDetails != null)
			{
				BasePayment paymentObject = toPayment(paymentDetails);

				return paymentObject;
			}
			else
			{
				UiUtils.logFormattedMessage(logger, "PaymentInstructionsRequestProvider", context.getString(R.string.Payments_Provider_ParseError));
			}
		}
		catch (JsonParseException | NullPointerException e)
		{
			UiUtils.logRuntimeError(logger, "PaymentInstructionsRequestProvider", context.getString(R.string.Payments_Provider_ParseError));
		}
		throw new IllegalArgumentException("Unable to parse the payment instruction detail response");
	}

	private List<BasePayment> parsePaymentList(final String response)
	{
		try
		{
			final Gson gson = new Gson();
			PaymentInstructionsList encodedPayments = gson.fromJson(response, PaymentInstructionsList.class);

			// A body without a paymentInstructions array counts as unparseable, not as an empty
			// list; an empty array returns an empty list.
			if (encodedPayments != null && encodedPayments.paymentInstructions != null)
			{
				List<BasePayment> payments = new ArrayList<>();

				// One invalid entry aborts the whole list, because the exception from
				// toPaymentFromSummary escapes the loop.
				for (ScheduledPayment encodedPayment : encodedPayments.paymentInstructions)
				{
					BasePayment paymentObject = toPaymentFromSummary(encodedPayment);
					payments.add(paymentObject);
				}

				return payments;
			}
			else
			{
				UiUtils.logFormattedMessage(logger, "PaymentInstructionsRequestProvider", context.getString(R.string.Payments_Provider_ParseError));
			}
		}
		catch (JsonParseException | NullPointerException e)
		{
			UiUtils.logRuntimeError(logger, "PaymentInstructionsRequestProvider", context.getString(R.string.Payments_Provider_ParseError));
		}
		throw new IllegalArgumentException();
	}

	/**
	 * Reuses the repository's payment with the same id when one exists, so its fields are updated
	 * in place; otherwise it creates a DisplayablePayment. The result is stored back with
	 * addPayment. A null id, thisParty.accountId or otherParty.account raises JsonParseException,
	 * which parsePaymentDetail catches.
	 */
	public final BasePayment toPayment(final ScheduledPaymentDetails paymentDetails)
	{
		if (paymentDetails.id == null)
		{
			throw new JsonParseException("Id of a payment instruction is mandatory and can't be null.");
		}

		BasePayment paymentObject = paymentRepository.findPayment(paymentDetails.id);
		if (paymentObject == null)
		{
			paymentObject = new DisplayablePayment();
		}

		paymentObject.selected = true;
		// nickname holds the instruction id, which UpdatePaymentInstructionProvider uses to build
		// its request path.
		paymentObject.nickname = paymentDetails.id;
		paymentObject.amount = new Money(paymentDetails.amount);
		// The allowed actions are carried in expedited (delete allowed) and flagged (update
		// allowed).
		paymentObject.expedited = paymentDetails.actions.deleteAllowed;
		paymentObject.flagged = paymentDetails.actions.updateAllowed;

		if (paymentDetails.thisParty.accountId == null)
		{
			throw new JsonParseException("thisParty.accountId is mandatory and can't be null.");
		}

		paymentObject.paymentKey = paymentDetails.thisParty.accountId;

		// The account's formatted number becomes the reference only when the repository knows the
		// account; otherwise the reference keeps its previous value.
		final Account account = paymentRepository.getAccountById(paymentDetails.thisParty.accountId);
		if (account != null)
		{
			paymentObject.setReference(account.formattedAccountNumber);
		}

		// Both parties' statement details are packed into one AccountRecord: this party's code,
		// particulars and reference go into branch, type and suffix, and the other party's into
		// name, code and number. UpdatePaymentInstructionProvider reverses this mapping.
		AccountRecord accountRecord = new AccountRecord();
		accountRecord.setBranch(paymentDetails.thisParty.statementDetails.code);
		accountRecord.setType(paymentDetails.thisParty.statementDetails.particulars);
		accountRecord.setSuffix(paymentDetails.thisParty.statementDetails.reference);
		accountRecord.setName(paymentDetails.otherParty.statementDetails.code);
		accountRecord.setCode(paymentDetails.otherParty.statementDetails.particulars);
		accountRecord.setNumber(paymentDetails.otherParty.statementDetails.reference);
		paymentObject.settlementInfo = accountRecord;
		paymentObject.setPayeeName(paymentDetails.otherParty.name);

		paymentObject.paymentDate = StringUtil.parseDate(paymentDetails.nextPaymentDate);

		paymentObject.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.fromCode(paymentDetails.type.code), paymentDetails.type.description));
		paymentObject.extraData = new KeyValue(paymentDetails.paymentFrequency.frequencyCode, paymentDetails.paymentFrequency.frequencyDescription);

		String particulars;
		if (paymentDetails.otherParty.account == null)
		{
			throw new JsonParseException("otherParty.account is mandatory and can't be null.");
		}

		// With an account number present, particulars become bank-branch-number-suffix, so 12,
		// 3456, 7890123 and 00 give 12-3456-7890123-00. Otherwise the preformatted number is used,
		// or an empty string when that is null.
		if (StringUtil.isBlank(paymentDetails.otherParty.account.accountNumber))
		{
			particulars = (paymentDetails.otherParty.account.formattedAccountNumber != null) ? paymentDetails.otherParty.account.formattedAccountNumber : "";
		}
		else
		{
			particulars = paymentDetails.otherParty.account.bankCode + "-" + paymentDetails.otherParty.account.branchCode + "-"
					+ paymentDetails.otherParty.account.accountNumber + "-" + paymentDetails.otherParty.account.suffix;
		}

		paymentObject.setParticulars(particulars);

		// The date fields are reused: the first payment date goes into createdDate, the final one
		// into modifiedDate and the last-modified one into approvedDate. The update request reads
		// createdDate and modifiedDate back in the same way.
		paymentObject.createdDate = StringUtil.parseDate(paymentDetails.firstPaymentDate);
		paymentObject.modifiedDate = StringUtil.parseDate(paymentDetails.finalPaymentDate);
		paymentObject.approvedDate = StringUtil.parseDate(paymentDetails.lastModifiedDate);
		paymentObject.tags = paymentDetails.retryingPaymentIds;
		paymentObject.scheduled = true;
		paymentObject.lineNumber = -1;
		paymentObject.sequenceNumber = -1;
		paymentObject.payeeIdentifier = "";

		// Storing the object lets a later detail load for the same id find it and update it in
		// place.
		paymentRepository.addPayment(paymentObject);

		return paymentObject;
	}

	/**
	 * Builds a fresh object from a list entry and neither reads nor writes the repository's
	 * payments. It fills fewer fields than toPayment: there are no settlement info, particulars or
	 * extra dates, actions may be absent, and scheduled is false.
	 */
	public final BasePayment toPaymentFromSummary(final ScheduledPayment paymentDetails)
	{
		BasePayment paymentObject = new DisplayablePayment();

		paymentObject.selected = true;
		paymentObject.nickname = paymentDetails.id;
		paymentObject.amount = new Money(paymentDetails.amount);

		if (paymentDetails.actions != null)
		{
			paymentObject.expedited = paymentDetails.actions.deleteAllowed;
		}

		if (paymentDetails.thisParty.accountId == null)
		{
			throw new JsonParseException("thisParty.accountId is mandatory and can't be null.");
		}

		paymentObject.paymentKey = paymentDetails.thisParty.accountId;

		final Account account = paymentRepository.getAccountById(paymentDetails.thisParty.accountId);
		if (account != null)
		{
			paymentObject.setReference(account.formattedAccountNumber);
		}

		paymentObject.setPayeeName(paymentDetails.otherParty.name);

		paymentObject.paymentDate = StringUtil.parseDate(paymentDetails.nextPaymentDate);

		paymentObject.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.fromCode(paymentDetails.type.code), paymentDetails.type.description));
		paymentObject.extraData = new KeyValue(paymentDetails.paymentFrequency.frequencyCode, paymentDetails.paymentFrequency.frequencyDescription);
		paymentObject.tags = paymentDetails.retryingPaymentIds;
		paymentObject.scheduled = false;
		paymentObject.lineNumber = -1;
		paymentObject.sequenceNumber = -1;
		paymentObject.payeeIdentifier = "";

		return paymentObject;
	}

	// ======================================================
	// INTERFACE IMPLEMENTATIONS
	// ======================================================

	/**
	 * Resets all view callbacks to empty proxies.
	 */
	public final void initCallbacks()
	{
		listView = WeakProxies.newEmptyProxy(PaymentListCallback.class);
		detailView = WeakProxies.newEmptyProxy(PaymentItemCallback.class);
		deleteView = WeakProxies.newEmptyProxy(ListCallback.class);
	}

	@Override
	public void disconnect()
	{
		// Only the callbacks are swapped; requests already sent still complete, and their results
		// go to the empty proxies.
		initCallbacks();
	}

	@Override
	public void setListener(@NonNull ListCallback callback)
	{
		deleteView = WeakProxies.newProxy(callback, ListCallback.class);
	}

	public void setDetailView(@NonNull final PaymentItemCallback detailCallback)
	{
		detailView = WeakProxies.newProxy(detailCallback, PaymentItemCallback.class);
	}

	@Override
	public void showError(@NonNull String detailId)
	{
		final String id = detailId;
		// Sends the request through verifyDevice and reports to the delete callback. Unlike the
		// list and detail requests, it has no in-flight guard.
		String path = IntentBundleHelper.concat("/api/payment-instructions/", id);

		httpClient.verifyDevice("PaymentInstructionDelete", path, new ApiService.ApiResponseCallback()
		{
			@Override
			public void onSuccess(@Nullable String response)
			{
				deleteView.onComplete();
			}

			@Override
			public void onFailure(int statusCode, @Nullable String reason)
			{
				// Failure status 1 is routed to deleteView.onSuccess with the reason, and any
				// other failure to onWarning.
				if (1 == statusCode)
				{
					deleteView.onSuccess((reason == null) ? "" : reason);
				}
				else
				{
					deleteView.onWarning((reason == null) ? "" : reason);
				}
			}

			@Override
			public void onWarning(int statusCode, @Nullable String reason)
			{
				// Warning status 10 is reported as a cancellation, and other warnings go to
				// onError with their code.
				if (10 == statusCode)
				{
					deleteView.onCancel();
				}
				else
				{
					deleteView.onError(statusCode, (reason == null) ? "" : reason);
				}
			}
		});
	}
}
