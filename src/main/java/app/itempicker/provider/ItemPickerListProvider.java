/*
 * A concrete picker item list provider that forwards its five collaborators to
 * AbstractPickerItemListProvider and adds no behaviour; construction is the only thing it defines.
 */
package app.itempicker.provider;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.AnalyticsConfig;
import app.state.AppState;
import app.ui.ImageProvider;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.AbstractPickerItemListProvider;
import nz.co.belretro.droidbusinessbanking.common.features.itempicker.logic.providers.contracts.IAccountWarningProvider;

public class ItemPickerListProvider extends AbstractPickerItemListProvider {

    /**
     * All five arguments are declared non-null and are passed to the base constructor in the same
     * order.
     */
    public ItemPickerListProvider(
            @NonNull Context context,
            @NonNull AppState appState,
            @NonNull AnalyticsConfig analyticsConfig,
            @NonNull IAccountWarningProvider accountWarningProvider,
            @NonNull ImageProvider imageProvider) {
        super(context,
                appState,
                analyticsConfig,
                accountWarningProvider,
                imageProvider);
    }
}
