/*
 * Runnable that refreshes the credit card payment screen: it invalidates the from-account picker
 * so it redraws, then recomputes the transfer button state.
 */
package app.creditcard.listeners;

import nz.co.belretro.droidbusinessbanking.features.paycreditcard.ui.CreditCardPaymentActivity;

public class CreditCardRefreshRunnable implements Runnable {

    public final CreditCardPaymentActivity activity;

    public CreditCardRefreshRunnable(CreditCardPaymentActivity payCreditCardActivity) {
        this.activity = payCreditCardActivity;
    }

    @Override
    public void run() {
        activity.fromAccountPicker.invalidate();
        activity.updateTransferButton();
    }
}
