package app.analytics.tracker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * <p>
 * An interface which has all of the available operations for a Tracker.
 * </p>
 */
public interface Tracker {
  /**
   * The screen name must be non-null. Every trackEvent argument may be null.
   */
  void trackScreen(@NonNull String screenName);

  void trackEvent(@Nullable String category, @Nullable String action, @Nullable String label, @Nullable Long value);
}
