/*
 * When the current-PIN field loses focus while isPinValid is false, shows the invalid-password
 * error in that field's cell; PinPropertyChangedCallback clears it once the input becomes valid.
 */
package app.pin.settings;

import android.view.View;

import nz.co.belretro.droidbusinessbanking.R;

public class PinFocusListener implements View.OnFocusChangeListener {
    public final PinConfigurationViewLogic logic;

    public PinFocusListener(PinConfigurationViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !this.logic.isPinValid()) {
            this.logic.models.pinFormModel.setDisplayText(this.logic.context.getString(R.string.PinConfiguration_InvalidPasswordError));
        }
    }
}
