/*
 * Declares the analytics settings: a dismiss delay, a tracker id and several boolean flags.
 */
package app.config;

import androidx.annotation.NonNull;

public interface AnalyticsConfig {
    int getDismissDelay();

    @NonNull
    String getTrackerId();

    @Deprecated
    boolean isTracking();

    boolean isDebugMode();

    boolean isEnabled();
    boolean isReleaseBuild();
}
