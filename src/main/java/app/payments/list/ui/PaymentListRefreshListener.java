/*
 * Runs as a delayed callback that calls onClose on the logic's target, reading target when it
 * runs, so it reaches whatever callbacks are installed at that time.
 */
package app.payments.list.ui;

import app.scheduler.api.DelayedCallback;

import nz.co.belretro.droidbusinessbanking.features.payments.BasePaymentListViewLogic;

public class PaymentListRefreshListener implements DelayedCallback {

    public final BasePaymentListViewLogic logic;

    public PaymentListRefreshListener(BasePaymentListViewLogic logic) {
        this.logic = logic;
    }

    @Override
    public void execute() {
        this.logic.target.onClose();
    }
}
