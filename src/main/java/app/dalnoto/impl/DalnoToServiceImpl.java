package app.dalnoto.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dalnoto.service.DalnoToService;
import app.core.NameValue;
import app.core.NameValuePair;
import app.style.UiUtils;
import app.network.api.contract.ApiService;
import plist.JsonObject;
import app.payments.model2.BillPaymentResource;
import app.proxy.WeakProxies;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * handler to update and delete bill payees
 */
public class DalnoToServiceImpl
        implements DalnoToService {

    // variables
    public static final String TAG = "a";
    public final ApiService dalnoToRequests;
    @NonNull
    public final Context context;

    /**
     * Receives update results only; delete results go to secondaryListener.
     */
    public DalnoToCallback listener;
    public DalnoToCallback secondaryListener;

    public DalnoToServiceImpl(@NonNull Context context, @NonNull ApiService dalnoToRequests) {
        // dependency injection
        this.context = context;
        this.dalnoToRequests = dalnoToRequests;

        // initialize empty proxies
        this.listener = WeakProxies.newEmptyProxy(DalnoToCallback.class);
        // Both fields start as empty proxies rather than null, so response handlers can call them
        // before any setter runs.
        this.secondaryListener = WeakProxies.newEmptyProxy(DalnoToCallback.class);
    }

    // handler to parse bill payees response
    // parse list of bill payee model, null when parsing fails
    public static List<BillPaymentResource> parseBillPayees
    (DalnoToServiceImpl bs, JsonObject dalnoToResponse) {
        // Any exception, such as a missing dalnoToList or an element that is not a JsonObject,
        // discards the whole list and returns null. An empty array returns an empty list, not
        // null.
        List<BillPaymentResource> payees = new ArrayList<>();
        try {
            // root element
            Vector<Object> elements = dalnoToResponse.getArray("dalnoToList");
            for (int i = 0; i < elements.size(); i++) {

                // parse individual model
                var payee = new BillPaymentResource();
                // parseDalnoTo is an instance method, which is why the service instance is
                // passed in.
                bs.parseDalnoTo(payee, (JsonObject) elements.get(i));
                payees.add(payee);
            }
        } catch (Exception parseException) {
            UiUtils.logException(TAG, parseException, "Parse bill payees response error: ");
            payees = null;
        }
        return payees;
    }

    // parse bill payee model
    public final void parseDalnoTo(BillPaymentResource data, JsonObject parser) {
        // Keys land in differently named fields, e.g. payeeId into scheduledCount and
        // dalnoToIndex into permissionLevel. Keep this mapping in step with readers of
        // BillPaymentResource.
        data.scheduledCount = parser.getInt("payeeId");
        data.permissionLevel = parser.getInt("dalnoToIndex");
        data.accountName = StringUtil.trimOrNull(parser.getString("identifier"));
        data.bsb = StringUtil.trimOrNull(parser.getString("payerName"));
        data.accountNumber = StringUtil.trimOrNull(parser.getString("payeeName"));
        // Stored untrimmed, unlike the other string fields.
        data.reference = parser.getString("formattedAccountNumber");
        data.pendingCount = parser.getInt("companyKey");
        // Only these six code, particulars and reference values go through extractCoreDigits.
        data.productName = StringUtil.extractCoreDigits(parser.getString("toCode"));
        data.productCode = StringUtil.extractCoreDigits(parser.getString("toParticulars"));
        data.balance = StringUtil.extractCoreDigits(parser.getString("toReference"));
        data.currency = StringUtil.extractCoreDigits(parser.getString("fromCode"));
        data.availableBalance = StringUtil.extractCoreDigits(parser.getString("fromParticulars"));
        data.status = StringUtil.extractCoreDigits(parser.getString("fromReference"));
        data.frequency = parser.getString("payeeOption");

        // attach description
        var desc = StringUtil.trimOrNull(parser.getString("thumbnailId"));
        // A blank or missing thumbnailId leaves any existing description untouched.
        if ((false == StringUtil.isBlank(desc))) {
            data.description = desc;
        }
    }

    // add bill payee callback
    public void setSecondaryListener(@NonNull DalnoToCallback secondaryListener) {
        // The field holds the WeakProxies wrapper, not the listener passed in.
        this.secondaryListener = WeakProxies.newProxy(secondaryListener, DalnoToCallback.class);
    }

    // add callback
    public void setListener(@NonNull DalnoToCallback listener) {
        this.listener = WeakProxies.newProxy(listener, DalnoToCallback.class);
    }

    // interface method
    // resets both callbacks to empty proxies
    @Override
    public void disconnect() {
        // Responses that arrive after disconnect reach the empty proxies instead of the old
        // listeners.
        listener = WeakProxies.newEmptyProxy(DalnoToCallback.class);
        secondaryListener = WeakProxies.newEmptyProxy(DalnoToCallback.class);
    }

    // interface method
    // deletes a bill payee
    @Override
    public void deleteDalnoTo(int accountIndex) {

        // request element
        var parameters = new ArrayList<NameValue>();
        // The index is sent as a decimal string, e.g. 3 becomes "3".
        var entry = new NameValuePair("dalnoToIndex", Integer.toString(accountIndex));
        parameters.add(entry);

        // request api
        dalnoToRequests.fetchTransactions("DalnoTo",
                "/app/xml/v2/dalnoto/delete",
                "BillPayeesResponse", parameters, new ApiService.ApiFullCallback() {

                    // server error occurred
                    @Override
                    public void onFailure(int code, @Nullable String message) {
                        // The API's onFailure maps to onServerError. A null or blank message is
                        // replaced by bill_payees_request_failed.
                        secondaryListener.onServerError(code, StringUtil.defaultIfBlank(message, context.getString(R.string.bill_payees_request_failed)));
                    }

                    // bill payee request successfully given a response
                    @Override
                    public void onSuccess(@NonNull JsonObject response, @NonNull JsonObject headers) {

                        // parse bill payees response
                        List<BillPaymentResource> billPayees = parseBillPayees(DalnoToServiceImpl.this, response);
                        // Unlike update, delete reports an empty list as success; only a parse
                        // failure counts as an error.
                        if (null == billPayees) {
                            // Code 3 marks a response that could not be parsed.
                            secondaryListener.onServerError(3, context.getString(R.string.bill_payees_request_failed));
                        } else {
                            secondaryListener.onSuccess(billPayees);
                        }
                    }

                    // error occured
                    @Override
                    public void onWarning(int code, @Nullable String message) {
                        // The API's onWarning maps to the callback's onFailure.
                        secondaryListener.onFailure(code, StringUtil.defaultIfBlank(message, context.getString(R.string.bill_payees_request_failed)));
                    }
                });
        // end request api
    }

    // interface method
    // updates the bill payees
    @Override
    public void updateBillPayees(@NonNull List<NameValue> parameters) {

        // request api
        dalnoToRequests.fetchTransactions("DalnoTo",
                "/app/xml/v2/dalnoto/update",
                "BillPayeesResponse", parameters, new ApiService.ApiFullCallback() {

                    // server error occurred
                    @Override
                    public void onFailure(int code, @Nullable String message) {
                        listener.onServerError(code, StringUtil.defaultIfBlank(message, context.getString(R.string.bill_payees_request_failed)));
                    }

                    // bill payee request successfully given a response
                    @Override
                    public void onSuccess(@NonNull JsonObject response, @NonNull JsonObject headers) {

                        // parse bill payees response
                        final List<BillPaymentResource> p = parseBillPayees(DalnoToServiceImpl.this, response);
                        // Update treats an empty list the same as a parse failure and reports code
                        // 3.
                        if ((null == p) || (0 == p.size())) {
                            listener.onServerError(3, context.getString(R.string.bill_payees_request_failed));
                        } else {
                            listener.onSuccess(p);
                        }
                    }

                    // error occured
                    @Override
                    public void onWarning(int code, @Nullable String message) {
                        listener.onFailure(code, StringUtil.defaultIfBlank(message, context.getString(R.string.bill_payees_request_failed)));
                    }
                });
        // end request api
    }
}
