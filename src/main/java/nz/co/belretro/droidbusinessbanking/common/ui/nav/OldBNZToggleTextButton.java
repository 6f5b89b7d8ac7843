package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

@Deprecated
public class OldBNZToggleTextButton extends ToggleButton {

    public OldBNZToggleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //We don't want the user to be able to "uncheck" the button if it's already checked
    @Override
    public boolean performClick() {
        // Only an unchecked button runs the click. A checked one returns false, so no listener
        // hears it and the button stays checked.
        if (!isChecked()) {
            return super.performClick();
        }
        else {
            return false;
        }
    }

    public OldBNZToggleTextButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
