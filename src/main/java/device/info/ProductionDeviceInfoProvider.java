/*
 * Untyped javax.inject provider that, on each get, pulls a Context from the injected provider and
 * wraps it in a new ProductionDeviceInfo.
 */
package device.info;

import android.content.Context;

public final class ProductionDeviceInfoProvider implements javax.inject.Provider
{
    public final javax.inject.Provider<Context> contextProvider;

    public ProductionDeviceInfoProvider(javax.inject.Provider<Context> contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get()
    {
        Context context = contextProvider.get();
        return new ProductionDeviceInfo(context);
    }
}
