package device.info;

import android.content.Context;

import androidx.annotation.NonNull;

import device.info.api.DeviceInfoApi;

/**
 * Device info implementation relying entirely on the base behaviour.
 */
public class ProductionDeviceInfo extends BaseDeviceInfo implements DeviceInfoApi
{
    /**
     * Adds nothing to the base, so every check and lookup behaves as BaseDeviceInfo defines.
     */
    public ProductionDeviceInfo(@NonNull Context context)
    {
        super(context);
    }
}
