package payees.list.ui;

import app.payment.actionsheet.ActionBottomSheetFragment;

// Host handed to the action bottom sheet opened for a long-pressed payee.
public final class PayeeSummaryListFactory implements ActionBottomSheetFragment.ActionSheetHost {
    /**
     * Holds the delegate so the sheet's host can reach the summary fragment and its presenter.
     */
    public final PayeeSummaryDelegate delegate;

    public PayeeSummaryListFactory(PayeeSummaryDelegate delegate) {
        this.delegate = delegate;
    }
}
