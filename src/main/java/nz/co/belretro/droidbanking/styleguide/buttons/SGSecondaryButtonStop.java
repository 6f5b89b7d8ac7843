/*
 * Adds no members. Its constructors pass to AppCompatButton, and the AttributeSet one is used when
 * a layout inflates it.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Secondary button that ends or cancels an action.
 */
public class SGSecondaryButtonStop extends AppCompatButton {

    public SGSecondaryButtonStop(Context context) {
        super(context);
    }

    public SGSecondaryButtonStop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
