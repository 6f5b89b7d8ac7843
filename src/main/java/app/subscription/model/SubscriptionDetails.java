package app.subscription.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A model for a single subscription: its type id, its delivery points and its criteria
 * (an account and an amount).
 * </p>
 */
public class SubscriptionDetails implements Serializable {
  @SerializedName("subscriptionTypeId")
  @NonNull
  public String subscriptionTypeId = "";
  @SerializedName("deliveryPoints")
  @NonNull
  public List<String> deliveryPoints = new ArrayList<>();
  /**
   * Marked Nullable although it starts as a new Criteria, so readers must still check it for null.
   */
  @SerializedName("criteria")
  @Nullable
  public Criteria criteria = new Criteria();

  /**
   * This is an inner, non-static class, so each Criteria holds its enclosing SubscriptionDetails.
   * Java serialization writes that enclosing object too.
   */
  public class Criteria implements Serializable {
    @SerializedName("account")
    @NonNull
    public String account = "";
    /**
     * Starts at an exact BigDecimal zero, which avoids floating point rounding on money.
     */
    @SerializedName("amount")
    @NonNull
    public BigDecimal amount = new BigDecimal(0);
  }
}
