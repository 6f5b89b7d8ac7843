/*
 * Contract for a disconnectable source of payments awaiting authorisation. Results are delivered
 * through a settable AuthorisePaymentsCallback, which separates retryable errors from fatal ones.
 */
package app.authorise.payments.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface AuthorisePaymentsDataSource extends Disconnectable {

  /**
   * Implementations report each fetch through exactly one of these three methods.
   */
  public interface AuthorisePaymentsCallback {

    void onRetryableError(int errorCode, @NonNull String message);

    void onFatalError(int errorCode, @NonNull String message);

    void onPaymentsLoaded(@NonNull List<BasePayment> payments);
  }

  /**
   * Accepts null; the fetcher implementation substitutes an empty proxy in that case.
   */
  public void setCallback(@Nullable AuthorisePaymentsCallback callback);

  void fetchPayments();
}
