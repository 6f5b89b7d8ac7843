/*
 * Gson-mapped subscription payload: one Subscription holding criteria (account and amount), an id,
 * delivery points and a type with an id and a description. When built in code, fields start as
 * empty strings, empty lists and a zero amount.
 */
package app.subscription.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A model for the Subscription metadata.
 * </p>
 */
public class SubscriptionRequest implements Serializable {
  @SerializedName("subscription")
  @NonNull
  public Subscription subscription = new Subscription();

  /**
   * The nested classes are inner, not static, so code must create them through an enclosing
   * instance, e.g. request.new Criteria(); SubscriptionList reuses Subscription.
   */
  public class Subscription implements Serializable {
    @SerializedName("criteria")
    @NonNull
    public Criteria criteria = new Criteria();
    @SerializedName("id")
    @NonNull
    public String id = "";
    @SerializedName("deliveryPoints")
    @NonNull
    public List<String> deliveryPoints = new ArrayList<>();
    @SerializedName("subscriptionType")
    @NonNull
    public SubscriptionType subscriptionType = new SubscriptionType();
  }

  public class SubscriptionType implements Serializable {
    @SerializedName("id")
    @NonNull
    public String id = "";
    @SerializedName("description")
    @NonNull
    public String description = "";
  }

  public class Criteria implements Serializable {
    @SerializedName("account")
    @NonNull
    public String account = "";
    @SerializedName("amount")
    @NonNull
    public BigDecimal amount = new BigDecimal(0);
  }
}
