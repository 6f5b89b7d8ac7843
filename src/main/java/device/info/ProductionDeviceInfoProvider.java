package device.info;

import android.content.Context;

public final class ProductionDeviceInfoProvider implements o.a.a
{
    public final o.a.a<Context> contextProvider;

    public ProductionDeviceInfoProvider(o.a.a<Context> contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    /**
     * Builds a new ProductionDeviceInfo on every call, reading the context from its provider each
     * time.
     */
    @Override
    public Object get()
    {
        Context context = contextProvider.get();
        return new ProductionDeviceInfo(context);
    }
}
