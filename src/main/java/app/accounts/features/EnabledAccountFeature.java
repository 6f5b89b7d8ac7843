/*
 * Analytics configuration that always reports itself as enabled, tracking and a release build. The
 * context and device info go straight to BaseAnalytics.
 */
package app.accounts.features;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.common.base.modules.services.analytics.config.base.BaseAnalytics;
import app.config.AnalyticsConfig;
import device.info.api.DeviceInfoApi;

public class EnabledAccountFeature extends BaseAnalytics implements AnalyticsConfig {

    public EnabledAccountFeature(@NonNull Context context, @NonNull DeviceInfoApi deviceInfoApi) {
        super(context, deviceInfoApi);
    }


    /**
     * Fixed to true, so any caller checking this flag never sees analytics switched off through
     * this class.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isTracking() {
        return true;
    }

    @Override
    public boolean isReleaseBuild() {
        return true;
    }
}
