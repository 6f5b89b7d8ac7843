/*
 * Maps one entry of a payments list into a summary: id, amount, date, the other party's name,
 * state and type as description pairs, and optional authorisers. It is the element type of
 * PaymentsResponse.payments.
 */
package app.payments.authorisation.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class PaymentSummary implements Serializable {

  @SerializedName("paymentId")
  public @NonNull String paymentId = "";

  @SerializedName("amount")
  public @NonNull BigDecimal amount = new BigDecimal(0);

  @SerializedName("paymentDate")
  public @NonNull String paymentDate = "";

  @SerializedName("otherPartyName")
  public @NonNull String otherPartyName = "";

  @SerializedName("state")
  public @NonNull PaymentStateInfo state = new PaymentStateInfo();

  @SerializedName("type")
  public @NonNull PaymentTypeInfo type = new PaymentTypeInfo();

  /**
   * Has no default, so it stays null when the JSON has no authorisation object.
   */
  @SerializedName("authorisation")
  public @Nullable AuthorisersSummary authorisation;

  /**
   * Code and description start as null and are filled only when present in the JSON.
   */
  public class PaymentTypeInfo implements Serializable {
    @SerializedName("code")
    public @NonNull String code;

    @SerializedName("description")
    public @NonNull String description;
  }

  public class PaymentStateInfo implements Serializable {
    @SerializedName("description")
    public @NonNull String description;

    @SerializedName("level")
    public @NonNull String level;
  }

  public class AuthorisersSummary implements Serializable {
    @SerializedName("authorisers")
    public @NonNull List<AuthoriserId> authorisers;
  }

  /**
   * A separate type from BulkPaymentDetails.AuthoriserId, though it also reads key "id" into
   * userId.
   */
  public class AuthoriserId implements Serializable {
    @SerializedName("id")
    public @NonNull String userId;
  }
}
