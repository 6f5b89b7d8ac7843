/*
 * Fetches the list of payments awaiting authorisation from the API and turns each JSON entry into
 * a DisplayablePayment, or into a RatedPayment for the International type. Results go to whatever
 * callback the callback field holds at the moment the response arrives, because the anonymous
 * response handler reads that field rather than a copy of it. setCallback and disconnect can
 * therefore redirect or drop a response that is still in flight. Warnings become retryable errors,
 * failures become fatal errors, and a body without a paymentList array becomes a fatal error with
 * code 3.
 */
package app.authorise.payments.fetch;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.authorise.payments.contract.AuthorisePaymentsDataSource;
import app.network.api.contract.ApiService;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.PaymentFlagSet;
import app.payments.model4.DisplayablePayment;
import app.payments.model4.RatedPayment;
import app.proxy.WeakProxies;
import app.style.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import plist.JsonObject;

public class AuthorisePaymentsFetcher implements AuthorisePaymentsDataSource {

  public final @NonNull
  Context context;

  public final ApiService requestService;
  /**
   * Never null, because both the constructor and setCallback fall back to an empty proxy.
   */
  public AuthorisePaymentsCallback callback;

  public AuthorisePaymentsFetcher(@NonNull Context context, @NonNull ApiService requestService) {
    this.context = context;
    this.requestService = requestService;
    // Starts with an empty proxy so callback is non-null before setCallback. If null is set later,
    // an empty proxy is used instead.
    callback = WeakProxies.newEmptyProxy(AuthorisePaymentsCallback.class);
  }

  @Override
  public void setCallback(@Nullable AuthorisePaymentsCallback callback) {
    this.callback = callback != null
        ? callback
        : WeakProxies.newEmptyProxy(AuthorisePaymentsCallback.class);
  }

  /**
   * Replaces the callback with a fresh empty proxy, so a response arriving afterwards no longer
   * reaches the callback that was set before.
   */
  @Override
  public void disconnect() {
    callback = WeakProxies.newEmptyProxy(AuthorisePaymentsCallback.class);
  }

  @Override
  public void fetchPayments() {
    // One request per call; there is no guard against overlapping fetches, and each response is
    // sent to the current callback.
    requestService.confirmPayment(
        "AuthorisePaymentList",
        "/app/xml/v2/authorisations/getAuthorisePaymentList.htm",
        "AuthorisePaymentListResponse",
        new ApiService.ApiFullCallback() {
          @Override
          public void onSuccess(@NonNull JsonObject body, @NonNull JsonObject responseHeaders) {
            // Stays null if the body or its paymentList array is missing, which leads to the fatal
            // error below. An empty array instead produces an empty list and a normal
            // onPaymentsLoaded call.
            List<BasePayment> payments = null;
            Vector<Object> paymentList;
            if (body != null && (paymentList = body.getArray("paymentList")) != null) {
              payments = new ArrayList<BasePayment>();
              for (Object paymentItem : paymentList) {
                // Assumes each array element is a JsonObject; any other element type throws
                // ClassCastException inside the success handler.
                JsonObject paymentData = (JsonObject) paymentItem;
                DisplayablePayment authorisePayment = null;
                // Only the International type code gets a RatedPayment, which later receives the
                // rate-specific fields.
                if (UiUtils.parsePaymentTypeCode(paymentData.getString("paymentType"))
                    == PaymentType.PaymentTypeCode.International) {
                  authorisePayment = new RatedPayment();
                } else {
                  authorisePayment = new DisplayablePayment();
                }

                authorisePayment.setPaymentType(new PaymentType(
                    UiUtils.parsePaymentTypeCode(paymentData.getString("paymentType")),
                    paymentData.getString("paymentTypeDescription") != null
                        ? paymentData.getString("paymentTypeDescription")
                        : ""));

                // A missing paymentUniqueIdHash becomes an empty string, never null; transactionId
                // and hashTotal below follow the same rule.
                authorisePayment.nickname = paymentData.getString("paymentUniqueIdHash") != null
                    ? paymentData.getString("paymentUniqueIdHash")
                    : "";
                // This value is replaced further down by the parsed "paymentDate", so the later
                // assignment is the one that stays.
                authorisePayment.paymentDate =
                    StringUtil.parseDate(paymentData.getString("dateProcessed"));
                authorisePayment.lineNumber = paymentData.getInt("fromAccountIndex");
                authorisePayment.setReference(paymentData.getString("fromAccountNumber"));
                authorisePayment.setPayeeName(paymentData.getString("accountNameTo"));
                authorisePayment.setPaymentStatus(
                    BasePayment.PaymentStatus.fromCode(paymentData.getString("status")));
                authorisePayment.amount = UiUtils.parseMoneyOrNotAvailable(context,
                    paymentData.getString("paymentAmount"),
                    CurrencyRegistry.getInstance()
                        .getOrCreateCurrency(paymentData.getString("paymentCurrencyCode")));
                authorisePayment.setPaymentSubTypeCode(paymentData.getString("paymentSubType"));
                // paymentSubType must be set here before the RatedPayment branch below, which
                // reads it to pick its subtype case.
                authorisePayment.setPaymentSubType(
                    UiUtils.parsePaymentSubType(paymentData.getString("paymentSubType")));
                authorisePayment.setPayeeIdentifier(paymentData.getString("payeeUserId"));
                // With no capabilities array, flagged and expedited keep their defaults. The
                // string-first equals calls tolerate null entries. MODIFY sets flagged and DELETE
                // sets expedited, so an entry listing both sets both.
                Vector<Object> capabilities = paymentData.getArray("capabilities");
                if (capabilities != null) {
                  for (Object capability : capabilities) {
                    if ("MODIFY".equals(capability)) {
                      authorisePayment.flagged = true;
                    }
                    if ("DELETE".equals(capability)) {

                      authorisePayment.expedited = true;
                    }
                  }
                }

                authorisePayment.selected = false;
                authorisePayment.memo2 = paymentData.getString("transactionId") != null
                    ? paymentData.getString("transactionId")
                    : "";
                // Overwrites the payee identifier set from "payeeUserId" above, so the payee
                // nickname is what stays.
                authorisePayment.setPayeeIdentifier(paymentData.getString("payeeNickname"));
                authorisePayment.paymentDate =
                    StringUtil.parseDate(paymentData.getString("paymentDate"));
                authorisePayment.isDeferred = paymentData.getBoolean("paymentOverdue");
                // read but not kept
                paymentData.getInt("paymentVersion");
                // For example, noOfAuthorisers 2 with noAuthorised 1 stores requiredCount 2 and
                // authorisedCount 1.
                authorisePayment.statusMapper.requiredCount = paymentData.getInt("noOfAuthorisers");
                authorisePayment.statusMapper.authorisedCount = paymentData.getInt("noAuthorised");
                authorisePayment.displayHelper.reference = paymentData.getString("hashTotal") != null
                    ? paymentData.getString("hashTotal")
                    : "";

                authorisePayment.displayHelper.count = paymentData.getInt("totalTransactionItems");

                // Every RatedPayment gets preferForeign and a foreignAmount in the debit currency.
                // Only the two international subtypes also get a valueDate, and each adds one more
                // field.
                if (authorisePayment instanceof RatedPayment) {
                  RatedPayment authoriseRatedPayment = (RatedPayment) authorisePayment;
                  authoriseRatedPayment.preferForeign =
                      paymentData.getBoolean("paymentAmountSpecified");
                  Currency c = CurrencyRegistry.getInstance()
                      .getOrCreateCurrency(paymentData.getString("debitAmountCurrencyCode"));
                  authoriseRatedPayment.foreignAmount =
                      UiUtils.parseMoneyOrNotAvailable(context, paymentData.getString("debitAmount"), c);

                  BasePayment.PaymentSubType paymentSubType = authorisePayment.paymentSubType;
                  if (paymentSubType == BasePayment.PaymentSubType.InternationalTelegraphicTransfer) {
                    authoriseRatedPayment.valueDate =
                        StringUtil.parseDate(paymentData.getString("paymentDateDisplayValue"));

                    // The beneficiary's name and last payment date are copied into a
                    // PaymentFlagSet stored as rateDetails.
                    JsonObject beneficiaryMap = paymentData.getObject("beneficiary");
                    PaymentFlagSet beneficiary = new PaymentFlagSet();
                    beneficiary.name = beneficiaryMap.getString("beneficiaryName");
                    beneficiary.date = StringUtil.parseDate(beneficiaryMap.getString("lastPaymentDate"));
                    authoriseRatedPayment.rateDetails = beneficiary;
                  } else if (paymentSubType
                      == BasePayment.PaymentSubType.InternationalForeignCurrencyAccountTransfer) {
                    authoriseRatedPayment.valueDate =
                        StringUtil.parseDate(paymentData.getString("paymentDate"));
                    // For a foreign-currency account transfer, the destination account index is
                    // kept as the sequence number, and the valueDate comes from "paymentDate".
                    authoriseRatedPayment.sequenceNumber = paymentData.getInt("toAccountIndex");
                  }
                }

                // Set to true for every parsed payment, regardless of the response.
                authorisePayment.statusMapper.urgent = true;
                // Computed after all fields are filled, so isAutomaticPayment sees the final state
                // of the payment.
                authorisePayment.statusOverridden = !authorisePayment.isAutomaticPayment();

                payments.add(authorisePayment);
              }
            }

            // Exactly one callback method is called per successful response. The fatal error code
            // 3 and the resource message are used only when no paymentList was found.
            if (payments != null) {
              callback.onPaymentsLoaded(payments);
            } else {
              callback.onFatalError(3, context.getString(
                  R.string.upcomingpaymentsactivity_paymentsunavailable));
            }
          }

          @Override
          public void onWarning(int code, @Nullable String message) {
            // A null message becomes an empty string, so the callback's non-null parameter
            // contract holds; onFailure does the same.
            callback.onRetryableError(code, message != null ? message : "");
          }

          @Override
          public void onFailure(int code, @Nullable String message) {
            callback.onFatalError(code, message != null ? message : "");
          }
        });

  }
}
