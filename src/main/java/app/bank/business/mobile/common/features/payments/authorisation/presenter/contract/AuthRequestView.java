/*
 * Contract for a view that shows an authorisation request with its text, payment request and three
 * flags. AuthRequestBasePresenter implements it and proxies calls to the nested
 * AuthRequestViewListener, which carries results, errors and cancellations.
 */
package app.bank.business.mobile.common.features.payments.authorisation.presenter.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;
import app.payments.model3.PaymentRequest;
import app.payments.model3.TransactionSummary;

public interface AuthRequestView extends Disconnectable {

    void showAuthRequest(@NonNull String text, @NonNull PaymentRequest request, boolean isEnabled,
            boolean isApprovalSuccessful, boolean isResponseValid);

    interface AuthRequestViewListener {

        void onAuthRequestError(int resourceId, @Nullable String message, boolean refreshView);

        void onAuthRequestCancelled(int errorCode, @Nullable String message);

        /**
         * Both result and errorCode are nullable; errorCode is boxed so that its absence can be
         * expressed as null.
         */
        void onAuthRequestResult(@Nullable TransactionSummary result, @Nullable Integer errorCode,
                boolean isApprovalRequired, boolean isLoading, boolean isEnabled);

    }
}
