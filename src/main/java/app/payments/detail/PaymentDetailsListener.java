package app.payments.detail;

import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;

// interface for listening to event of details fetching
public interface PaymentDetailsListener
        extends DetailsListener<AuthRequestDto> {

    /**
     * Load notification, separate from the callback set through setCallback.
     */
    void onLoaded();
}
