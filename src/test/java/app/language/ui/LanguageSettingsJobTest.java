package app.language.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.language.viewmodel.LanguageViewModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.language.ui.LanguageConfigurationWrapperActivity;

/** Language settings: the screen offers English and Te Reo, and choosing Te Reo keeps it as the app's language. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class)
public class LanguageSettingsJobTest {

    @Test
    public void choosingTeReoSwapsTheTicksAndIsKept() throws Exception {
        LanguageConfigurationWrapperActivity activity = Robolectric.buildActivity(LanguageConfigurationWrapperActivity.class).setup().get();
        LanguageConfigurationFragment screen = (LanguageConfigurationFragment) activity.getSupportFragmentManager().getFragments().get(0);
        LanguageViewModel model = screen.viewModel;

        assertEquals(2, model.cells.items.size());
        assertTrue(model.languages.get(0).item.toggleOn.get());
        assertFalse(model.languages.get(1).item.toggleOn.get());

        // a tap on the Te Reo row, as the list reports it
        androidx.recyclerview.widget.RecyclerView list = screen.binding.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        assertFalse(model.languages.get(0).item.toggleOn.get());
        assertTrue(model.languages.get(1).item.toggleOn.get());
        assertTrue(model.sharedPreferenceProvider.getBoolean(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE, false));
    }
}
