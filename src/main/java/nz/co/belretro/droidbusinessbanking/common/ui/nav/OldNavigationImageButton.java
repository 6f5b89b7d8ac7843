/*
 * An image button for a navigation menu slot, built either from layout XML or from a ButtonType
 * preset whose background and first foreground drawable it shows.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.nav.OldNavigationMenu.ButtonType;

@Deprecated
public class OldNavigationImageButton extends ImageButton {

    public OldNavigationImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OldNavigationImageButton(Context context, ButtonType buttonType) {
        super(context);
        setBackgroundResource(buttonType.backgroundDrawableResourceId);
        setImageResource(buttonType.foregroundDrawableResourceIds[0]);
        // A view built in code has no layout params yet, so the else branch only matters if params
        // were already set. In the usual case width wraps content and height comes from
        // menu_buttonHeight.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.menu_buttonHeight)));
        }
        else {
            setLayoutParams(lp);
        }
    }
}
