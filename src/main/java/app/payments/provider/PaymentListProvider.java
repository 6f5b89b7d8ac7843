/*
 * Fetches scheduled payments from /api/payments and deserializes the body with Gson into a
 * PaymentsResponse. Each entry is mapped through toBasePayment into a DisplayablePayment, and the
 * whole list goes to onScheduledPaymentsLoaded. toBasePayment reads the account repository to fill
 * in the reference of accounts it knows. A null deserialization result or a JsonParseException is
 * logged through the LogSink and reported as onFailure with code 3. Transport failures and
 * warnings are passed straight to the listener, with null messages turned into empty strings.
 */
package app.payments.provider;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import com.google.gson.JsonParseException;
import app.payments.model4.DisplayablePayment;
import app.payments.ui.contract.ScheduledPaymentsView;
import app.proxy.ServiceProxy;
import app.scheduled.model.response.Payment;
import app.scheduled.model.response.PaymentsResponse;
import app.state.AppState;
import app.style.UiUtils;
import app.ui.picker.AccountRecord;

import java.util.ArrayList;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

// class for scheduled payments request to api
public class PaymentListProvider
        extends ServiceProxy<ScheduledPaymentsView.ScheduledPaymentsListener>
        implements ScheduledPaymentsView {

    // storage variables
    @NonNull
    public final Context context;
    /**
     * Read only by toBasePayment, through getAccountById.
     */
    public final AppState accountRepository;
    public final ApiService apiClient;
    /**
     * In this class it is only passed to the UiUtils log calls.
     */
    public final LogSink paymentMapper;

    // payment list initializer
    public PaymentListProvider(@NonNull Context context,
                               @NonNull AppState accountRepository,
                               @NonNull ApiService apiClient,
                               @NonNull LogSink paymentMapper) {
        // Hands the listener interface class to ServiceProxy, which supplies the target used by
        // the callbacks.
        super(ScheduledPaymentsView.ScheduledPaymentsListener.class);
        this.context = context;
        this.accountRepository = accountRepository;
        this.apiClient = apiClient;
        this.paymentMapper = paymentMapper;
    }

    // handler to load scheduled payments
    @Override
    public void loadScheduledPayments() {

        // request api
        apiClient.loadAccounts("Payments",
                "/api/payments",
                new ApiService.ApiResponseCallback() {

                    // response received with the payments
                    @Override
                    public void onSuccess(@Nullable String response) {

                        // process response and store data
                        ArrayList<BasePayment> payments;

                        // attempt to parse
                        try {
                            // Malformed JSON makes Gson throw JsonSyntaxException, a subclass of
                            // JsonParseException, so the catch below handles it.
                            Gson deserializer = new Gson();
                            PaymentsResponse paymentsResponse = deserializer.fromJson(response, PaymentsResponse.class);

                            // process data
                            if (null != paymentsResponse) {

                                // map response to payment objects
                                payments = new ArrayList<>();
                                // Entries are mapped in response order, so the listener gets them
                                // in the order the server sent.
                                var paymentEntries = paymentsResponse.payments;
                                // Only JsonParseException is caught. toBasePayment throws it for a
                                // missing accountId, so one bad entry fails the whole list.
                                for (var entry : paymentEntries) {

                                    // convert
                                    BasePayment payment = toBasePayment(entry);
                                    // A response with an empty payments array gives an empty list,
                                    // and that still counts as success rather than failure.
                                    payments.add(payment);
                                }
                            } else {
                                // This branch covers a body that deserialized to null, such as a
                                // null or empty response. It uses the formatted-message log
                                // instead of the runtime-error log used for parse exceptions.
                                UiUtils.logFormattedMessage(paymentMapper, "PaymentListRequestProvider",
                                        context.getString(R.string.Payments_Provider_ParseError));
                                payments = null;
                            }
                        } catch (JsonParseException jsonParseException) {
                            UiUtils.logRuntimeError(paymentMapper, "PaymentListRequestProvider",
                                    context.getString(R.string.Payments_Provider_ParseError));
                            payments = null;
                        }

                        // notify listener
                        if (null != payments) {
                            // Only reached when every entry converted, because one bad entry sets
                            // payments to null through the catch.
                            target.onScheduledPaymentsLoaded(payments);
                        } else {
                            // Code 3 is used for every local parse failure, together with the
                            // request-failed string.
                            target.onFailure(3,
                                    context.getString(R.string.Payments_Provider_RequestFailed));
                        }
                    }

                    // error occured
                    @Override
                    public void onFailure(int code, @Nullable String errorMessage) {
                        // The server's code is passed on unchanged, and a null message becomes an
                        // empty string.
                        target.onFailure(code, errorMessage == null ? "" : errorMessage);
                    }

                    // warning occured
                    @Override
                    public void onWarning(int code, @Nullable String warningMessage) {
                        // Warnings are reported through onSuccess with their code, not as
                        // failures.
                        target.onSuccess(code, warningMessage == null ? "" : warningMessage);
                    }

                });
        // end request api
    }

    // convert api payment entry to payment model
    public BasePayment toBasePayment(@NonNull Payment data) {

        // create payment entry
        BasePayment payment = new DisplayablePayment();

        // start mapping 1 --> 1
        payment.selected = false;
        // Fields land under different names: the API id goes into nickname, and deleteAllowed goes
        // into expedited. Keep this mapping in step with the readers of BasePayment.
        payment.nickname = data.id;
        payment.amount = new Money(data.amount);
        payment.expedited = data.actions.deleteAllowed;
        // The account id is required because it becomes paymentKey and the key for the repository
        // lookup.
        String paymentKey = data.thisParty.accountId;
        if (paymentKey == null) {
            // Throwing JsonParseException lets loadScheduledPayments catch it, which turns a
            // single bad entry into a failure of the whole list.
            throw new JsonParseException("thisParty.accountId is mandatory and can't be null.");
        }
        payment.paymentKey = paymentKey;
        // The reference is set from formattedAccountNumber only when the repository knows the account; otherwise
        // it keeps its default.
        Account store = accountRepository.getAccountById(paymentKey);
        // getAccountById can return null for an account the repository does not hold.
        if (null != store) {
            payment.setReference(store.formattedAccountNumber);
        }
        payment.setPayeeName(data.otherParty.name);

        // date objects
        payment.paymentDate = StringUtil.parseDate(data.date);

        // string conversions
        payment.setPaymentType(new PaymentType(PaymentType.PaymentTypeCode.fromCode(data.type.code), data.type.description));
        payment.setPaymentSubType(BasePayment.PaymentSubType.fromCode(data.type.subCode));
        payment.setPaymentSubTypeCode(data.type.subCode);
        payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(data.state.code));
        // For a state code that fromCode does not recognize, the raw code is kept in
        // payeeNameUnused so it is not lost.
        if (payment.paymentStatus == BasePayment.PaymentStatus.Unknown) {
            payment.payeeNameUnused = data.state.code;
        }
        payment.setStatusLevel(BasePayment.PaymentStatusLevel.fromCode(data.state.level));

        // information object
        AccountRecord information = new AccountRecord();
        // This party's code, particulars and reference go to branch, type and suffix. The other
        // party's go to name, code and number.
        information.setBranch(data.thisParty.statementDetails.code);
        information.setType(data.thisParty.statementDetails.particulars);
        information.setSuffix(data.thisParty.statementDetails.reference);
        information.setName(data.otherParty.statementDetails.code);
        information.setCode(data.otherParty.statementDetails.particulars);
        information.setNumber(data.otherParty.statementDetails.reference);
        payment.settlementInfo = information;

        // default extra values
        payment.scheduled = false;
        // Every mapped payment starts unselected, not scheduled, and with lineNumber set to -1.
        payment.lineNumber = -1;

        // return payment
        return payment;
    }
}
