/*
 * A plain AppCompatButton subclass whose constructors pass their arguments straight through. The
 * attribute one serves layout inflation.
 */
package nz.co.belretro.droidbanking.styleguide.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Secondary button that moves the flow on.
 */
public class SGSecondaryButtonGo extends AppCompatButton {

    public SGSecondaryButtonGo(Context context) {
        super(context);
    }

    public SGSecondaryButtonGo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
