package app.payment.authorisation.impl;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import app.core.BundleWrapper;
import app.core.DateUtil;
import app.data.StreamSource;
import app.network.api.contract.ApiService;
import app.payment.details.view.PaymentDetailsPlaceholder;
import app.payment.authorisation.api.PaymentAuthorisationView;
import app.payment.authorisation.dto.PaymentDateDto;
import app.proxy.ServiceProxy;
import app.proxy.WeakProxies;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * Sends the date of a payment to the payment endpoint and, on success, shows the details of that payment.
 */
public class PaymentDetailsUpdatePresenter extends ServiceProxy<StreamSource.StreamListener> implements PaymentAuthorisationView {
    @NonNull public final Context context;
    public final ApiService requester;

    public PaymentDetailsUpdatePresenter(@NonNull Context context, @NonNull ApiService requester) {
        super(StreamSource.StreamListener.class);
        this.context = context;
        this.requester = requester;
    }

    /**
     * Bind the listener as a weak proxy.
     * @param listener listener
     */
    @Override
    public void attachListener(StreamSource.StreamListener listener) {
        // Callbacks reach the listener only through target. This must run before
        // showPaymentDetails, or the callbacks below have no target to call.
        target = WeakProxies.newProxy(listener, targetClass);
    }

    /**
     * Update the payment described by the supplied {@link BasePayment} and show its details.
     */
    @Override
    public void showPaymentDetails(@NonNull final BasePayment payment) {
        // The nickname is used as the last path segment unchanged, e.g. nickname "abc" gives
        // "/api/payments/abc".
        final String paymentDetailsUrl = String.format("/api/payments/%s", payment.nickname);
        PaymentDateDto dto = new PaymentDateDto();
        // The request body carries only the payment date in ISO form, serialised from the DTO by
        // Gson.
        dto.date = DateUtil.formatIsoDate(payment.paymentDate);
        String json = new Gson().toJson(dto);
        requester.fetchStatement("PaymentDetailsUpdateRequest", paymentDetailsUrl, json, new ApiService.ApiResponseCallback() {
            /**
             * Display the payment details page for the original payment.
             *
             * @param response response body
             */
            @Override
            public void onSuccess(@Nullable String response) {
                BundleWrapper viewSpec = new PaymentDetailsPlaceholder();
                // The payment travels in the view spec's bundle, so it must be Serializable.
                // Whatever reads it must use the same "PDUBW_PK" key.
                viewSpec.bundle.putSerializable("PDUBW_PK", payment);
                target.onItem(viewSpec);
            }

            /**
             * Notify the listener of the error.
             *
             * @param httpCode HTTP status code
             * @param errorMessage error message
             */
            @Override
            public void onFailure(int httpCode, @Nullable String errorMessage) {
                // A null or blank message is replaced by the generic non-fatal text. Warnings
                // below use the fatal text instead.
                String message = StringUtil.defaultIfBlank(errorMessage, context.getString(R.string.Error_GenericNonFatal));
                target.onError(httpCode, message);
            }

            /**
             * Notify the listener of warning.
             *
             * @param httpCode HTTP status code
             * @param errorMessage error message
             */
            @Override
            public void onWarning(int httpCode, @Nullable String errorMessage) {
                String message = StringUtil.defaultIfBlank(errorMessage, context.getString(R.string.Error_GenericFatal));
                target.onWarning(httpCode, message);
            }
        });
    }
}
