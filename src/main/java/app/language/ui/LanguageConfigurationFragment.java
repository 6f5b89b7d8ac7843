/*
 * Screen for choosing the app language. The constructor builds a view model that is bound to the
 * inflated layout. onViewCreated installs the tap listener, resets the view model and fills its
 * cells. If a preference says Te Reo is natively supported, it shows two informational cells.
 * Otherwise it shows two tick toggles, records them as language items and sets the current
 * language from the stored preference. The navigator sends the title out through dispatchMessage
 * and starts activities by action string.
 */
package app.language.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableField;

import app.databinding.RecyclerListBinding;
import app.di2.AppComponent;
import app.language.item.LanguageItem;
import app.language.viewmodel.LanguageViewModel;
import app.proxy.WeakProxies;
import app.style.UiUtils;
import ui.bnz.fragment.ReportingFragment;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbanking.styleguide.cells.toggle.SGCellToggleModel;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.language.model.LanguageType;
import kotlin.jvm.internal.Intrinsics;

public class LanguageConfigurationFragment extends ReportingFragment {

    public LanguageViewModel viewModel;
    public RecyclerListBinding binding;

    public LanguageConfigurationFragment() {
        super();

        AppComponent appComponent = UiUtils.getAppComponent();
        this.viewModel = new LanguageViewModel(
                appComponent.contextProvider.get(),
                appComponent.analyticsProvider.get(),
                appComponent.sharedPreferenceProvider(),
                appComponent.whatsNewProvider.get(),
                appComponent.crashlyticsProvider.get());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the view model is bound before the root is
        // returned.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.language_configuration_fragment, null, false);
        this.binding.setRecyclerListModel(this.viewModel);

        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Row taps go to LanguageSelectionListener, which matches the tapped position against the
        // view model's language items.
        this.binding.recyclerView.initAdapter(new LanguageSelectionListener(LanguageConfigurationFragment.this));

        LanguageViewModel viewModel = this.viewModel;
        LanguageViewModel.Navigator navigator = this.navigator;
        Intrinsics.checkNotNullParameter(navigator, "mViewLogicDelegate");
        viewModel.target = WeakProxies.create(navigator, viewModel.targetClass);
        viewModel.analyticsProvider.trackScreen("Language");
        // Every view creation resets the index and clears both lists, so returning to the screen
        // rebuilds the cells instead of duplicating them.
        viewModel.whatsNewProvider.reset();
        viewModel.selectedIndex = 0;
        viewModel.languages.clear();
        viewModel.cells.items.clear();
        // This branch adds no language items and leaves currentLanguage unset, so taps here find
        // nothing to toggle.
        if (viewModel.sharedPreferenceProvider.getBoolean(CommonSharedPreferenceKey.TE_REO_NATIVELY_SUPPORTED, false)) {
            viewModel.cells.subtitle.set(viewModel.context.getString(R.string.language_settingsButton));
            viewModel.cells.expanded.set(true);
            SGCellFlexiModel englishModel = new SGCellFlexiModel(null);
            englishModel.titleText.set(LanguageType.ENGLISH.getLanguage());
            englishModel.subtitleText.set(viewModel.context.getString(R.string.language_englishBlurb));
            englishModel.hasSubtitle.set(true);
            englishModel.visible = false;
            SGCellFlexiModel teReoModel = new SGCellFlexiModel(null);
            teReoModel.titleText.set(LanguageType.TE_REO.getLanguage());
            teReoModel.subtitleText.set(viewModel.context.getString(R.string.language_teReoBlurb));
            teReoModel.hasSubtitle.set(true);
            teReoModel.visible = false;
            viewModel.cells.items.add(englishModel);
            viewModel.cells.items.add(teReoModel);
        } else {
            // The stored flag picks the ticked row. For example, true makes TE_REO current, with
            // Te Reo ticked and English unticked.
            boolean useTeReo = viewModel.sharedPreferenceProvider.getBoolean(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE, false);
            viewModel.currentLanguage = useTeReo ? LanguageType.TE_REO : LanguageType.ENGLISH;
            SGCellToggleModel.ToggleIcon icon = SGCellToggleModel.ToggleIcon.TickRight;
            SGCellToggleModel englishModel = new SGCellToggleModel(icon);
            englishModel.toggleOn.set(!useTeReo);
            ObservableField<String> englishTitle = englishModel.title;
            LanguageType english = LanguageType.ENGLISH;
            englishTitle.set(english.getLanguage());
            // Positions 0 and 1 must match the cells' indices in cells.items, because the tap
            // listener compares the tapped position with item.position.
            viewModel.languages.add(new LanguageItem(english, englishModel, 0));
            SGCellToggleModel teReoModel = new SGCellToggleModel(icon);
            teReoModel.toggleOn.set(useTeReo);
            ObservableField<String> teReoTitle = teReoModel.title;
            LanguageType teReo = LanguageType.TE_REO;
            teReoTitle.set(teReo.getLanguage());
            viewModel.languages.add(new LanguageItem(teReo, teReoModel, 1));
            viewModel.cells.items.add(0, englishModel);
            viewModel.cells.items.add(1, teReoModel);
            viewModel.cells.title.set(viewModel.context.getString(R.string.language_teReoBlurb));
        }
        // The title goes through the proxied target, which is the navigator below.
        LanguageViewModel.Navigator delegate = viewModel.target;
        String string = viewModel.context.getString(R.string.Language);
        Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.Language)");
        delegate.showTitle(string);
        // Pushes the observable changes to the views now instead of on the next frame.
        this.binding.executePendingBindings();
    }


    public final LanguageViewModel.Navigator navigator = new LanguageViewModel.Navigator() {
        @Override
        public void showTitle(@NonNull String title) {
            LanguageConfigurationFragment.this.dispatchMessage(title);

        }

        @Override
        public void openIntent(@NonNull String intent) {
            // The string is used as an intent action; startActivity throws
            // ActivityNotFoundException if no activity handles it.
            LanguageConfigurationFragment.this.startActivity(new Intent(intent));
        }

    };

    public static final int INITIAL_FLAG = 0;
}
