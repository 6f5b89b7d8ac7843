/*
 * Sends screen views and events to Google Analytics through one SDK tracker built for the
 * configured tracking id. The constructor creates that tracker and stamps it with the app id and
 * app name from string resources, so every later hit carries them. trackScreen sets the screen
 * name on the tracker and then sends a screen-view hit, while trackEvent builds a separate event
 * hit map.
 */
package app.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import app.analytics.tracker.Tracker;
import app.config.AnalyticsConfig;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * <p>
 * The Analytics Tracker implementation for sending analytics events to the GAnalytics Service.
 * </p>
 */
public class AnalyticsTracker implements Tracker {
  public final com.google.android.gms.analytics.Tracker tracker;

  public AnalyticsTracker(@NonNull Context context, @NonNull AnalyticsConfig config) {
    GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
    String appId = context.getString(R.string.GAAppId);
    String appName = context.getString(R.string.GAAppName);
    String trackingId = config.getTrackerId();
    com.google.android.gms.analytics.Tracker newTracker;
    // The tracker is built while the lock on the shared analytics object is held,
    // so concurrent constructors do not interleave on it.
    synchronized (analytics) {
      newTracker = analytics.newTracker(trackingId);
    }
    this.tracker = newTracker;
    tracker.set("&aid", appId);
    tracker.set("&an", appName);
  }

  @Override
  public void trackScreen(@NonNull String screenName) {
    // The screen name is set on the tracker itself, so it stays attached to later hits until the
    // next trackScreen call.
    tracker.set("&cd", screenName);
    tracker.send(new HitBuilders.ScreenViewBuilder().build());
  }

  @Override
  public void trackEvent(@Nullable String category, @Nullable String action, @Nullable String label, @Nullable Long value) {
    // Nulls become empty strings and the action is prefixed with the category, e.g. category
    // "Authorise" and action "QuotedRateExpired" give "Authorise_QuotedRateExpired", and a null
    // category gives "_QuotedRateExpired"; a blank label is sent as an empty string.
    category = category == null ? "" : category;
    action = action == null ? "" : action;
    label = StringUtil.isBlank(label) ? "" : label;
    action = String.format("%s_%s", category, action);
    HitBuilders.HitBuilder<HitBuilders.EventBuilder> builder = new HitBuilders.EventBuilder();
    builder.set("&ec", category);
    builder.set("&ea", action);
    builder.set("&el", label);
    builder.set("&ev", Long.toString(0L));
    Map<String, String> hit = builder.build();
    tracker.send(hit);
  }
}
