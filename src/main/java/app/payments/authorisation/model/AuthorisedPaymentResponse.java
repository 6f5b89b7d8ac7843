/*
 * Holds the parsed reply to a payment authorisation: the payment id, a balance snapshot for one
 * account and the authorisers. Gson fills each field from the JSON key named in its
 * SerializedName.
 */
package app.payments.authorisation.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AuthorisedPaymentResponse implements Serializable {

  @SerializedName("paymentId")
  public @NonNull String paymentId = "";

  @SerializedName("balances")
  public @NonNull BalancesInfo balances = new BalancesInfo();

  @SerializedName("authorisation")
  public @NonNull AuthorisersHolder authorisation = new AuthorisersHolder();

  /**
   * Authorisers are kept as raw Objects, so no element shape is assumed here.
   */
  public class AuthorisersHolder implements Serializable {
    @SerializedName("authorisers")
    public @NonNull List<Object> authorisers = new ArrayList<>();
  }

  public class BalancesInfo implements Serializable {
    @SerializedName("accountBalancesAvailable")
    public @NonNull boolean accountBalancesAvailable = false;

    /**
     * BigDecimal keeps decimal currency amounts exact.
     */
    @SerializedName("available")
    public @NonNull BigDecimal available = new BigDecimal(0);

    @SerializedName("current")
    public @NonNull BigDecimal current = new BigDecimal(0);

    @SerializedName("accountId")
    public @NonNull String accountId = "";
  }
}
