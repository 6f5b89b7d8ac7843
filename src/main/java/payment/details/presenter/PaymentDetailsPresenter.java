/*
 * Holds the state that PaymentDetailsFragment and its listeners share: the view interface, the
 * analytics sink, the editable flag, the record being edited and the context. The fragment creates
 * it on its first onViewCreated and keeps it when later views are created, putting in a new view
 * proxy each time. The watchers and the copy-down listener read and change its public fields
 * directly.
 */
package payment.details.presenter;

import android.content.Context;
import android.text.InputFilter;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.proxy.WeakProxies;
import app.ui.picker.AccountRecord;

/**
 * A presenter for the payment details fragment.
 */
public class PaymentDetailsPresenter {

    /**
     * Screen operations called through the view proxy; in the fragment the clear methods apply a
     * disabled style and the hideError methods an enabled style, and neither changes the text.
     */
    public interface PaymentDetailsView {
        void setInputFilters(@NonNull final InputFilter[] inputFilters);

        void hideKeyboard();

        void clearPayerParticulars();

        void hidePayerParticularsError();

        void setPayerParticularsText(@NonNull final String text);

        void clearPayerCode();

        void hidePayerCodeError();

        void setPayerCodeText(@NonNull final String text);

        void clearPayerReference();

        void hidePayerReferenceError();

        void setPayerReferenceText(@NonNull final String text);

        void showCopyDownButton();
        void hideCopyDownButton();

        void showPayeeContainer();
        void hidePayeeContainer();

        void clearPayeeParticulars();

        void hidePayeeParticularsError();

        void setPayeeParticularsText(@NonNull final String text);

        void clearPayeeCode();

        void hidePayeeCodeError();

        void setPayeeCodeText(@NonNull final String text);

        void clearPayeeReference();

        void hidePayeeReferenceError();

        void setPayeeReferenceText(@NonNull final String text);

        void showInternationalContainer();
        void hideInternationalContainer();

        void setAdditionalInformation(@NonNull final String additionalInformation);

        void setBeneficiaryInformation(@NonNull final String beneficiaryInformation);

        void setReferenceImeOptions();
        void setPayerReferenceImeDone();

        void saveResultAndFinish(@NonNull final AccountRecord statementDetails);

    }

    public PaymentDetailsView view;
    public final LogSink analytics;

    /**
     * Set on every onViewCreated from the arguments; the copy-down listener acts only while this
     * is true.
     */
    public boolean editable = false;
    public AccountRecord statementDetails;

    @NonNull
    public final Context context;

    /**
     * Constructor.
     */
    public PaymentDetailsPresenter(@NonNull final Context context, @NonNull final LogSink analytics) {
        this.context = context;
        // A proxy with no target; the fragment replaces it with one over its view listener before
        // it calls any view method.
        this.view = WeakProxies.newProxy(null, PaymentDetailsView.class);
        this.analytics = analytics;
    }

}
