/*
 * Declares what a payment authorisation screen must offer: loading, confirmation and error states,
 * a way to attach a list callback, and the Disconnectable contract.
 */
package app.payments.authorisation.view;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Disconnectable;

import java.util.List;

import nz.co.belretro.droidbusinessbanking.common.domain.payments.BasePayment;

public interface PaymentAuthorisationView extends Disconnectable {

  void showLoading();

  void showConfirmation(@NonNull String title, @NonNull String message);

  void showError(@NonNull String errorMessage);

  void setCallback(@Nullable PaymentListCallback returnListener);

  /**
   * All three callback types have the same onFailure and onError with a status code and a non-null
   * message. They differ only in the success payload, which is one payment or a list of them.
   */
  interface PaymentDetailCallback {
    void onSuccess(@NonNull BasePayment payment);
    void onFailure(int statusCode, @NonNull String message);
    void onError(int statusCode, @NonNull String message);
  }

  interface PaymentCallback {
    void onSuccess(@NonNull BasePayment paymentResponse);
    void onFailure(int statusCode, @NonNull String message);
    void onError(int statusCode, @NonNull String message);
  }

  interface PaymentListCallback {
    void onSuccess(@NonNull List<BasePayment> payments);
    void onFailure(int statusCode, @NonNull String message);
    void onError(int statusCode, @NonNull String message);
  }

}
