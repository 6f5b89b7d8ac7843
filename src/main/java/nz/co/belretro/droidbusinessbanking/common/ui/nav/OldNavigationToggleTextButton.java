/*
 * A two-sided text toggle that inflates two OldBNZToggleTextButton children. These refuse clicks
 * while already checked, so a click can only select the unchecked side. The handlers uncheck the
 * other side, record checkedPosition and call performClick on this container. Any listener set
 * through the normal View setter, such as the menu's, therefore receives this container.
 * checkedPosition stays null until a side is selected.
 */
package nz.co.belretro.droidbusinessbanking.common.ui.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.UiHelper;

import nz.co.belretro.droidbusinessbanking.R;
import nz.co.belretro.droidbusinessbanking.common.ui.nav.OldNavigationMenu.ButtonType;

@Deprecated
public class OldNavigationToggleTextButton extends LinearLayout {

    public OldBNZToggleTextButton leftButton;
    public OldBNZToggleTextButton rightButton;
    public ButtonPosition checkedPosition;

    public OldNavigationToggleTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The preset must have two text ids. The left side shows the first string whether checked or
     * not, and the right shows the second. Example: ToggleTransactionsAndAccounts labels the left
     * with transummactivity_transactions and the right with transummactivity_accountinfo.
     */
    public OldNavigationToggleTextButton(Context context, ButtonType buttonType) {
        super(context);
        initViews();
        String textOn = getResources().getString(buttonType.textResourceIds[0]);
        String textOff = getResources().getString(buttonType.textResourceIds[1]);
        leftButton.setTextOn(textOn);
        leftButton.setTextOff(textOn);
        // ToggleButton refreshes its shown text in setChecked, so calling it after the new texts
        // are set makes them appear. Both sides start unchecked.
        leftButton.setChecked(false);
        rightButton.setTextOn(textOff);
        rightButton.setTextOff(textOff);
        rightButton.setChecked(false);
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.old_navigationmenutoggletextbutton, this);
        leftButton = (OldBNZToggleTextButton) findViewById(R.id.navigationMenuToggleTextButton_left);
        rightButton = (OldBNZToggleTextButton) findViewById(R.id.navigationMenuToggleTextButton_right);
        // Both sides get the primary typeface here, so it is applied whichever constructor runs.
        UiHelper.applyPrimaryTypeface(leftButton);
        UiHelper.applyPrimaryTypeface(rightButton);
        
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ToggleButton flips its state before dispatching the click, and the child only
                // performs clicks while unchecked, so this runs with the side newly checked.
                if (leftButton.isChecked()) {
                    checkedPosition = ButtonPosition.Left;
                    rightButton.setChecked(false);
                    // This goes through the container's own click listener. That listener is never
                    // called for setCheckedButtonPosition.
                    performClick();
                }
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightButton.isChecked()) {
                    checkedPosition = ButtonPosition.Right;
                    leftButton.setChecked(false);
                    performClick();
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
     * Checks the given side, unchecks the other and updates checkedPosition. No click fires.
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
        // Both sides are set as well, because disabling the container alone would not stop its
        // children from taking clicks.
        super.setEnabled(enabled);
        leftButton.setEnabled(enabled);
        rightButton.setEnabled(enabled);
    }

    public enum ButtonPosition {
        Left,
        Right
    }
}
