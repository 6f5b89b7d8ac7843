/*
 * Preset flexi cell for an account row, with view type 0, a blue bold subtitle, a blue badge,
 * faded-blue value and link colours, an italic link font and a full-width divider.
 */
package nz.co.belretro.droidbusinessbanking.features.accounts.balances.ui.models;

import androidx.annotation.Nullable;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellDividerType;
import nz.co.belretro.droidbanking.styleguide.cells.flexi.SGCellFlexiModel;
import nz.co.belretro.droidbusinessbanking.R;

public class AccountCellModel extends SGCellFlexiModel {
    public AccountCellModel() {
        super(null);
        viewType = 0;
        observeTextFields();
        subtitleTextColor.set(R.color.SG_Blue);
        subtitleStyle.set(R.font.serranopro_bold);
        valueColor.set(R.color.SG_Blue_Alpha10);
        badgeColor.set(R.color.SG_Blue);
        badgeSize.set(R.font.serranopro_bold);
        linkColor.set(R.color.SG_Blue_Alpha10);
        linkSize.set(R.font.serranopro_regularitalic);
    }

    @Nullable
    @Override
    public SGCellDividerType getDividerType() {
        return SGCellDividerType.FullWidth;
    }

    @Override
    public boolean isEnabled() {
        // A cell counts as enabled exactly when its visible flag is set, so hidden rows are also
        // not enabled.
        return visible;
    }
}
