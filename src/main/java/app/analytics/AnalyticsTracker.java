package app.analytics;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import app.analytics.tracker.Tracker;
import app.config.AnalyticsConfig;
import m.e.a.b.b.b;
import m.e.a.b.b.c;
import m.e.a.b.b.d_2;
import m.e.a.b.b.e;
import m.e.a.b.b.g;
import m.e.a.b.i.g.m_2;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.util.StringUtil;

/**
 * <p>
 * The Analytics Tracker implementation for sending analytics events to the GAnalytics Service.
 * </p>
 */
public class AnalyticsTracker implements Tracker {
  public final e tracker;

  public AnalyticsTracker(@NonNull Context context, @NonNull AnalyticsConfig config) {
    List<Runnable> pendingRunnables = m.e.a.b.b.a.h;
    g analytics = m_2.b(context).f();
    String appId = context.getString(R.string.GAAppId);
    String appName = context.getString(R.string.GAAppName);
    String trackingId = config.getTrackingId();
    e newTracker;
    // The tracker is built and l0 is called while the lock on the shared analytics object is held,
    // so concurrent constructors do not interleave on it.
    synchronized (analytics) {
      newTracker = new e(analytics.d, trackingId);
      newTracker.l0();
    }
    this.tracker = newTracker;
    // App id and name come from string resources and are set once, before any screen or event is
    // sent.
    tracker.p0("&aid", appId);
    tracker.p0("&an", appName);
  }

  @Override
  public void trackScreen(@NonNull String screenName) {
    tracker.p0("&cd", screenName);
    tracker.o0(new d_2().a());
  }

  @Override
  public void trackEvent(@Nullable String category, @Nullable String action, @Nullable String label, @Nullable Long value) {
    // A null category or action becomes an empty string, and so does a blank label.
    category = category == null ? "" : category;
    action = action == null ? "" : action;
    label = StringUtil.isBlank(label) ? "" : label;
    // The sent action is prefixed with the category. Category "Pay" and action "Open" give
    // "Pay_Open", and a null category gives "_Open".
    action = String.format("%s_%s", category, action);
    c<b> builder = new b();
    builder.b("&ec", category);
    builder.b("&ea", action);
    builder.b("&el", label);
    builder.b("&ev", Long.toString(0L));
    Map<String, String> hit = builder.a();
    tracker.o0(hit);
  }
}
