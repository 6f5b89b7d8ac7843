/*
 * Both constructors pass straight to AppCompatButton. Code uses the context-only form; a layout's
 * attributes arrive through the second constructor.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Borderless button for an action within the screen.
 */
public class SGBorderlessButtonAction extends AppCompatButton {

    public SGBorderlessButtonAction(Context context) {
        super(context);
    }

    public SGBorderlessButtonAction(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
