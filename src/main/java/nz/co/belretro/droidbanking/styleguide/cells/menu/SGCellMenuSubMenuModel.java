/*
 * Makes a menu model with settings-menu padding and margins in place of the defaults
 * SGCellMenuModel sets.
 */
package nz.co.belretro.droidbanking.styleguide.cells.menu;

import nz.co.belretro.droidbusinessbanking.R;

public class SGCellMenuSubMenuModel extends SGCellMenuModel
{

	public SGCellMenuSubMenuModel()
	{
		super();
		// super() has already set the defaults, so these values replace them.
		paddingVertical.set(R.dimen.SettingsMenu_VerticalPadding);
		paddingHorizontal.set(R.dimen.SettingsMenu_ImageMarginStart);
		paddingEnd.set(R.dimen.SettingsMenu_ImageMarginEnd);
	}
}
