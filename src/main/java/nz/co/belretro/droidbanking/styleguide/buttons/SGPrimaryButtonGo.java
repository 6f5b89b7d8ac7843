/*
 * Adds no state or behaviour. The context constructor is for code, and the AttributeSet
 * constructor lets layouts inflate it.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Primary button that moves the flow on.
 */
public class SGPrimaryButtonGo extends AppCompatButton {

    public SGPrimaryButtonGo(Context context) {
        super(context);
    }

    public SGPrimaryButtonGo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
