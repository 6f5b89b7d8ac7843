/*
 * Both constructors hand their arguments to AppCompatButton unchanged. The attribute form is the
 * one layout inflation needs.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Primary button that ends or cancels an action.
 */
public class SGPrimaryButtonStop extends AppCompatButton {

    public SGPrimaryButtonStop(Context context) {
        super(context);
    }

    public SGPrimaryButtonStop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
