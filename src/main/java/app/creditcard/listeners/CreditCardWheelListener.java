/*
 * Wheel change listener for the credit card payment screen that ignores which wheel moved and its
 * old and new positions, and only asks the activity to update the transfer button.
 */
package app.creditcard.listeners;

import app.ui.wheel.OnWheelChangedListener;
import nz.co.belretro.droidbusinessbanking.common.ui.widgets.pickerwheel.WheelView;
import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentActivity;

public class CreditCardWheelListener implements OnWheelChangedListener {

    public final CreditCardPaymentActivity activity;

    public CreditCardWheelListener(CreditCardPaymentActivity creditCardPaymentActivity) {
        this.activity = creditCardPaymentActivity;
    }

    @Override
    public void onChanged(WheelView wheelView, int i, int i2) {
        int defaultValue = CreditCardPaymentActivity.defaultValue;
        activity.updateTransferButton();
    }
}
