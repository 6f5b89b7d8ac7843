package app.payment.authorisation;

import android.content.Context;

import androidx.annotation.NonNull;

import analytics.tracking.LogSink;
import app.account.session.SessionState;
import app.proxy.ServiceProxy;

/**
 * Presenter for the payment confirmation view. The view interface below covers loading, details,
 * summary, success, error, retry and empty states. The context, session state and log sink are
 * fixed at construction.
 */
public class PaymentConfirmationPresenter extends ServiceProxy<PaymentConfirmationPresenter.PaymentConfirmationView> {

    /**
     * Callback interface for displaying the payment confirmation view.
     */
    public interface PaymentConfirmationView {

        /**
         * Display loading indicator.
         */
        void showLoading();

        /**
         * Hide loading indicator.
         */
        void hideLoading();

        /**
         * Show a detail.
         *
         * @param detailHeading The heading for the detail
         * @param detailValue   The value for the detail
         */
        void showDetails(@NonNull final String detailHeading,
                         @NonNull final String detailValue);

        /**
         * Show success.
         */
        void showSuccess();

        /**
         * Show error.
         *
         * @param errorCode The error code for the response error
         * @param errorMessage The response error message to display
         */
        void showError(int errorCode, @NonNull final String errorMessage);

        /**
         * Show retry.
         */
        void showRetry();

        /**
         * Show empty.
         */
        void showEmpty();

        /**
         * Show summary.
         *
         * @param accountName The account name to display
         * @param accountAmount The account amount formatted for display
         */
        void showSummary(@NonNull final String accountName,
                         @NonNull final String accountAmount);
    }

    public final Context context;
    public final SessionState repository;
    public final LogSink store;

    public PaymentConfirmationPresenter(@NonNull final Context context,
                                        @NonNull final SessionState repository,
                                        @NonNull final LogSink store) {
        // The view interface class handed to ServiceProxy is the same one named in the type
        // parameter.
        super(PaymentConfirmationView.class);
        this.context = context;
        this.repository = repository;
        this.store = store;
    }
}
