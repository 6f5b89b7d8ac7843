/*
 * An ImageButton that implements Checkable and adds state_checked to its drawable state while
 * checked, so state-list drawables can show it. Its internal click handler toggles only when
 * unchecked, so a click can check it but never uncheck it. After toggling it forwards the click to
 * the listener kept by the overridden setOnClickListener.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;

@Deprecated
public class OldToggleImageButton extends ImageButton implements Checkable {

    public static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };
    public boolean checked;
    public OnClickListener clickListener;

    public OldToggleImageButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // super is used because this class's setOnClickListener only stores the listener. The
        // internal handler must be registered with View directly.
        super.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                if(!checked) {
                    toggle();
                    if (clickListener != null) {
                        clickListener.onClick(OldToggleImageButton.this);
                    }
                }
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // add an extra state if this ImageButton is checked
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The button only toggles when the value actually changes, and it never calls the click
        // listener.
        if (this.checked != checked) {
            toggle();
        }
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void toggle() {
        checked = !checked;
        // This makes Android rebuild the drawable state through onCreateDrawableState, which adds
        // or drops state_checked.
        refreshDrawableState();
    }
}
