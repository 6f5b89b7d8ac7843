/*
 * Reuses the what's-new pager to show FX rates usage help. It uses the light colour theme and the
 * plain Close string, and it has just one page.
 */
package nz.co.belretro.droidbusinessbanking.features.fxrates.ui;

import androidx.annotation.NonNull;

import app.fxrates.list.FxRatesHowToUseFragment;
import app.whatsnew.ui.WhatsNewPage;

import java.util.ArrayList;
import java.util.List;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.features.whatsnew.ui.WhatsNewActivity;

public class FXRatesHowToUseActivity extends WhatsNewActivity {
    @Override
    @NonNull
    public ColourTheme getColourTheme() {
        return ColourTheme.LightTheme;
    }

    @Override
    @NonNull
    public List<WhatsNewPage> getPageSpecs() {
        List<WhatsNewPage> pageSpecs = new ArrayList<>();
        // The single page pairs a new help fragment with the light theme's content background
        // colour, which matches getColourTheme.
        pageSpecs.add(new WhatsNewPage(new FxRatesHowToUseFragment(), R.color.WhatsNewActivity_LightTheme_ContentBackground));
        return pageSpecs;
    }

    @Override
    @NonNull
    public String getCloseLabel() {
        return getString(R.string.Close);
    }
}
