/*
 * Only forwards its constructors to AppCompatButton. The one taking an AttributeSet is what
 * inflating it from a layout uses.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Primary button for an action within the screen.
 */
public class SGPrimaryButtonAction extends AppCompatButton {

    public SGPrimaryButtonAction(Context context) {
        super(context);
    }

    public SGPrimaryButtonAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
