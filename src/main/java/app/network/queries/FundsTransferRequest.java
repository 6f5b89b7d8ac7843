/*
 * Builds the form parameters for a funds transfer between two account indices and reads the
 * transfer outcome from the server reply. Callers fill the public outgoing fields, then
 * buildParameters appends them after the base parameters. Once a reply is in result, prepareResult
 * copies authNeeded and paymentStatus out of its FundsTransferResponse object. Every request goes
 * to one fixed transfer path.
 */
package app.network.queries;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.core.NameValue;
import app.core.NameValuePair;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public class FundsTransferRequest extends ActionQuery {
    // Implementation stuff.
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Outgoing parameters.
    public String amountString;
    public int fromAccountIndex;
    public String fromAccountCode;
    public String fromAccountReference;
    public String fromAccountParticulars;
    public int toAccountIndex;
    public String toAccountCode;
    public String toAccountReference;
    public String toAccountParticulars;
    /**
     * Must be set before buildParameters, because formatting a null date throws.
     */
    public Date paymentDate;
    public boolean creditCardTopup = false;
    public boolean authTransfer = false;


    // Incoming results.
    public boolean authNeeded;
    /**
     * Keeps its previous value when the reply has no paymentStatus string.
     */
    public BasePayment.PaymentStatus paymentStatus;

    @Override
    public List<NameValue> buildParameters() {
        // The transfer fields follow whatever the base query supplies, in this fixed order.
        List<NameValue> parameters = super.buildParameters();

        // Primitives are turned into strings by concatenation, so index 3 is sent as "3" and a
        // true flag as "true".
        parameters.add(new NameValuePair("fromAccountIndex", "" + this.fromAccountIndex));
        parameters.add(new NameValuePair("toAccountIndex", "" + this.toAccountIndex));
        parameters.add(new NameValuePair("amountString", this.amountString));
        parameters.add(new NameValuePair("creditCardTopup", "" + this.creditCardTopup));
        parameters.add(new NameValuePair("paymentDate", this.dateFormat.format(this.paymentDate)));
        // This key is always sent with a null value.
        parameters.add(new NameValuePair("toAccountNumberString", null));
        parameters.add(new NameValuePair("toAccountParticulars", this.toAccountParticulars));
        parameters.add(new NameValuePair("toAccountCode", this.toAccountCode));
        parameters.add(new NameValuePair("toAccountReference", this.toAccountReference));
        parameters.add(new NameValuePair("fromAccountParticulars", this.fromAccountParticulars));
        parameters.add(new NameValuePair("fromAccountCode", this.fromAccountCode));
        parameters.add(new NameValuePair("fromAccountReference", this.fromAccountReference));
        parameters.add(new NameValuePair("authTransfer", "" + this.authTransfer));
        // Always sent as the literal "false".
        parameters.add(new NameValuePair("dragDropInitiated", "false"));

        return parameters;
    }

    @Override
    public void prepareResult() {
        // Base processing runs first. After that, result is cast to a JSON object, and a reply of
        // any other type fails the cast.
        super.prepareResult();

        plist.JsonObject response;
        String responseKey = "FundsTransferResponse";
        String statusString;

        response = ((plist.JsonObject) result).getObject(responseKey);

        // A reply without the response object leaves authNeeded and paymentStatus as they were.
        if (response == null) {
            return;
        }

        // Parse the base response info.
        this.applyResponse(response);

        this.authNeeded = response.getBoolean("authNeeded");

        statusString = response.getString("paymentStatus");

        // fromCode is called only when the key is present, so a missing status keeps the earlier
        // value.
        if (statusString != null) {
            this.paymentStatus = BasePayment.PaymentStatus.fromCode(statusString);
        }
    }

    @Override
    public String getPath() {
        return "/app/xml/v2/payment/transfer";
    }
}
