/*
 * Fetches same-day cleared payments awaiting authorisation, loads one payment's details and
 * submits an authorisation, turning each JSON reply into payment models for three separate view
 * callbacks. Each request goes through apiClient with an anonymous callback that parses the body
 * with Gson, converts it with toPaymentListItem or toPayment, and sends results or errors to
 * listView, detailsView or authoriseView. Required authoriser counts come from the shared
 * SessionState. After an authorisation, the payment is looked up in that same state, the matching
 * account's balances may be rewritten there, and a SessionSummary is posted on the event bus.
 * Within this class, authoriseView is assigned only by setAuthoriseView, so that call must come
 * before showConfirmation's response arrives.
 */
package app.payments.authorisation.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.events.api.EventBusApi;
import app.network.api.contract.ApiService;
import app.payments.authorisation.model.AuthorisedPaymentResponse;
import app.payments.authorisation.model.BulkPaymentDetails;
import app.payments.authorisation.model.PaymentSummary;
import app.payments.authorisation.model.PaymentsResponse;
import app.payments.authorisation.view.PaymentAuthorisationView;
import app.payments.model4.DisplayablePayment;
import app.payments.reference.PaymentReference;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.session.summary.SessionSummary;
import app.style.UiUtils;
import app.ui.picker.AccountRecord;

import java.util.ArrayList;
import java.util.Locale;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.PaymentAuthorisationType;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

public class SameDayClearPaymentRequestProvider extends ServiceProxy<PaymentAuthorisationView.PaymentListCallback> implements PaymentAuthorisationView {

    public final ApiService apiClient;
    public final LogSink logger;

    /**
     * Shared session state: it supplies the required authoriser count per payment type, and after
     * authorisation it is the source of the cached payment and the account whose balances get
     * updated.
     */
    public final SessionState paymentCache;
    public PaymentAuthorisationView.PaymentListCallback listView;
    /**
     * Has no default in the constructor, unlike the other two views; it stays null until
     * setAuthoriseView runs.
     */
    public PaymentAuthorisationView.PaymentCallback authoriseView;
    public PaymentAuthorisationView.PaymentDetailCallback detailsView;
    public final EventBusApi eventBus;

    /**
     * Used only to resolve localized strings, for the payment type name, the generic error text
     * and the balance-not-available text.
     */
    @NonNull
    public final Context context;

    /**
     * listView and detailsView start as empty WeakProxies proxies, so neither is null before a
     * view attaches.
     */
    public SameDayClearPaymentRequestProvider(
            @NonNull Context context,
            @NonNull ApiService apiClient,
            @NonNull SessionState paymentCache,
            @NonNull EventBusApi eventBus,
            @NonNull LogSink logger) {
        super(PaymentListCallback.class);

        this.context = context;
        this.apiClient = apiClient;
        this.paymentCache = paymentCache;
        this.logger = logger;
        this.eventBus = eventBus;

        listView = WeakProxies.newEmptyProxy(PaymentListCallback.class);
        detailsView = WeakProxies.newEmptyProxy(PaymentDetailCallback.class);
    }

    @Override
    public void setCallback(@Nullable PaymentListCallback paymentListCallback) {
        // Stored as given (callers hand over their only reference); null becomes an empty proxy,
        // so listView is never null.
        listView = paymentListCallback != null ? paymentListCallback : WeakProxies.newEmptyProxy(PaymentListCallback.class);
    }

    /**
     * Unlike setCallback, the given callback is wrapped with WeakProxies.newProxy rather than
     * stored directly; null is passed through to the proxy factory.
     */
    public void setAuthoriseView(@Nullable PaymentCallback paymentCallback) {
        authoriseView = WeakProxies.newProxy(paymentCallback, PaymentCallback.class);
    }

    public void setDetailsView(@Nullable PaymentDetailCallback paymentDetailsCallback) {
        detailsView = WeakProxies.newProxy(paymentDetailsCallback, PaymentDetailCallback.class);
    }

    @Override
    public void showLoading() {
        // Requests the same-day cleared payments list filtered by the AUTHORISE action; the first
        // argument is a tag naming the request.
        apiClient.loadAccounts("SameDayClearPaymentList", "/api/samedayclearedpayments?action=AUTHORISE", new ApiService.ApiResponseCallback() {
            @Override
            public void onSuccess(@Nullable final String response) {
                Gson gson = new GsonBuilder().create();
                try {
                    PaymentsResponse paymentsResponse = gson.fromJson(response, PaymentsResponse.class);
                    // Gson returns null for a null body, and in that case no listView callback
                    // fires at all.
                    if (paymentsResponse != null) {
                        ArrayList<BasePayment> payments = new ArrayList<>();
                        // Summaries are mapped in server order, so the list view receives the rows
                        // in the same order.
                        for (PaymentSummary summary : paymentsResponse.payments) {
                            payments.add(toPaymentListItem(summary));
                        }
                        listView.onSuccess(payments);
                    }
                } catch (JsonSyntaxException exception) {
                    // Only JSON syntax errors are caught here; the view receives error type 3 with
                    // the generic fatal message instead of the parser's text.
                    UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "An Error occurred trying to parse SameDayClearPaymentList");
                    listView.onFailure(3, context.getString(R.string.general_fatal_error));
                }
            }

            @Override
            public void onFailure(int errorType, @Nullable String message) {
                // A null server message becomes an empty string, so the view never receives null
                // text.
                listView.onFailure(errorType, message == null ? "" : message);
            }

            @Override
            public void onWarning(int status, @Nullable String message) {
                // Warnings reach the view through onError, keeping them distinct from the
                // onFailure path.
                listView.onError(status, message == null ? "" : message);
            }
        });
    }

    @NonNull
    public final DisplayablePayment toPaymentListItem(@NonNull PaymentSummary summary) {
        DisplayablePayment payment = new DisplayablePayment();
        // The payment id is kept in nickname, which is also the id later written into the
        // missing-amount log line.
        payment.nickname = summary.paymentId;

        payment.amount = new Money(summary.amount);
        payment.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.SameDayClearedPayment, context.getString(R.string.payment_type_same_day_clear_payment)));
        // The description is uppercased with the default locale before lookup, so "Pending" and
        // "PENDING" map to the same status; a description that maps to Unknown is kept verbatim as
        // the label.
        payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(summary.state.description.toUpperCase()));
        if (payment.paymentStatus == BasePayment.PaymentStatus.Unknown) {
            payment.label = summary.state.description;
        }
        payment.setStatusLevel(BasePayment.PaymentStatusLevel.fromCode(summary.state.level));
        payment.paymentDate = StringUtil.parseDate(summary.paymentDate);
        payment.setPayeeName(summary.otherPartyName);
        payment.scheduled = false;
        // Required count is per payment type from the session, and authorised count is the number
        // of listed authorisers. For example, a required count of 2 with one authoriser gives 1 of
        // 2.
        payment.statusMapper.requiredCount = paymentCache.getAuthorisationCount(PaymentAuthorisationType.SameDayClearPayment);
        // When the summary has no authorisation block, authorisedCount and authorisers keep
        // DisplayablePayment's defaults.
        if (summary.authorisation != null && summary.authorisation.authorisers != null) {
            payment.statusMapper.authorisedCount = summary.authorisation.authorisers.size();
            ArrayList<String> authorisers = new ArrayList<String>();
            for (PaymentSummary.AuthoriserId authorisation : summary.authorisation.authorisers) {
                authorisers.add(authorisation.userId);
            }
            payment.statusMapper.authorisers = authorisers;
        }
        payment.statusMapper.urgent = true;
        return payment;
    }

    @Override
    public void showError(@NonNull String paymentId) {
        // Loads the full details of one payment; the id is appended directly to the path.
        apiClient.loadAccounts("SameDayClearPaymentDetails", "/api/samedayclearedpayments/" + paymentId, new ApiService.ApiResponseCallback() {
            @Override
            public void onSuccess(@Nullable String response) {
                Gson gson = new GsonBuilder().create();
                try {
                    BulkPaymentDetails paymentDetails = gson.fromJson(response, BulkPaymentDetails.class);
                    // A null parse result fires no detailsView callback.
                    if(paymentDetails != null) {
                        BasePayment payment = toPayment(paymentDetails);
                        detailsView.onSuccess(payment);
                    }
                } catch (JsonSyntaxException exception) {
                    UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "An Error occurred trying to parse SameDayClearPaymentDetails");
                    detailsView.onFailure(3, context.getString(R.string.general_fatal_error));
                }
            }

            @Override
            public void onFailure(int errorType, @Nullable String message) {
                detailsView.onFailure(errorType, message == null ? "" : message);
            }

            @Override
            public void onWarning(int status, @Nullable String message) {
                detailsView.onError(status, message == null ? "" : message);
            }
        });
    }

    @NonNull
    public final BasePayment toPayment(@NonNull BulkPaymentDetails paymentDetails) {
        BasePayment payment = new BasePayment();
        payment.nickname = paymentDetails.paymentId;
        payment.setPayeeIdentifier(paymentDetails.fromAccount);
        payment.paymentDate = StringUtil.parseDate(paymentDetails.paymentDate);
        payment.setPayeeName(paymentDetails.otherParty.name);
        payment.setPayeeIdentifier(paymentDetails.otherParty.statementDetails.particulars.trim());
        payment.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.SameDayClearedPayment, context.getString(R.string.payment_type_same_day_clear_payment)));
        payment.setReference(paymentDetails.fromAccount);
        payment.amount = new Money(paymentDetails.amount);
        // fromAccountId is stored in paymentKey.
        payment.paymentKey = paymentDetails.fromAccountId;
        // flagged and urgent come from the server's allowed actions. For example, actions
        // ["AUTHORISE"] give flagged false and urgent true, unlike the list mapping, which always
        // sets urgent.
        payment.flagged = paymentDetails.actions.contains("EDIT");
        payment.statusMapper.urgent = paymentDetails.actions.contains("AUTHORISE");
        // The six AccountRecord arguments are the other party's code, reference and particulars,
        // then this party's code, reference and particulars, in that order.
        payment.settlementInfo = new AccountRecord(paymentDetails.otherParty.statementDetails.code, paymentDetails.otherParty.statementDetails.reference,
                paymentDetails.otherParty.statementDetails.particulars, paymentDetails.thisParty.statementDetails.code,
                paymentDetails.thisParty.statementDetails.reference, paymentDetails.thisParty.statementDetails.particulars);
        payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(paymentDetails.state.description.toUpperCase()));
        if (payment.paymentStatus == BasePayment.PaymentStatus.Unknown) {
            payment.label = paymentDetails.state.description;
        }
        payment.setStatusLevel(BasePayment.PaymentStatusLevel.fromCode(paymentDetails.state.level));
        payment.label = paymentDetails.email;
        // memo holds the updateToken field of the details response; showConfirmation posts a value
        // of that name in its request body.
        payment.memo = paymentDetails.updateToken;
        // SWIFT details are optional. When present, each of the three parts is trimmed, and a null
        // part becomes an empty string so PaymentReference never receives null.
        if (paymentDetails.otherParty.swiftBICDetails != null) {
            payment.helper = new PaymentReference(paymentDetails.otherParty.swiftBICDetails.bankSwiftCode == null ? "" : paymentDetails.otherParty.swiftBICDetails.bankSwiftCode.trim(),
                    paymentDetails.otherParty.swiftBICDetails.swiftCode == null ? "" : paymentDetails.otherParty.swiftBICDetails.swiftCode.trim(),
                    paymentDetails.otherParty.swiftBICDetails.swiftAccount == null ? "" : paymentDetails.otherParty.swiftBICDetails.swiftAccount.trim());
        }
        payment.scheduled = false;
        payment.statusMapper.requiredCount = paymentCache.getAuthorisationCount(PaymentAuthorisationType.SameDayClearPayment);

        // Authorisation and its authorisers are null-checked here. User ids are trimmed, unlike in
        // the list mapping.
        if (paymentDetails.authorisation != null && paymentDetails.authorisation.authorisers != null) {
            payment.statusMapper.authorisedCount = paymentDetails.authorisation.authorisers.size();
            ArrayList<String> authorisers = new ArrayList<String>();
            for (BulkPaymentDetails.AuthoriserId authorisation : paymentDetails.authorisation.authorisers) {
                authorisers.add(authorisation.userId.trim());
            }
            payment.statusMapper.authorisers = authorisers;
        }
        payment.scheduled = true;

        return payment;
    }

    @Override
    public void showConfirmation(@NonNull String paymentId, @NonNull String updateToken) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("updateToken", updateToken);
        apiClient.saveCookies("SameDayClearPaymentAuthorise", "/api/samedayclearedpayments/" + paymentId + "/authorisation", jsonObject.toString(), new ApiService.ApiErrorCallback() {
            @Override
            public void onSuccess(@Nullable String response) {
                Gson gson = new GsonBuilder().create();
                try {
                    AuthorisedPaymentResponse paymentResponse = gson.fromJson(response, AuthorisedPaymentResponse.class);
                    // An empty or null body counts as a fatal failure (type 3) here, unlike the
                    // list and details calls, which stay silent.
                    if (paymentResponse == null) {
                        authoriseView.onFailure(3, context.getString(R.string.general_fatal_error));
                        return;
                    }
                    // The payment is found in session state by the id the server returns, not by
                    // the id that was sent; if it is missing, the view gets onError with -1.
                    BasePayment payment = paymentCache.getAccountByNumber(paymentResponse.paymentId);
                    if(payment == null){
                        UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "Could not find payment in cache " + paymentResponse.paymentId  + " SameDayClearPaymentAuthorise");
                        authoriseView.onError(-1, context.getString(R.string.general_fatal_error));
                    } else {
                        // The cached payment's authorised count is overwritten with the server's
                        // authoriser count, so the same object other screens hold reflects the new
                        // state.
                        payment.statusMapper.authorisedCount = paymentResponse.authorisation.authorisers.size();
                        // Once fully authorised, refresh the cached balances of the account
                        if (payment.statusMapper.authorisedCount == payment.statusMapper.requiredCount) {
                            Account account = paymentCache.getAccountById(paymentResponse.balances.accountId);
                            if (account != null) {
                                // Accounts that do not allow balances are left untouched.
                                if (account.allowsBalances()) {
                                    if (paymentResponse.balances.accountBalancesAvailable) {
                                        // The ledger balance is always replaced; the available
                                        // balance is replaced only when the account does not hide
                                        // it.
                                        account.ledgerBalance = new Money(paymentResponse.balances.current);
                                        Money availableBalance = new Money(paymentResponse.balances.available);
                                        if (!account.balanceHidden) {
                                            account.availableBalance = availableBalance;
                                        }
                                    } else {
                                        // Without server balances, both figures become
                                        // base-currency Money carrying the localized not-available
                                        // text instead of a number.
                                        account.ledgerBalance = new Money(Currency.baseCurrency, context.getString(R.string.PaymentDetails_BalanceNotAvailable));
                                        Money availableBalance = new Money(Currency.baseCurrency, context.getString(R.string.PaymentDetails_BalanceNotAvailable));
                                        if (!account.balanceHidden) {
                                            account.availableBalance = availableBalance;
                                        }
                                    }
                                }
                            } else {
                                UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "Could not find account in cache SameDayClearPaymentAuthorise");
                            }
                        }
                        // The summary event is posted before the view's success callback and
                        // happens for every payment found, whether or not it is fully authorised.
                        publishPaymentAuthorised(payment);
                        authoriseView.onSuccess(payment);
                    }
                } catch (JsonSyntaxException exception) {
                    UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "An Error occurred trying to parse SameDayClearPaymentAuthorise");
                    authoriseView.onFailure(3, context.getString(R.string.general_fatal_error));
                }
            }

            @Override
            public void onFailure(int errorType, @Nullable String message) {
                authoriseView.onFailure(errorType, message == null ? "" : message);

            }

            @Override
            public void onWarning(int status, @Nullable String message) {
                authoriseView.onError(status, message == null ? "" : message);

            }

            @Override
            public void onServerError(int status, @NonNull String message, @Nullable String response) {
                // On a server error, the raw response body, not the message, becomes the failure
                // text, or an empty string when there is no body.
                authoriseView.onFailure(status, response == null ? "" : response);

            }
        });
    }

    /**
     * Builds a SessionSummary record with the payee as title, the payment date as timestamp, the
     * type name as body and the formatted amount as subtitle, then posts it on the event bus.
     */
    public final void publishPaymentAuthorised(final @NonNull BasePayment basePayment) {
        SessionSummary.Record recordBuilder = new SessionSummary.Record();

        if (basePayment.amount != null ) {
            // Shows a currency code only for a non-default currency and hides the currency symbol
            // and suffix, while keeping thousands separators, the negative sign and fractional
            // digits.
            recordBuilder.subtitle = basePayment.amount.format(Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency, Money.CurrencyPrefix.Hide, Money.CurrencySuffix.Hide, Money.ThousandsSeparator.Show, Money.NegativeAmountSymbol.Show, Money.FractionalDigits.Show);
        } else {
            // With a null amount, the record is still posted but has no subtitle.
            UiUtils.logFormattedMessage(logger, "SameDayClearPaymenRequestProvider", "Amount unexpectedly null, transaction id: " + basePayment.nickname);
        }

        recordBuilder.title = basePayment.getPayeeName();
        recordBuilder.timestamp = basePayment.paymentDate;
        // Uppercasing with Locale.ENGLISH keeps the body text independent of the device locale,
        // for example Turkish dotted-i rules.
        recordBuilder.body = BasePayment.getTypeDisplayName(context, PaymentType.PaymentTypeCode.SameDayClearedPayment).toUpperCase(Locale.ENGLISH);
        basePayment.statusMapper.getStatusIcon(basePayment.getStatusIcon());
        SessionSummary sessionSummary = new SessionSummary(recordBuilder);
        eventBus.post(sessionSummary);
    }
}
