package app.payments.detail;

import app.data.ListenableSource;
import app.bank.business.mobile.common.features.multichannel.auth.AuthRequestDto;

// interface for making details fetch call
public interface PaymentDetailsFetcher
        extends ListenableSource<Boolean> {

    /**
     * Supplies the request to fetch; results reach listeners as Boolean values.
     */
    void setPaymentDetails(AuthRequestDto param);
}
