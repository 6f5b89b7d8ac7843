/*
 * Logs on, opens Settings on the hub and then the Language setting from it, and drives the
 * language screen's view model through a tap on its second row. After the tap the test checks that
 * the ticks swapped and that the USE_TE_REO_PRIMARY_LANGUAGE shared preference is true. It also
 * checks that the hub, once returned to, runs in the mi_NZ locale. A screenshot of the language
 * screen is taken along the way.
 */
package app.language.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.language.viewmodel.LanguageViewModel;
import nz.co.belretro.droidbusinessbanking.DroidBusinessBankingApp;
import nz.co.belretro.droidbusinessbanking.common.framework.sharedpreferences.logic.providers.contracts.CommonSharedPreferenceKey;
import nz.co.belretro.droidbusinessbanking.features.fenleto.mainscreen.ui.BusinessFenleToActivity;
import nz.co.belretro.droidbusinessbanking.features.language.ui.LanguageConfigurationWrapperActivity;
import server.Screens;
import server.Session;

/**
 * Language settings, from the hub's Settings: the screen offers English and Te Reo, choosing Te Reo keeps it as the
 * app's language, and the hub takes it on return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DroidBusinessBankingApp.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageSettingsJobTest {

    @Test
    public void choosingTeReoSwapsTheTicksAndIsKept() throws Exception {
        Session session = Session.logOn();
        try {
            ActivityController<BusinessFenleToActivity> hub = Screens.hubSettings();
            ActivityController<LanguageConfigurationWrapperActivity> opened = Screens.openSetting(hub, "Language", LanguageConfigurationWrapperActivity.class);
            // The wrapper activity hosts the language screen as its first fragment.
            LanguageConfigurationFragment screen = (LanguageConfigurationFragment) opened.get().getSupportFragmentManager().getFragments().get(0);
            LanguageViewModel model = screen.viewModel;
            // There are two cells, one per language, and the first is ticked at the start.
            assertEquals(2, model.cells.items.size());
            assertTrue(model.languages.get(0).item.toggleOn.get());
            assertFalse(model.languages.get(1).item.toggleOn.get());

            // a tap on the Te Reo row
            screen.binding.recyclerView.getChildAt(1).performClick();
            // Taken after the tap, so the shot shows the second row ticked.
            Screens.shot(opened.get(), "language-settings");
            // the blurb under the list keeps the screen's margin
            assertTrue(Screens.shown(opened.get().getWindow().getDecorView(), "Use the app in te reo Māori where it is available.").getPaddingStart() > 0);
            assertFalse(model.languages.get(0).item.toggleOn.get());
            assertTrue(model.languages.get(1).item.toggleOn.get());
            // The choice is kept in shared preferences; false is the default when the key is
            // absent.
            assertTrue(model.sharedPreferenceProvider.getBoolean(CommonSharedPreferenceKey.USE_TE_REO_PRIMARY_LANGUAGE, false));

            // back on the hub, its menu is in the language just chosen
            Screens.backTo(hub, opened);
            // The hub's configuration locale, not the preference, shows that the language was
            // applied to the hub.
            assertEquals("mi_NZ", hub.get().getResources().getConfiguration().locale.toString());
        } finally {
            // Stopped in finally, so a failed assertion still ends the session.
            session.stop();
        }
    }
}
