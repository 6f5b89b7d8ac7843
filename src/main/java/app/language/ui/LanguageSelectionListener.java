/*
 * Handles taps on language rows by walking every language item. The item whose position matches
 * the tap is ticked, and every other item is unticked. For the matched item, it stores whether Te
 * Reo is now primary, logs the change from the previous language and records the new current
 * language.
 */
package app.language.ui;

import java.util.Iterator;

import analytics.tracking.LogSink;
import app.language.item.LanguageItem;
import app.language.viewmodel.LanguageViewModel;
import ui.cell.holder.CellViewHolder.ItemClickListener;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.language.model.LanguageType;
import kotlin.jvm.internal.Intrinsics;

public class LanguageSelectionListener implements ItemClickListener {

    public LanguageSelectionListener(LanguageConfigurationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position) {
        LanguageViewModel viewModel = fragment.viewModel;
        Iterator<LanguageItem> it = viewModel.languages.iterator();

        Intrinsics.checkNotNullExpressionValue(it, "languages.iterator()");
        while (it.hasNext()) {
            LanguageItem item = it.next();
            // For example, a tap at position 1 ticks TE_REO, stores true and unticks English at
            // position 0.
            if (item.position == position) {
                item.item.toggleOn.set(true);
                // Because toggleOn was just set to true, the stored flag comes down to whether the
                // chosen type is TE_REO.
                viewModel.sharedPreferenceProvider.putBoolean(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE,
                        item.item.toggleOn.get() && item.type == LanguageType.TE_REO);
                LogSink analyticsProvider = viewModel.analyticsProvider;
                String language = item.type.getLanguage();
                LanguageType languageType = viewModel.currentLanguage;

                // currentLanguage must already have been set by the toggle branch of the
                // fragment's onViewCreated; if it is null, the access exception is thrown.
                if (languageType == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("previousLanguageType");
                    throw null;
                }
                // Logs the screen name, the newly chosen language and the previous one.
                analyticsProvider.logError("Language", language, languageType.getLanguage());
                viewModel.currentLanguage = item.type;
            } else {
                item.item.toggleOn.set(false);
            }
        }
    }

    public final LanguageConfigurationFragment fragment;
}
