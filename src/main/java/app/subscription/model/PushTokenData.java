package app.subscription.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * A representation of a single push token.
 * </p>
 */
public class PushTokenData implements Serializable {
  /**
   * Both fields start as empty strings rather than null, which matches their NonNull marks.
   */
  @SerializedName("pushTokenProvider")
  @NonNull
  public String pushTokenProvider = "";
  @SerializedName("pushToken")
  @NonNull
  public String pushToken = "";
}
