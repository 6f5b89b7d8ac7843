/*
 * Declares conversions from automatic-payment JSON models, singly or as a whole response, into the
 * shared BasePayment domain type.
 */
package ap.model;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface AutomaticPaymentMapper {

    String formatPaymentId(String paymentId);

    BasePayment toBasePayment(AutomaticPaymentItem payment);

    List<BasePayment> toBasePayments(AutomaticPaymentsDTO payments);
}
