package app.payment.authorisation;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import analytics.tracking.LogSink;
import app.payments.model.FlagGroup;
import app.proxy.ServiceProxy;

/**
 * Presenter whose view is the PaymentListView callback interface below. It holds only the context
 * and the log sink, and both are fixed at construction.
 */
public class PaymentListPresenter extends ServiceProxy<PaymentListPresenter.PaymentListView> {

    /**
     * Callback interface for displaying the payment list view.
     */
    public interface PaymentListView {

        /**
         * Show payments.
         *
         * @param paymentList The list of payments to display.
         */
        void showPayments(@NonNull final List<FlagGroup> paymentList);

        /**
         * Show error message.
         *
         * @param errorMessage The error message text to display.
         */
        void showErrorMessage(@NonNull final String errorMessage);

        /**
         * Show info message.
         *
         * @param infoMessage The info message text to display.
         */
        void showInfoMessage(@NonNull final String infoMessage);

        /**
         * Clear the view.
         */
        void clearView();
    }

    public final Context context;
    public final LogSink store;

    public PaymentListPresenter(@NonNull final Context context,
                                @NonNull final LogSink store) {
        // The view interface class handed to ServiceProxy matches the type parameter
        // PaymentListView.
        super(PaymentListView.class);
        this.context = context;
        this.store = store;
    }
}
