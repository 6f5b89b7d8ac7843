package app.subscription.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A wrapper for a list of subscriptions.
 * </p>
 */
public class SubscriptionList implements Serializable {
  /**
   * Each element is an inner class of SubscriptionRequest, so creating one needs a
   * SubscriptionRequest instance.
   */
  @SerializedName("subscriptions")
  @NonNull
  public List<SubscriptionRequest.Subscription> subscriptions = new ArrayList<>();
}
