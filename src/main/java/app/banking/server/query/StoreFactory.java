/*
 * Each get() returns a new UserAgentProvider built from a Context, request timing and device info
 * taken from the three providers.
 */
package app.banking.server.query;

import android.content.Context;

import app.net.timing.RequestTiming;

import device.info.api.DeviceInfoApi;

import javax.inject.Provider;

public final class StoreFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<DeviceInfoApi> deviceInfoApiProvider;
    public final Provider<RequestTiming> timingProvider;

    public StoreFactory(Provider<Context> provider, Provider<RequestTiming> provider2, Provider<DeviceInfoApi> provider3) {
        this.contextProvider = provider;
        this.timingProvider = provider2;
        this.deviceInfoApiProvider = provider3;
    }

    @Override
    public Object get() {
        // Provider values are read on every call, so each UserAgentProvider receives whatever the
        // providers supply at that time.
        return new UserAgentProvider(this.contextProvider.get(), this.timingProvider.get(), this.deviceInfoApiProvider.get());
    }
}
