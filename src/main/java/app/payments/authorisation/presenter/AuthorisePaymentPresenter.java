/*
 * Authorises one payment on the server and brings the session's stored copy up to date.
 * showRecurringPayment posts the request; on success it applies the returned login response, finds
 * the stored payment, copies status, date and authoriser details onto it with mapPaymentDetails,
 * posts a session summary through buildAuthoriseRequest and hands the payment to target. Failures,
 * warnings and fatal errors all reach target as a status code and message.
 */
package app.payments.authorisation.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.session.SessionState;
import app.core.NameValue;
import app.events.api.EventBusApi;
import app.network.api.contract.ApiService;
import app.payments.model4.DisplayablePayment;
import app.payments.ui.contract.RecurringPaymentView;
import app.proxy.ServiceProxy;
import app.session.summary.SessionSummary;
import app.style.UiUtils;

import accounts.model.AccountSession;
import accounts.model.store.LoginResponseProcessor;

import analytics.tracking.LogSink;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import plist.ApiException;
import plist.JsonObject;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

public class AuthorisePaymentPresenter extends ServiceProxy<RecurringPaymentView.RecurringPaymentListener> implements RecurringPaymentView {

    public static final String TAG = "b";
    public final Context context;
    public final ApiService paymentService;
    public final SessionState sessionRepository;
    /**
     * Used here only to post the SessionSummary built in buildAuthoriseRequest.
     */
    public final EventBusApi paymentRepository;
    public final LogSink analytics;

    public AuthorisePaymentPresenter(@NonNull Context context,
                                     @NonNull ApiService paymentService,
                                     @NonNull SessionState sessionRepository,
                                     @NonNull EventBusApi paymentRepository,
                                     @NonNull LogSink analytics) {
        super(RecurringPaymentListener.class);
        this.context = context;
        this.paymentService = paymentService;
        this.sessionRepository = sessionRepository;
        this.paymentRepository = paymentRepository;
        this.analytics = analytics;
    }

    // Copies the status and authoriser details from the response onto the stored payment.
    public static void mapPaymentDetails(AuthorisePaymentPresenter presenter, JsonObject response, DisplayablePayment payment) {
        // Each value is copied only when the response has it, so absent keys leave the payment's
        // current values untouched.
        String paymentStatus = response.getString("paymentStatus");
        if (paymentStatus != null) {
            payment.setPaymentStatus(BasePayment.PaymentStatus.fromCode(paymentStatus));
        }

        String date = response.getString("paymentDate");
        if (date != null) {
            payment.paymentDate = StringUtil.parseDate(date);
        }

        // -1 is taken to mean the key is absent; e.g. noAuthorised 2 sets authorisedCount to 2,
        // while -1 keeps the old count.
        int noAuthorised = response.getInt("noAuthorised");
        if (noAuthorised != -1) {
            payment.statusMapper.authorisedCount = noAuthorised;
        }

        int noOfAuthorisers = response.getInt("noOfAuthorisers");
        if (noOfAuthorisers != -1) {
            payment.statusMapper.requiredCount = noOfAuthorisers;
        }

        JsonObject authorisationObject = response.getObject("paymentAuthorisation");
        if (authorisationObject != null) {
            // The list replaces statusMapper.authorisers only when an authorisers array is
            // present: an empty array clears it, and a missing one leaves the old list.
            ArrayList<String> authorisers = new ArrayList<>();
            Vector<Object> authorisersObject = authorisationObject.getArray("authorisers");
            if (authorisersObject != null) {
                for (Object obj: authorisersObject) {
                    // Each element is stored as its toString() text, whatever type the parser
                    // produced.
                    authorisers.add(obj.toString());
                }
                payment.statusMapper.authorisers = authorisers;
            }
        }
    }

    // Posts a summary record of the authorised payment.
    public static void buildAuthoriseRequest(AuthorisePaymentPresenter presenter, DisplayablePayment displayablePayment) {
        SessionSummary.Record summary = new SessionSummary.Record();

        // With a sequence number the title is the product name of the session account at that
        // index; otherwise it is the payee label, with the identifier on the right after a hyphen.
        if (displayablePayment.hasSequenceNumber()) {
            Account account = presenter.sessionRepository.getAccountAt(displayablePayment.sequenceNumber);
            // A missing account is logged to analytics and no title is set from it, but the record
            // is still posted.
            if (account == null) {
                UiUtils.logFormattedMessage(presenter.analytics,
                        "BusinessPaymentAuthoriseRequestProvider",
                        String.format(Locale.ENGLISH,
                                "Unable to get account with index %d for an authorised this session item",
                                displayablePayment.sequenceNumber)
                );
            } else {
                summary.title = account.productName;
            }
        } else {
            summary.title = displayablePayment.formatPayeeLabel(BasePayment.PayeeIdentifierDisplayType.IdentifierOnRightWithHyphen);
        }

        displayablePayment.statusMapper.getStatusIcon(displayablePayment.getStatusIcon());

        // The type text becomes the body only when it is not blank; Locale.ENGLISH keeps the
        // upper-casing the same whatever the device language.
        if (!StringUtil.isBlank(displayablePayment.describeType(presenter.context)))
        {
            summary.body = displayablePayment.describeType(presenter.context).toUpperCase(Locale.ENGLISH);
        }

        // The amount shows thousands separators, sign and fraction digits, and shows a currency
        // code only when it is not the default currency.
        if (displayablePayment.amount != null) {
            summary.subtitle = displayablePayment.amount.format(Money.CurrencyCodePrefix.ShowIfNotDefaultCurrency,
                    Money.CurrencyPrefix.Hide,
                    Money.CurrencySuffix.Hide,
                    Money.ThousandsSeparator.Show,
                    Money.NegativeAmountSymbol.Show,
                    Money.FractionalDigits.Show);
        }
        summary.timestamp = displayablePayment.paymentDate;

        SessionSummary sessionSummary = new SessionSummary(summary);
        presenter.paymentRepository.post(sessionSummary);
    }

    @Override
    public void showRecurringPayment(@NonNull final String paymentId) {
        // No form fields are sent; the payment id travels only in the query string.
        ArrayList<NameValue> postParams = new ArrayList<>();

        String url = "/app/xml/v2/authorisations/authorisePayment.htm?paymentId=" + paymentId;

        paymentService.fetchTransactions("AuthorisePaymentPost", url, "PaymentResponse", postParams, new ApiService.ApiFullCallback() {
            @Override
            public void onSuccess(@NonNull JsonObject response, @NonNull JsonObject loginResponse) {
                try {
                    // The login response is applied before the stored payment is read. Any
                    // ApiException from this step or the later ones is reported with the
                    // account-list parsing message.
                    new LoginResponseProcessor(AccountSession.current,
                            loginResponse,
                            null)
                            .applyLoginResponse(context);

                    // The payment is looked up by the id that was sent; if it is absent, the fatal
                    // error code and missing-data message go to target.onSuccess and
                    // onPaymentLoaded is not called.
                    DisplayablePayment payment = sessionRepository.getAccountByNumber(paymentId);
                    if (payment == null) {
                        target.onSuccess(context.getResources().getInteger(R.integer.PaymentDetailsDomestic_FatalErrorCode),
                                context.getResources().getString(R.string.PaymentDetailsDomestic_FatalErrorMissingPaymentDataMessage));
                    } else {
                        // mapPaymentDetails runs first so the summary built next takes the updated
                        // date, and the listener gets the payment only after both steps.
                        AuthorisePaymentPresenter.mapPaymentDetails(AuthorisePaymentPresenter.this, response, payment);
                        AuthorisePaymentPresenter.buildAuthoriseRequest(AuthorisePaymentPresenter.this, payment);
                        target.onPaymentLoaded(payment);
                    }
                } catch (ApiException e) {
                    target.onSuccess(context.getResources().getInteger(R.integer.PaymentDetailsDomestic_FatalErrorCode),
                            context.getResources().getString(R.string.PaymentDetailsDomestic_FatalErrorAccountListParsingMessage));
                }

            }

            @Override
            public void onFailure(int statusCode, @Nullable String message) {
                // A null message is passed on as an empty string because the listener takes a
                // NonNull message.
                target.onFailure(statusCode, message==null?"":message);
            }

            @Override
            public void onWarning(int statusCode, @Nullable String message) {
                // Warnings go to target.onSuccess with their code and message, the same call used
                // above for fatal errors.
                target.onSuccess(statusCode, message==null?"":message);
            }

        });
    }
}
