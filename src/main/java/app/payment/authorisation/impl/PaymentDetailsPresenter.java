/*
 * Fetches one payment's authorisation details from the server and merges them into the matching
 * payment already held in session state. requestPaymentDetails hands an anonymous callback to
 * ApiService.confirmPayment. On success that callback finds the cached payment by id and
 * overwrites its type, status, amount, statement details, authoriser counts and permission flags
 * from the JSON response. It then updates balances on the linked from and to accounts, stores the
 * payment back and reports it to target. Warnings, failures and a missing cached payment go to the
 * same AuthorisationDetailsCallbacks target with a code and a non-null message.
 */
package app.payment.authorisation.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.account.session.SessionState;
import app.network.api.contract.ApiService;
import app.payment.authorisation.api.AuthorisationDetailsView;
import app.payment.authorisation.api.AuthorisationDetailsView.AuthorisationDetailsCallbacks;
import app.payments.currency.CurrencyRegistry;
import app.payments.model.PaymentDetails;
import app.payments.model4.DisplayablePayment;
import app.proxy.ServiceProxy;
import app.style.UiUtils;
import app.ui.picker.AccountRecord;

import java.util.ArrayList;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.Resource;
import nz.co.belretro.droidbusinessbanking.common.domain.accounts.Account;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Currency;
import nz.co.belretro.droidbusinessbanking.common.domain.money.Money;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BusinessPaymentBulkStatementOption;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.PaymentType;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

import plist.JsonObject;

public class PaymentDetailsPresenter extends ServiceProxy<AuthorisationDetailsCallbacks> implements AuthorisationDetailsView {
    public final ApiService requestProvider;
    public final SessionState paymentRepository;
    @NonNull
    public final Context context;

    public PaymentDetailsPresenter(@NonNull Context context,
                                   @NonNull ApiService requestProvider,
                                   @NonNull SessionState paymentRepository) {
        super(AuthorisationDetailsCallbacks.class);
        this.context = context;
        this.requestProvider = requestProvider;
        this.paymentRepository = paymentRepository;
    }

    @Override
    public void requestPaymentDetails(@NonNull final String payment) {
        // The id is appended unencoded: payment "123" gives ...?paymentId=123. The same id is
        // later used to look up the cached payment.
        String endpoint = "/app/xml/v2/authorisations/getPaymentDetails.htm?paymentId=" + payment;

        requestProvider.confirmPayment("AuthorisePaymentDetails",endpoint,"PaymentResponse", new ApiService.ApiFullCallback() {
            @Override
            public void onSuccess(@NonNull JsonObject response, @NonNull JsonObject response2) {
                // The response only enriches a payment already in the session state. If none
                // matches the id, the request is reported as failed with code -997 and a not-found
                // message, and nothing is stored.
                DisplayablePayment basePayment = paymentRepository.getAccountByNumber(payment);
                if (basePayment != null){
                    basePayment.paymentDate = StringUtil.parseDate(response.getString("paymentDate"));
                    String memo2 = response.getString("transactionId");
                    // Transaction id and payee name are overwritten only when the response value
                    // is non-blank, so a blank field keeps what the cached payment already had.
                    // The payee identifier, by contrast, is always replaced.
                    if(!StringUtil.isBlank(memo2)){
                        basePayment.memo2 = memo2 != null ? memo2 : "";
                    }
                    String payeeName = response.getString("accountNameTo");
                    if(!StringUtil.isBlank(payeeName)){
                        basePayment.setPayeeName(payeeName);
                    }
                    basePayment.setPayeeIdentifier(response.getString("payeeUserId"));

                    basePayment.setPaymentType(new PaymentType(UiUtils.parsePaymentTypeCode(response.getString("paymentType")), ""));

                    String paymentSubType = response.getString("paymentSubType");
                    // Tax payments keep the raw subtype string in paymentSubTypeCode. They reuse category,
                    // analysisCode and tag for the IRD number, tax type and description, and
                    // statusDate for the period end. Other types parse the subtype into
                    // paymentSubType instead.
                    if (basePayment.paymentType.code == PaymentType.PaymentTypeCode.TaxPayment) {
                        basePayment.setPaymentSubTypeCode(paymentSubType);

                        String taxNumber = response.getString("IRDNumber");
                        basePayment.category = taxNumber != null ? taxNumber : "";

                        String taxType = response.getString("taxTypeDescription");
                        basePayment.analysisCode = taxType != null ? taxType : "";

                        String taxDescription = response.getString("taxTypeDescriptionWithNoCode");
                        basePayment.tag = taxDescription != null ? taxDescription : "";

                        basePayment.statusDate = StringUtil.parseDate(response.getString("taxPeriodEndDate"));
                    } else {
                        basePayment.setPaymentSubType(UiUtils.parsePaymentSubType(paymentSubType));
                    }

                    // Status comes from the paymentStatus code through PaymentStatus.fromCode, and
                    // memo takes the server's update token.
                    BasePayment.PaymentStatus paymentStatus = BasePayment.PaymentStatus.fromCode(response.getString("paymentStatus"));
                    basePayment.setPaymentStatus(paymentStatus);
                    basePayment.memo = response.getString("updateToken");

                    final PaymentDetails paymentDetails = basePayment.displayHelper;
                    // Line count, hash total and its modified flag go into the payment's
                    // displayHelper, which is also where the bulk statement option is stored
                    // below.
                    final int numOfLines = response.getInt("totalTransactionItems");
                    paymentDetails.count = numOfLines;

                    String reference = response.getString("hashTotal");
                    paymentDetails.reference = reference != null ? reference : "";
                    paymentDetails.enabled = response.getBoolean("isHashTotalModified");

                    // Only direct debits reuse accountNumber and description, for the
                    // authorisation code and initiator name; other types keep their existing
                    // values.
                    if ((basePayment.paymentType.code == PaymentType.PaymentTypeCode.DirectDebit)) {
                        paymentDetails.accountNumber = response.getString("directDebitAuthorisationCode");
                        paymentDetails.description = response.getString("directDebitInitiatorName");
                    }

                    //From and To Statement Details
                    AccountRecord statementDetails = new AccountRecord();
                    // One AccountRecord holds both sides. The from side's particulars, code and
                    // reference fill type, branch and suffix; the to side's fill code, name and
                    // number. A missing side leaves those fields unset, and the record always
                    // replaces settlementInfo.
                    JsonObject fromStatementDetails = response.getObject("fromStatementDetails");
                    if (fromStatementDetails != null) {
                        statementDetails.setType(fromStatementDetails.getString("particulars"));
                        statementDetails.setBranch(fromStatementDetails.getString("code"));
                        statementDetails.setSuffix(fromStatementDetails.getString("reference"));
                    }

                    JsonObject toStatementDetails = response.getObject("toStatementDetails");
                    if (toStatementDetails != null) {
                        statementDetails.setCode(toStatementDetails.getString("particulars"));
                        statementDetails.setName(toStatementDetails.getString("code"));
                        statementDetails.setNumber(toStatementDetails.getString("reference"));
                    }
                    basePayment.settlementInfo = statementDetails;

                    //Payment Amount
                    Currency paymentCurrency = CurrencyRegistry.getInstance().getOrCreateCurrency(response.getString("paymentCurrencyCode"));
                    basePayment.amount = UiUtils.parseMoneyOrNotAvailable(context, response.getString("paymentAmount"), paymentCurrency);

                    //FromAccount Balance
                    int fromAcctNo = response.getInt("fromAccountIndex");
                    // fromAccountIndex is stored in lineNumber, and -1 means no from account, so
                    // no balance is written. Otherwise the fetched balance replaces the account's
                    // available balance only when the account exists, grants the balances
                    // permission and is not hidden.
                    basePayment.lineNumber = fromAcctNo;
                    Currency currencyCode = CurrencyRegistry.getInstance().getOrCreateCurrency(response.getString("fromAccountCurrencyCode"));
                    Money availableBalance = UiUtils.parseMoneyOrNotAvailable(context, response.getString("fromAccountAvailableBalance"), currencyCode);
                    if (basePayment.lineNumber != -1) {
                        Account account = paymentRepository.getAccountAt(fromAcctNo);
                        if (account != null && account.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES) && !account.balanceHidden) {
                            account.availableBalance = availableBalance;
                        }
                    }

                    //ToAccount Balance
                    int toAcctNo = response.getInt("toAccountIndex");
                    basePayment.sequenceNumber = toAcctNo;
                    // The to side needs both an index above -1 and hasSequenceNumber() to update a
                    // balance. Its balance is parsed in Currency.defaultCurrency rather than in a
                    // currency from the response.
                    if (toAcctNo > -1) {
                        String balance = response.getString("toAccountAvailableBalance");
                        availableBalance = UiUtils.parseMoneyOrNotAvailable(context, balance, Currency.defaultCurrency);
                        if (basePayment.hasSequenceNumber()) {
                            Account account = paymentRepository.getAccountAt(toAcctNo);
                            if (account != null &&  account.containsAllPermissions(Resource.AccountPermission.ACCOUNT_PERMISSION_BALANCES) && !account.balanceHidden) {
                                account.availableBalance = availableBalance;
                            }
                        }
                    }

                    //To Account Number - Particulars
                    basePayment.setParticulars(response.getString("toAccountNumber"));

                    // statusOverridden is true for every non-automatic payment;
                    // PaymentTextProviderImpl.getAuthorisedSummaryText returns text only when it
                    // is set.
                    final boolean statusOverridden = !basePayment.isAutomaticPayment();
                    basePayment.statusOverridden = statusOverridden;

                    //Set number of authorisers required
                    final int numAuthorisers = response.getInt("noOfAuthorisers");
                    // A value of -1 in the response leaves the existing required count unchanged;
                    // the same rule applies to the authorised count below.
                    if (numAuthorisers != -1) {
                        basePayment.statusMapper.requiredCount = numAuthorisers;
                    }

                    //Bulk Payment Statement Option
                    if (basePayment.isDirectDebitOrPayroll()) {
                        String option = response.getString("bulkPaymentStatementOption");
                        if (option != null) {
                            try {
                                basePayment.displayHelper.bulkStatementOption = BusinessPaymentBulkStatementOption.valueOf(option);
                            } catch (IllegalArgumentException e) {
                                UiUtils.logError("AuthorisePaymentDetails", "Failed to parse bulk payment statement option: " + option);
                                basePayment.displayHelper.bulkStatementOption = BusinessPaymentBulkStatementOption.ONE_BULK;
                            }
                        }
                    }

                    //Set number of authorisers that have authorised
                    final int numAuthorised = response.getInt("noAuthorised");
                    if (numAuthorised != -1) {
                        basePayment.statusMapper.authorisedCount = numAuthorised;
                    }

                    //Set other data chunks from paymentAuthorisation
                    JsonObject paymentAuthorisation = response.getObject("paymentAuthorisation");
                    // The authoriser list is always replaced: with the names from
                    // paymentAuthorisation, or with an empty list when that object or its array is
                    // absent. Each element is added through toString().
                    ArrayList<String> authorisers = new ArrayList<>();
                    if (paymentAuthorisation != null) {
                        Vector<Object> authoriserList = paymentAuthorisation.getArray("authorisers");
                        if (authoriserList != null) {
                            for (Object authoriser : authoriserList) {
                                authorisers.add(authoriser.toString());
                            }
                        }

                        // Server permissions map onto payment fields: canAuthorise to
                        // statusMapper.urgent, canRetry to retrying, canDelete to expedited and
                        // canModify to flagged, which PaymentTextProviderImpl.canDelete reads.
                        // Without paymentAuthorisation these fields keep their old values.
                        basePayment.statusMapper.urgent = paymentAuthorisation.getBoolean("canAuthorise");
                        basePayment.retrying = paymentAuthorisation.getBoolean("canRetry");
                        basePayment.expedited = paymentAuthorisation.getBoolean("canDelete");
                        basePayment.flagged = paymentAuthorisation.getBoolean("canModify");
                    }
                    basePayment.statusMapper.authorisers = authorisers;

                    // Scheduled payment
                    basePayment.scheduled = true;
                    // Every successful merge marks the payment scheduled, writes it back with
                    // addPayment and only then passes it to onPaymentLoaded.
                    paymentRepository.addPayment(basePayment);
                    target.onPaymentLoaded(basePayment);
                }
                else {
                    target.onRequestFailed(-997, context.getString(R.string.PaymentDetailsDomestic_PaymentNotFoundErrorMessage));
                }
            }

            @Override
            public void onWarning(int code, @Nullable String message) {
                // Null warning and failure messages are turned into "" because the callback
                // parameters are non-null.
                target.onRequestWarning(code,message != null?message:"");
            }

            @Override
            public void onFailure(int code, @Nullable String message) {
                target.onRequestFailed(code,message != null?message:"");
            }
        });
    }
}
