/*
 * Has no behaviour beyond AppCompatButton's own. Its two constructors cover creation from code and
 * inflation with layout attributes.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Borderless button of a dialog.
 */
public class SGBorderlessButtonDialog extends AppCompatButton {

    public SGBorderlessButtonDialog(Context context) {
        super(context);
    }

    public SGBorderlessButtonDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
