/*
 * Sends an add-payee request and, on success, rebuilds the stored bill payee list from the reply
 * and reports the added entry. addDalnoTo turns a DalnoTo into an ordered parameter list and posts
 * it through ApiService.fetchTransactions. DalnoToRequestCallback parses the returned dalnoToList
 * into BillPaymentResource objects, saves them with AppState.setCategories, then looks up the new
 * payee by its dalnoToIndex. Results go to target, a WeakProxies no-op object until setCallback
 * wraps a real callback.
 */
package app.dalnoto;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dalnoto.editor.DalnoToEditor;
import app.dalnoto.model.DalnoTo;
import app.config.AnalyticsConfig;
import app.core.NameValue;
import app.core.NameValuePair;
import app.network.api.contract.ApiService;
import app.payments.model2.BillPaymentResource;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;
import app.state.AppState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;
import plist.JsonObject;

/**
 * Adds a bill payee and refreshes the stored bill payee list from the response.
 */
public class DalnoToCreator extends ServiceProxy<DalnoToEditor.DalnoToEditCallback> implements DalnoToEditor {
    public final ApiService requestSender;
    /**
     * Holds the payee list; each successful reply that carries a dalnoToList replaces it.
     */
    public final AppState dalnoToStore;
    /**
     * Only isDebugMode is read, and it decides whether descriptions are copied from replies.
     */
    public final AnalyticsConfig featureToggle;

    public DalnoToCreator(@NonNull ApiService requestSender, @NonNull AppState dalnoToStore,
                            @NonNull final AnalyticsConfig featureToggle) {
        super(DalnoToEditor.DalnoToEditCallback.class);
        this.requestSender = requestSender;
        this.dalnoToStore = dalnoToStore;
        this.featureToggle = featureToggle;
        // Installs a non-null target, so a reply that arrives before setCallback still has an
        // object to call.
        target = WeakProxies.noOp(DalnoToEditor.DalnoToEditCallback.class);
    }

    @Override
    public void setCallback(DalnoToEditCallback callback) {
        // Stores the WeakProxies.wrap result rather than the callback itself.
        target = WeakProxies.wrap(callback, targetClass);
    }

    @Override
    public void addDalnoTo(@NonNull DalnoTo dalnoTo) {
        // A LinkedList keeps the parameters in the order they are added.
        List<NameValue> params = new LinkedList<>();

        // add dalnoto params
        params.add(new NameValuePair("identifier", dalnoTo.reference));
        // Request keys and DalnoTo fields are paired crosswise: payerName takes dalnoTo.payeeName
        // here, and payeeName takes dalnoTo.payerName below.
        params.add(new NameValuePair("payerName", dalnoTo.payeeName));
        params.add(new NameValuePair("initiatedFrom", dalnoTo.companyKey));

        // A known company, such as index 5, sends only companyCode "5"; a null or -1 index sends
        // the payee name and account number instead, with relationshipKey 72 and companyCode "-1".
        if (dalnoTo.index != null && dalnoTo.index != -1) {
            params.add(new NameValuePair("companyCode", Integer.toString(dalnoTo.index)));
        } else {
            params.add(new NameValuePair("payeeName", dalnoTo.payerName));
            params.add(new NameValuePair("accountNumber", dalnoTo.identifier));
            params.add(new NameValuePair("relationshipKey", Integer.toString(72)));
            params.add(new NameValuePair("companyCode", "-1"));
        }

        // The details values are sent in both branches, so dalnoTo.details must not be null.
        params.add(new NameValuePair("fromParticulars", dalnoTo.details.type));
        params.add(new NameValuePair("fromCode", dalnoTo.details.branch));
        params.add(new NameValuePair("fromReference", dalnoTo.details.suffix));
        params.add(new NameValuePair("toParticulars", dalnoTo.details.code));
        params.add(new NameValuePair("toCode", dalnoTo.details.name));
        params.add(new NameValuePair("toReference", dalnoTo.details.number));

        // The response replaces the stored list in DalnoToRequestCallback.
        requestSender.fetchTransactions("AddDalnoTo", "/app/xml/v2/dalnoto/create",
                "BillPayeesResponse", params, new DalnoToRequestCallback());
    }

    /**
     * Returns null for null, strips the first and last character from a 14-character value (for
     * example, "a123456789012b" becomes "123456789012"), and returns any other length unchanged.
     */
    @Nullable
    public final String trimPadding(@Nullable String value) {
        if (value == null) {
            return null;
        }

        if (value.length() == 14) {
            return value.substring(1, 13);
        }
        return value;
    }

    private class DalnoToRequestCallback implements ApiService.ApiFullCallback {
        @Override
        public void onSuccess(@NonNull JsonObject requestParams, @NonNull JsonObject responseAttributes) {
            // The response is read from the second argument; the first argument is not used.
            JsonObject billPayeesResponse = responseAttributes.getObject("BillPayeesResponse");

            if (billPayeesResponse != null) {

                Vector<Object> dalnoToList = billPayeesResponse.getArray("dalnoToList");

                List<BillPaymentResource> billPayees = new ArrayList<>();

                // When dalnoToList is absent, the stored list stays as it was, but the added-payee
                // lookup below still runs.
                if (dalnoToList != null) {
                    for (int i = 0; i < dalnoToList.size(); i++) {
                        JsonObject dalnoToJson = (JsonObject) dalnoToList.get(i);

                        int payeeId = dalnoToJson.getInt("payeeId");
                        int dalnoToIndex = dalnoToJson.getInt("dalnoToIndex");
                        String payeeName = dalnoToJson.getString("payeeName");
                        String identifier = dalnoToJson.getString("identifier");
                        // Code values get trimPadding before trim, so a 14-character value loses
                        // its end characters before surrounding spaces are removed.
                        String tCode = trimPadding(dalnoToJson.getString("toCode"));
                        String tParticulars = trimPadding(dalnoToJson.getString("toParticulars"));
                        String tReference = trimPadding(dalnoToJson.getString("toReference"));
                        String fCode = trimPadding(dalnoToJson.getString("fromCode"));
                        String fParticulars = trimPadding(dalnoToJson.getString("fromParticulars"));
                        String fReference = trimPadding(dalnoToJson.getString("fromReference"));
                        // Null values stay null and others are trimmed, so an all-space value
                        // becomes an empty string.
                        payeeName = payeeName != null ? payeeName.trim() : null;
                        identifier = identifier != null ? identifier.trim() : null;
                        tCode = tCode != null ? tCode.trim() : null;
                        tParticulars = tParticulars != null ? tParticulars.trim() : null;
                        tReference = tReference != null ? tReference.trim() : null;
                        fCode = fCode != null ? fCode.trim() : null;
                        fParticulars = fParticulars != null ? fParticulars.trim() : null;
                        fReference = fReference != null ? fReference.trim() : null;

                        BillPaymentResource dalnoTo = new BillPaymentResource();

                        dalnoTo.scheduledCount = payeeId;
                        dalnoTo.accountNumber = payeeName;
                        dalnoTo.accountName = identifier;
                        dalnoTo.permissionLevel = dalnoToIndex;
                        dalnoTo.pendingCount = dalnoToJson.getInt("companyKey");
                        // formattedAccountNumber, payerName and payeeOption are stored without
                        // trimming.
                        dalnoTo.reference = dalnoToJson.getString("formattedAccountNumber");

                        dalnoTo.productName = tCode;
                        dalnoTo.productCode = tParticulars;
                        dalnoTo.balance = tReference;
                        dalnoTo.currency = fCode;
                        dalnoTo.availableBalance = fParticulars;
                        dalnoTo.status = fReference;

                        dalnoTo.bsb = dalnoToJson.getString("payerName");
                        dalnoTo.frequency = dalnoToJson.getString("payeeOption");

                        // Descriptions are copied only in debug mode; a missing or blank
                        // thumbnailId leaves description unset.
                        if (featureToggle.isDebugMode()) {
                            String description = dalnoToJson.getString("thumbnailId");
                            if (description == null) {
                                description = "";
                            }
                            description = description.trim();
                            if (!StringUtil.isEmpty(description)) {
                                dalnoTo.description = description;
                            }
                        }

                        billPayees.add(dalnoTo);
                    }

                    // Replaces the whole stored list, even when the reply holds zero entries.
                    dalnoToStore.setCategories(billPayees);
                }
            }

            // The same object is read again to find the new payee's index; without a
            // BillPayeesResponse the index is -1.
            JsonObject createdBillPayeesResponse = responseAttributes.getObject("BillPayeesResponse");
            int createdDalnoToIndex = createdBillPayeesResponse != null ? createdBillPayeesResponse.getInt("dalnoToIndex") : -1;
            // The lookup reads the list that setCategories stored above, so these steps must stay
            // in this order.
            BillPaymentResource addedPayee = dalnoToStore.getCategoryAt(createdDalnoToIndex);
            if (addedPayee == null) {
                // A blank resource is used when the lookup returns null, so onAdded always
                // receives a non-null payee.
                addedPayee = new BillPaymentResource();
            }

            target.onAdded(addedPayee);
        }

        @Override
        public void onFailure(int httpResponseCode, @Nullable String responseCode) {
            // A null body is passed on as an empty string, and the HTTP code is dropped.
            target.onError(responseCode != null ? responseCode : "");
        }

        @Override
        public void onWarning(int serverErrorCode, @Nullable String errorCodeDesc) {
            // Server warnings are reported through onFailure with their code, while HTTP failures
            // go to onError.
            target.onFailure(serverErrorCode, errorCodeDesc);
        }
    }
}
