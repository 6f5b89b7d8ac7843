/*
 * Contract for a disconnectable source of automatic payments, with a callback that has only a
 * success method and one fatal error method.
 */
package app.authorise.payments.contract;

import app.data.Disconnectable;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface AutomaticPaymentsDataSource extends Disconnectable {

  void fetchAutomaticPayments();

  public interface AutomaticPaymentsCallback {

    void onFatalError(int errorCode, String message);

    void onPaymentsLoaded(List<? extends BasePayment> payments);
  }

  /**
   * Unlike the authorise-payments contract, this signature carries no nullability annotation.
   */
  public void setCallback(AutomaticPaymentsCallback callback);
}
