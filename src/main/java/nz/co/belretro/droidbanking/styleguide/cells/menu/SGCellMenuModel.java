/*
 * Holds a menu cell's look and content as data-binding observables, with view type 8. Most int
 * fields store resource ids (dimensions, drawables, colours) rather than pixel or colour values,
 * and WhatsNewColor maps each badge colour to its bubble background drawable. Subclasses change
 * the padding defaults after this constructor runs.
 */
package nz.co.belretro.droidbanking.styleguide.cells.menu;

import androidx.annotation.DrawableRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import nz.co.belretro.droidbanking.styleguide.cells.SGCellModel;
import nz.co.belretro.droidbusinessbanking.R;

public class SGCellMenuModel extends SGCellModel
{
	public final ObservableInt                     paddingVertical   = new ObservableInt(R.dimen.SG_Padding1pt5x);
	public final ObservableInt                     paddingHorizontal = new ObservableInt(R.dimen.SG_Padding2x);
	public final ObservableInt                     paddingEnd        = new ObservableInt(R.dimen.SG_Padding2x);
	public final ObservableInt                     backgroundResId   = new ObservableInt(R.drawable.borderless_button_ripple_white);
	/**
	 * Starts at 0, which is not a valid resource id.
	 */
	public final ObservableInt                     iconResId         = new ObservableInt();
	public final ObservableBoolean                 badgeVisible      = new ObservableBoolean(false);
	/**
	 * Badges default to the blue bubble background.
	 */
	public final ObservableField<WhatsNewColor>    badgeColor        = new ObservableField<>(WhatsNewColor.BLUE);
	public final ObservableBoolean                 selected          = new ObservableBoolean(false);
	public final ObservableBoolean                 showDivider       = new ObservableBoolean(false);
	public final ObservableField<String>           title             = new ObservableField<>();
	public final ObservableInt                     badgeCount        = new ObservableInt();
	public final ObservableInt                     textColor         = new ObservableInt(R.color.SG_Blue);
	public final ObservableField<String>           subtitle          = new ObservableField<>();
	public final ObservableInt                     titleTextStyle    = new ObservableInt();
	public final ObservableBoolean                 checked           = new ObservableBoolean(false);
	public final ObservableInt                     dividerColor      = new ObservableInt(R.color.SG_Grey4);

	public SGCellMenuModel()
	{
		// Set in the constructor so each menu model, subclasses included, reports type 8.
		this.viewType = 8;
	}

	/**
	 * Each constant carries the drawable resource used as its badge bubble background.
	 */
	public enum WhatsNewColor
	{
		BLUE(R.drawable.whats_new_bubble_background_blue),
		ORANGE(R.drawable.whats_new_bubble_background_orange);

		@DrawableRes
		private final int menuItemDrawableResId;

		WhatsNewColor(@DrawableRes int menuItemDrawableResId)
		{
			this.menuItemDrawableResId = menuItemDrawableResId;
		}

		@DrawableRes
		public int getDrawableResId()
		{
			return menuItemDrawableResId;
		}
	}
}
