/*
 * Supplies the analytics settings that come from app resources. The dismiss delay is read from an
 * integer resource, and the tracker id is chosen from one of two string resources. Debug mode is
 * fixed off, and the enabled, tracking and release flags are left to subclasses.
 */
package app.core.common.base.modules.services.analytics.config.base;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.AnalyticsConfig;
import device.info.api.DeviceInfoApi;

import nz.co.belretro.droidbusinessbanking.R;

public abstract class BaseAnalytics implements AnalyticsConfig {

    public final Context context;
    public final DeviceInfoApi analyticsSettings;

    public BaseAnalytics(
            @NonNull Context context,
            @NonNull DeviceInfoApi analyticsSettings) {
        this.context = context;
        this.analyticsSettings = analyticsSettings;
    }

    @Override
    public int getDismissDelay() {
        return context.getResources().getInteger(R.integer.delay_dismiss_keyboard_milliseconds);
    }

    @Override
    @NonNull
    public String getTrackerId() {
        // The release check asks the injected DeviceInfoApi, not this class's own isReleaseBuild,
        // so the two can be answered differently.
        if (analyticsSettings.isReleaseBuild()) {
            return context.getString(R.string.GATrackerId);
        }
        return context.getString(R.string.GATrackerIdDev);
    }

    @Override
    public boolean isDebugMode() {
        return false;
    }
}
