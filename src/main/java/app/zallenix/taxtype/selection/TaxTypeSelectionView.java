/*
 * Disconnectable contract with two operations, clearErrors and showProgress taking a company code,
 * plus two nested result listeners. TaxTypeSelectionListener delivers a BillPaymentResource list,
 * TaxTypePickerListener delivers one PaymentRecord, and each listener also has two error
 * callbacks.
 */
package app.zallenix.taxtype.selection;

import androidx.annotation.NonNull;

import app.data.Disconnectable;
import app.payments.model2.BillPaymentResource;
import app.payments.model2.PaymentRecord;

import java.util.List;

/**
 * Requests the bill payee list and a payee company's details. The list arrives through
 * TaxTypeSelectionListener, the company details through TaxTypePickerListener.
 */
public interface TaxTypeSelectionView extends Disconnectable {

    // request the bill payee list
    void clearErrors();

    // request the details of one payee company
    void showProgress(int companyCode);

    // bill payee list results
    interface TaxTypeSelectionListener {
        void onTaxTypesLoaded(@NonNull List<BillPaymentResource> billPayees);

        /**
         * The contract gives onFailure and onErrorResponse the same signature and sets no rule for
         * choosing between them.
         */
        void onFailure(int code, @NonNull String message);

        void onErrorResponse(int code, @NonNull String message);
    }

    // payee company details results
    interface TaxTypePickerListener {
        void onDatesLoaded(@NonNull PaymentRecord company);

        void onFailure(int code, @NonNull String message);

        void onErrorResponse(int code, @NonNull String message);
    }
}
