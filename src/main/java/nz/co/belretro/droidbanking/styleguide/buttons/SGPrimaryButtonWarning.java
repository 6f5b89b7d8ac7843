/*
 * Forwards both constructors to AppCompatButton and adds nothing else. Layout inflation goes
 * through the AttributeSet form.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Primary button for an action that needs care.
 */
public class SGPrimaryButtonWarning extends AppCompatButton {

    public SGPrimaryButtonWarning(Context context) {
        super(context);
    }

    public SGPrimaryButtonWarning(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
