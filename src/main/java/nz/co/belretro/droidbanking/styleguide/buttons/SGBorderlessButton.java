/*
 * Adds nothing to AppCompatButton. The context constructor serves code, and the attribute
 * constructor is the one layout inflation calls.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Text button without a border.
 */
public class SGBorderlessButton extends AppCompatButton {

    public SGBorderlessButton(Context context) {
        super(context);
    }

    public SGBorderlessButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
