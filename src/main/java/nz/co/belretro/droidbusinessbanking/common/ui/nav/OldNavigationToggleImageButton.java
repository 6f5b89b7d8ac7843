/*
 * A two-sided image toggle that inflates two OldToggleImageButton children and keeps at most one
 * of them checked, recording which one in checkedPosition. A child reacts to a click only while it
 * is unchecked, so a click can select a side but never deselect it. The handlers here then uncheck
 * the other side and forward the click to the stored listener. checkedPosition is null until a
 * side is chosen by click or by setCheckedButtonPosition.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.nav.OldNavigationMenu.ButtonType;

@Deprecated
public class OldNavigationToggleImageButton extends LinearLayout {

    public OldToggleImageButton leftButton;
    public OldToggleImageButton rightButton;
    public ButtonPosition checkedPosition;
    /**
     * The overridden setOnClickListener stores the listener here instead of registering it on the
     * container, so clicking the container itself does nothing.
     */
    public OnClickListener clickListener = null;

    public OldNavigationToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The preset must have at least two foreground ids, left then right. With fewer, the
     * constructor throws ArrayIndexOutOfBoundsException. Both sides start with whatever checked
     * state the layout gives them.
     */
    public OldNavigationToggleImageButton(Context context, ButtonType buttonType) {
        super(context);
        initViews();
        setBackgroundResource(buttonType.backgroundDrawableResourceId);
        leftButton.setImageResource(buttonType.foregroundDrawableResourceIds[0]);
        rightButton.setImageResource(buttonType.foregroundDrawableResourceIds[1]);
    }

    /**
     * Both constructors call this first, because every other member uses leftButton and
     * rightButton.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.old_navigationmenutoggleimagebutton, this);
        leftButton = (OldToggleImageButton) findViewById(R.id.navigationMenuToggleImageButton_left);
        rightButton = (OldToggleImageButton) findViewById(R.id.navigationMenuToggleImageButton_right);
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The child calls this only after toggling itself to checked, so the check passes
                // on real clicks. The listener receives the child side, not this container.
                if (leftButton.isChecked()) {
                    checkedPosition = ButtonPosition.Left;
                    rightButton.setChecked(false);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the left side, with the roles swapped.
                if (rightButton.isChecked()) {
                    checkedPosition = ButtonPosition.Right;
                    leftButton.setChecked(false);
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
    }

    /**
     * Returns null until a side has been selected.
     */
    public ButtonPosition getCheckedButton() {
        return checkedPosition;
    }

    /**
     * Changes the visible state and checkedPosition, unchecking the other side. No listener fires,
     * because setChecked skips the click path.
     */
    public void setCheckedButtonPosition(ButtonPosition buttonPosition) {
        // Passing null leaves both sides and checkedPosition unchanged.
        if (buttonPosition == ButtonPosition.Left) {
            leftButton.setChecked(true);
            rightButton.setChecked(false);
            checkedPosition = ButtonPosition.Left;
        } else if (buttonPosition == ButtonPosition.Right) {
            rightButton.setChecked(true);
            leftButton.setChecked(false);
            checkedPosition = ButtonPosition.Right;
        } else if(buttonPosition != null) {
            buttonPosition.name();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public enum ButtonPosition {
        Left,
        Right
    }
}
