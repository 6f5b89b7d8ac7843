package app.subscription.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A basic list of {@link SubscriptionDetails}.
 * </p>
 */
public class SubscriptionsHolder {

  /**
   * Starts as an empty ArrayList, so a new holder reads as empty rather than null.
   */
  @SerializedName("subscriptions")
  @NonNull
  public List<SubscriptionDetails> subscriptions = new ArrayList<>();
}
