/*
 * Loads a payment from a link URL and delivers it to listeners as a BasePayment.
 */
package app.payment.authorisation.api;

import app.data.ListenableSource;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentLinkView extends ListenableSource<BasePayment> {

    void loadPaymentByLink(String url);
}
