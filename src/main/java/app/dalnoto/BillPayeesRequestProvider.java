/*
 * Sends two requests through ApiService and turns their JSON replies into payment models for two
 * different receivers. clearErrors fetches the bill payee list, which BillPayeesCallback parses
 * with PayeeParser into BillPaymentResource objects for presenter. showProgress fetches one
 * company's details, which DalnoToCompanyDetailsCallback turns into a PaymentRecord through
 * parseCompanyDetails for listener. presenter starts as a WeakProxies.noOp object, is replaced by
 * setPresenter and is reset to a no-op by disconnect, so list replies after disconnect reach the
 * no-op object rather than the earlier presenter. listener has no setter here and must be assigned
 * directly before a company-details reply comes back.
 */
package app.dalnoto;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.network.api.contract.ApiService;
import app.zallenix.taxtype.selection.TaxTypeSelectionView;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.FormatValidator;
import app.payments.model2.PaymentRecord;
import app.proxy.WeakProxies;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;

public class BillPayeesRequestProvider implements TaxTypeSelectionView  {

    @NonNull
    public final Context context;
    /**
     * Receives list results and failures; it is never null because the constructor and disconnect
     * both install the WeakProxies.noOp object.
     */
    public TaxTypeSelectionView.TaxTypeSelectionListener presenter;
    public ApiService requestSender;
    /**
     * Receives company-details results; nothing in this class assigns it, so callers set it
     * directly before calling showProgress.
     */
    public TaxTypePickerListener listener;
    /**
     * Used only by parseCompanyDetails, to record why a company-details reply was rejected.
     */
    public LogSink logger;

    public BillPayeesRequestProvider(@NonNull Context context, @NonNull ApiService requestSender, @NonNull LogSink logger) {
        this.context = context;
        this.requestSender = requestSender;
        this.logger = logger;
        presenter = WeakProxies.noOp(TaxTypeSelectionView.TaxTypeSelectionListener.class);
    }

    public void setPresenter(TaxTypeSelectionListener presenter) {
        // Stores the WeakProxies.wrap result rather than the argument itself, so callbacks invoke
        // the wrapper.
        this.presenter = WeakProxies.wrap(presenter, TaxTypeSelectionListener.class);
    }

    @Override
    public void clearErrors() {
        // Requests the payee list; BillPayeesCallback receives the reply and reports to presenter.
        requestSender.confirmPayment("DalnoTo", "/app/xml/v2/dalnoto/listBillPayees.htm", "BillPayeesResponse", new BillPayeesCallback());
    }

    @Override
    public void showProgress(int companyCode) {
        // For example, companyCode 42 requests dalnoToCompanyDetails?companyCode=42; the reply is
        // reported to listener, not presenter.
        requestSender.confirmPayment(
            "DalnoToCompanyDetails",
            "/app/xml/v2/dalnoto/dalnoToCompanyDetails?companyCode=" + companyCode,
            "DalnoToCompanyDetailsResponse",
            new DalnoToCompanyDetailsCallback()
        );
    }

    @Override
    public void disconnect() {
        presenter = WeakProxies.noOp(TaxTypeSelectionListener.class);
    }

    /**
     * Builds a PaymentRecord from the "company" object of a details reply, logging and throwing
     * ParseException (offset 0) when that object is missing or its companyCode is -1; the callback
     * maps the exception to a code 3 failure.
     */
    public static PaymentRecord parseCompanyDetails(BillPayeesRequestProvider provider, JsonObject dalnoToCompanyDetail) throws ParseException {
        PaymentRecord record = new PaymentRecord();

        JsonObject company = dalnoToCompanyDetail.getObject("company");
        if (company == null) {
            provider.logger.logEvent("BillPayeesRequestProvider", "Unable to parse Payee company details from the server response");
            throw new ParseException("There are no data for company details", 0);
        }

        record.recordName = company.getString("companyName");
        int companyCode = company.getInt("companyCode");
        // companyCode 1234 becomes recordId 1234, while -1 logs and throws, quoting the raw string
        // value of companyCode in the message.
        if (companyCode != -1) {
            record.recordId = companyCode;
        } else {
            provider.logger.logEvent("BillPayeesRequestProvider", "Unable to parse Payee company details from the server response");
            throw new ParseException(String.format("The companyCode in response (%s) is not valid", company.getString("companyCode")), 0);
        }

        // The three mask values go through extractCoreDigits, while the rule, loading-text and
        // protect values are copied as read; JSON keys feed validator fields with unrelated names,
        // so match them by key when editing.
        FormatValidator validator = new FormatValidator();
        validator.regexPattern = StringUtil.extractCoreDigits(company.getString("maskCode"));
        validator.formatPattern = StringUtil.extractCoreDigits(company.getString("maskReference"));
        validator.bsbFormat = StringUtil.extractCoreDigits(company.getString("maskParticular"));
        validator.billerCode = company.getString("ruleCode");
        validator.customerReference = company.getString("ruleReference");
        validator.dateFormat = company.getString("ruleParticular");
        validator.referenceFormat = company.getString("loadingTextCode");
        validator.amountFormat = company.getString("loadingTextReference");
        validator.accountFormat = company.getString("loadingTextParticular");
        validator.requiresAmount = company.getBoolean("protectCode");
        validator.allowsDecimal = company.getBoolean("protectReference");
        validator.requiresReference = company.getBoolean("protectParticular");

        record.formatValidator = validator;

        return record;
    }

    /**
     * Turns the list response into resources for presenter. An empty dalnoToList still counts as
     * success and delivers an empty list.
     */
    private class BillPayeesCallback implements ApiService.ApiFullCallback {
        /**
         * A null array, a non-JsonObject element or any exception from fillPayee is caught and
         * turned into a null result, so one bad entry fails the whole list instead of being
         * skipped.
         */
        @Override
        public void onSuccess(JsonObject successResponse, JsonObject statusResponse) {
            ArrayList<BillPaymentResource> billPaymentResources = new ArrayList<>();
            PayeeParser payeeParser = new PayeeParser();

            try {
                Vector<Object> billPaymentResourceJsons = successResponse.getArray("dalnoToList");
                for (int i = 0; i < billPaymentResourceJsons.size(); i++) {
                    BillPaymentResource billPaymentResource = new BillPaymentResource();
                    payeeParser.fillPayee(billPaymentResource, (JsonObject) billPaymentResourceJsons.get(i));
                    billPaymentResources.add(billPaymentResource);
                }
            } catch (Exception e) {
                // null marks failure; any payees parsed before the exception are discarded.
                billPaymentResources = null;
            }

            // If we can parse payees, return them. Otherwise handle the failure
            if (billPaymentResources != null) {
                presenter.onTaxTypesLoaded(billPaymentResources);
            } else {
                // Parse failures use the fixed code 3 and a localized string resource rather than
                // an HTTP code.
                presenter.onFailure(3, context.getString(R.string.bill_payees_request_failed));
            }
        }

        @Override
        public void onFailure(int httpResponseCode, String rawServerResponse) {
            // HTTP failures are forwarded unchanged, raw server body included.
            presenter.onFailure(httpResponseCode, rawServerResponse);
        }

        @Override
        public void onWarning(int errorCode, String error) {
            // Server warnings go to onErrorResponse, a separate path from onFailure.
            presenter.onErrorResponse(errorCode, error);
        }
    }

    private class DalnoToCompanyDetailsCallback implements ApiService.ApiFullCallback {

        public DalnoToCompanyDetailsCallback() {
        }

        @Override
        public void onSuccess(@NonNull JsonObject successResponse, @NonNull JsonObject statusResponse) {
            // Only ParseException is caught here; any other exception thrown while parsing
            // propagates to the caller of this callback.
            try {
                PaymentRecord record = parseCompanyDetails(BillPayeesRequestProvider.this, successResponse);
                listener.onDatesLoaded(record);
            } catch (ParseException e) {
                // Uses the same code 3 as the list path, but with a fixed English message instead
                // of a string resource.
                listener.onFailure(3, "Payees not available at this time");
            }
        }

        @Override
        public void onFailure(int httpResponseCode, String responseMessage) {
            listener.onFailure(httpResponseCode, responseMessage);
        }

        @Override
        public void onWarning(int serverErrorCode, String errorCodeDesc) {
            listener.onErrorResponse(serverErrorCode, errorCodeDesc);
        }
    }

    /**
     * Maps one dalnoToList entry onto a BillPaymentResource; DalnoToCreator's reply handler maps
     * the same keys but cleans the code values with trimPadding and trim instead.
     */
    public static class PayeeParser {
        public void fillPayee(BillPaymentResource billPaymentResource, JsonObject json) {
            // JSON keys feed fields with unrelated names, such as payeeId to scheduledCount and
            // payeeName to accountNumber; keep each pairing when editing.
            billPaymentResource.scheduledCount = json.getInt("payeeId");
            billPaymentResource.permissionLevel = json.getInt("dalnoToIndex");
            billPaymentResource.accountNumber = StringUtil.trimOrNull(json.getString("payeeName"));
            billPaymentResource.accountName = StringUtil.trimOrNull(json.getString("identifier"));
            billPaymentResource.pendingCount = json.getInt("companyKey");
            billPaymentResource.reference = json.getString("formattedAccountNumber");

            // The six to and from values pass through extractCoreDigits, the two names above
            // through trimOrNull, and the rest are stored as read.
            billPaymentResource.productName = StringUtil.extractCoreDigits(json.getString("toCode"));
            billPaymentResource.productCode = StringUtil.extractCoreDigits(json.getString("toParticulars"));
            billPaymentResource.balance = StringUtil.extractCoreDigits(json.getString("toReference"));
            billPaymentResource.currency = StringUtil.extractCoreDigits(json.getString("fromCode"));
            billPaymentResource.availableBalance = StringUtil.extractCoreDigits(json.getString("fromParticulars"));
            billPaymentResource.status = StringUtil.extractCoreDigits(json.getString("fromReference"));

            billPaymentResource.bsb = json.getString("payerName");
            billPaymentResource.frequency = json.getString("payeeOption");
            String description = StringUtil.trimOrNull(json.getString("thumbnailId"));
            // description is set only when the trimmed thumbnailId has content, so a blank value
            // leaves the field as it was.
            if (!StringUtil.isEmpty(description)) {
                billPaymentResource.description = description;
            }
        }
    }
}
